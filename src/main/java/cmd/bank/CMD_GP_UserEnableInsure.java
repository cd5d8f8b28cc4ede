/*
 * Serializes a user ID, the MD5 hashes of the logon and insure passwords, and a machine ID into
 * consecutive fixed-width slots of the caller's buffer starting at pos.
 */
package cmd.bank;

import cmd.ICmd;

import java.security.NoSuchAlgorithmException;

import util.cipher.Coding;

public class CMD_GP_UserEnableInsure implements ICmd {
	public long dwUserID;
	public String szLogonPass;
	public String szInsurePass;
	public String szMachineID;

	@Override
	public int WriteToByteArray(byte[] data, int pos) {
		int nIndex = pos;
		Coding.write4byte(data, dwUserID, nIndex);
		nIndex += 4;
		String MD5Str = "";
		if (szLogonPass != null && !szLogonPass.equals("")) {
			try {
				MD5Str = Coding.changeToMD5(szLogonPass);
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
			Coding.stringToWcharUnicodeBytes(MD5Str, data, nIndex);
		}
		// The 66-byte slot is skipped even when the password is null or empty, so the later fields
		// keep fixed offsets.
		nIndex += 66;

		MD5Str = "";
		if (szInsurePass != null && !szInsurePass.equals("")) {
			try {
				MD5Str = Coding.changeToMD5(szInsurePass);
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
			Coding.stringToWcharUnicodeBytes(MD5Str, data, nIndex);
		}
		nIndex += 66;
		Coding.stringToWcharUnicodeBytes(szMachineID, data, nIndex);
		nIndex += 66;

		// The result is 4+66+66+66 = 202 bytes, whatever pos is.
		return nIndex - pos;
	}

	@Override
	public int ReadFromByteArray(byte[] data, int pos) {

		return 0;
	}
}
