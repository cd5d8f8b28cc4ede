/*
 * Encodes a check-in query holding only the user ID and the hashed password, 4 + 66 = 70 bytes,
 * without the machine ID slot that other requests append.
 */
package cmd.modify;

import cmd.ICmd;

import java.security.NoSuchAlgorithmException;

import util.cipher.Coding;

// 签到信息
public class CMD_GP_CheckInQueryInfo implements ICmd {
	// 用户号码
	public long dwUserID;
	// 登陆密码
	public String szPassWord = "";

	@Override
	public int WriteToByteArray(byte[] data, int pos) {
		int nIndex = pos;
		Coding.write4byte(data, dwUserID, nIndex);
		nIndex += 4;
		String MD5Str = "";
		try {
			// szPassWord defaults to empty, so an unset password is still hashed and written.
			MD5Str = Coding.changeToMD5(szPassWord);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		Coding.stringToWcharUnicodeBytes(MD5Str, data, nIndex);
		nIndex += 2 * 33;

		return nIndex - pos;
	}

	@Override
	public int ReadFromByteArray(byte[] data, int POS) {
		return 0;
	}

}
