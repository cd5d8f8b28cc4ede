/*
 * Encodes a request for a chair's user info as two 2-byte positions, table then chair, 4 bytes in
 * all; reading is a no-op.
 */
package cmd.user;

import cmd.ICmd;

import util.cipher.Coding;

// 请求椅子用户信息
public class CMD_GR_ChairUserInfoReq implements ICmd {

	public int nTablePos;	// 桌子位置
	public int nChairPos;	// 椅子位置

	@Override
	public int WriteToByteArray(byte[] data, int pos) {
		int nIndex = pos;

		Coding.write2byte(data, nTablePos, nIndex);
		nIndex += 2;
		Coding.write2byte(data, nChairPos, nIndex);
		nIndex += 2;

		return nIndex - pos;
	}

	@Override
	public int ReadFromByteArray(byte[] data, int pos) {
		return 0;
	}

}
