/*
 * Encodes a sit-down request as 2-byte table and chair positions followed by a 66-byte table
 * password slot, 70 bytes in all.
 */
package cmd.user;

import cmd.ICmd;

import util.cipher.Coding;

// 坐下请求
public class CMD_GR_UserSitDown implements ICmd {

	public int nTableID;		// 桌子位置
	public int nChairID;		// 椅子位置
	public String szPassWord;	// 桌子密码

	@Override
	public int WriteToByteArray(byte[] data, int pos) {
		int nIndex = pos;

		Coding.write2byte(data, nTableID, nIndex);
		nIndex += 2;
		Coding.write2byte(data, nChairID, nIndex);
		nIndex += 2;

		// The password is written as plain wide text, not hashed, and only when it is non-empty;
		// the slot advances either way.
		if (szPassWord != null && !szPassWord.equals("")) {
			Coding.stringToWcharUnicodeBytes(szPassWord, data, nIndex);
		}
		nIndex += 66;

		return nIndex - pos;
	}

	@Override
	public int ReadFromByteArray(byte[] data, int pos) {
		return 0;
	}

}
