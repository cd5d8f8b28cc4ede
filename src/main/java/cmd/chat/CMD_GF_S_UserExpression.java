/*
 * Server message decoded from a buffer into an item index plus sender and target user ids. Writing
 * produces nothing and returns 0.
 */
package cmd.chat;

import cmd.ICmd;

import util.cipher.Coding;

public class CMD_GF_S_UserExpression implements ICmd {
	public int wItemIndex;
	public long lSendUserID;
	public long lTargetUserID;


		@Override
		public int WriteToByteArray(byte[] data, int pos) {
		
		return 0;
	}


		@Override
		public int ReadFromByteArray(byte[] data, int pos) {
		int nIndex = pos;
		
		wItemIndex = Coding.read2Byte(data, nIndex);
		nIndex += 2;
		
		lSendUserID = Coding.read4Byte(data, nIndex);
		nIndex += 4;
		
		lTargetUserID = Coding.read4Byte(data, nIndex);
		nIndex += 4;
		
		// Always 10 bytes: 2 + 4 + 4.
		return nIndex - pos;
	}
}
