/*
 * Encodes a user lookup: a 1-byte mode flag, then the account text in a 32-wide-char slot, for 1 +
 * 64 = 65 bytes.
 */
package cmd.modify;

import cmd.ICmd;

import util.cipher.Coding;

// 查询用户
public class CMD_GP_QueryUserInfoRequest implements ICmd {
	// 是否按昵称查询
	public byte cbByNickName;
	// 用户帐号
	public String szAccounts = "";

	@Override
	public int WriteToByteArray(byte[] data, int pos) {
		int nIndex = pos;
		// The byte is copied as is, with no check on its value.
		data[nIndex] = cbByNickName;
		nIndex += 1;

		Coding.stringToWcharUnicodeBytes(szAccounts, data, nIndex);
		nIndex += 2 * 32;

		return nIndex - pos;
	}

	@Override
	public int ReadFromByteArray(byte[] data, int POS) {
		return 0;
	}

}
