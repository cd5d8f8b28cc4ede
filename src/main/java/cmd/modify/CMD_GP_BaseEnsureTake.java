/*
 * Encodes a take request: a 4-byte user ID, then the MD5 of the password and the machine ID, each
 * text in a 33-wide-char slot, for 4 + 66 + 66 = 136 bytes.
 */
package cmd.modify;

import cmd.ICmd;

import java.security.NoSuchAlgorithmException;

import util.cipher.Coding;

// 领取救济金
public class CMD_GP_BaseEnsureTake implements ICmd {
	// 用户ID
	public long dwUserID;
	// 用户密码
	public String szPassWord = "";
	// 机器序列
	public String szMachineID;

	@Override
	public int WriteToByteArray(byte[] data, int pos) {
		int nIndex = pos;
		Coding.write4byte(data, dwUserID, nIndex);
		nIndex += 4;
		String MD5Str = "";
		try {
			// The plain password is never written; only its hashed form goes into the buffer, and
			// MD5Str stays empty if hashing throws.
			MD5Str = Coding.changeToMD5(szPassWord);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		Coding.stringToWcharUnicodeBytes(MD5Str, data, nIndex);
		nIndex += 2 * 33;

		Coding.stringToWcharUnicodeBytes(szMachineID, data, nIndex);
		nIndex += 2 * 33;

		return nIndex - pos;
	}

	@Override
	public int ReadFromByteArray(byte[] data, int POS) {
		return 0;
	}



}
