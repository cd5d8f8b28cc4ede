/*
 * Encodes a stand-up request as a 2-byte table, a 2-byte chair and a one-byte force-leave flag, 5
 * bytes in all; nothing is read.
 */
package cmd.user;

import cmd.ICmd;

import util.cipher.Coding;

// 起立请求
public class CMD_GR_UserStandUp implements ICmd {

	public int nTableID;		// 桌子位置
	public int nChairID;		// 椅子位置
	public byte cbForceLeave;	// 强行离开

	@Override
	public int WriteToByteArray(byte[] data, int pos) {
		int nIndex = pos;

		Coding.write2byte(data, nTableID, nIndex);
		nIndex += 2;
		Coding.write2byte(data, nChairID, nIndex);
		nIndex += 2;
		data[nIndex++] = cbForceLeave;

		return nIndex - pos;
	}

	@Override
	public int ReadFromByteArray(byte[] data, int pos) {
		return 0;
	}

}
