/*
 * Encodes a login-password change with the same 136-byte layout as the insure-password request:
 * 4-byte user ID, hashed target password, hashed source password.
 */
package cmd.modify;

import cmd.ICmd;

import java.security.NoSuchAlgorithmException;

import util.cipher.Coding;

// 修改登录密码
public class CMD_GP_ModifyLogonPass implements ICmd {
	// 用户号码
	public long dwUserID;
	// 目标密码
	public String szDesPassword;
	// 源登录密码
	public String szScrPassword;

	@Override
	public int WriteToByteArray(byte[] data, int pos) {
		int nIndex = pos;
		Coding.write4byte(data, dwUserID, nIndex);
		nIndex += 4;
		String MD5Str = "";
		try {
			// Both passwords are hashed before writing, so neither plain text reaches the buffer.
			MD5Str = Coding.changeToMD5(szDesPassword);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		Coding.stringToWcharUnicodeBytes(MD5Str, data, nIndex);
		nIndex += 2 * 33;

		try {
			MD5Str = Coding.changeToMD5(szScrPassword);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		Coding.stringToWcharUnicodeBytes(MD5Str, data, nIndex);
		nIndex += 2 * 33;

		return nIndex - pos;
	}

	@Override
	public int ReadFromByteArray(byte[] data, int pos) {
		return 0;
	}

}
