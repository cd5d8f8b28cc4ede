/*
 * Client request that writes an item index and a target user id into a caller-supplied buffer.
 * Reading is a no-op.
 */
package cmd.chat;

import cmd.ICmd;

import util.cipher.Coding;

public class CMD_GF_C_UserExpression implements ICmd {
	public int wItemIndex;
	public int dwTargetUserID;


		@Override
		public int WriteToByteArray(byte[] data, int pos) {
		int nIndex = pos;
		
		Coding.write2byte(data, wItemIndex, nIndex);
		nIndex += 2;
		
		Coding.write4byte(data, dwTargetUserID, nIndex);
		nIndex += 4;
		
		// Always 6 bytes: 2 for the index plus 4 for the target id.
		return nIndex - pos;
	}


		@Override
		public int ReadFromByteArray(byte[] data, int pos) {
		return 0;
	}

}
