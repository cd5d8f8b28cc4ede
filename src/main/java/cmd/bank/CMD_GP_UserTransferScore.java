/*
 * Serializes a score transfer into consecutive fixed-width slots of the caller's buffer, in this
 * order: user ID, 8-byte amount, MD5 of the password, nickname, machine ID and remark.
 */
package cmd.bank;

import cmd.ICmd;

import java.security.NoSuchAlgorithmException;

import util.cipher.Coding;

public class CMD_GP_UserTransferScore implements ICmd {

	public long dwUserID;
	public long lTransferScore;
	public String szPassWord;
	public String szNickName;
	public String szMachineID;
	public String szTransRemark;

	@Override
	public int WriteToByteArray(byte[] data, int pos) {

		int nIndex = pos;
		Coding.write4byte(data, dwUserID, nIndex);
		nIndex += 4;
		Coding.write8byte(data, lTransferScore, nIndex);
		nIndex += 8;

		String MD5Str = "";
		if (szPassWord != null && !szPassWord.equals("")) {
			try {
				// If MD5 is unavailable, the exception is printed and the empty MD5Str is written
				// in its place.
				MD5Str = Coding.changeToMD5(szPassWord);
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
			Coding.stringToWcharUnicodeBytes(MD5Str, data, nIndex);
		}
		nIndex += 66;

		if (szNickName != null && !szNickName.equals("")) {
			Coding.stringToWcharUnicodeBytes(szNickName, data, nIndex);
		}
		// Optional string slots are skipped by their full width when empty, which keeps every
		// later offset fixed.
		nIndex += 64;

		if (szMachineID != null && !szMachineID.equals("")) {
			Coding.stringToWcharUnicodeBytes(szMachineID, data, nIndex);
		}
		nIndex += 66;

		Coding.stringToWcharUnicodeBytes(szTransRemark, data, nIndex);
		nIndex += 64;

		// The result is 4+8+66+64+66+64 = 272 bytes.
		return nIndex - pos;
	}

	@Override
	public int ReadFromByteArray(byte[] data, int pos) {

		return 0;
	}

}
