/*
 * Encodes a deposit request as a 4-byte user id, an 8-byte amount and a 66-byte slot for the MD5
 * text of the machine id, 78 bytes in all.
 */
package cmd.bank;

import cmd.ICmd;

import java.security.NoSuchAlgorithmException;

import util.cipher.Coding;

// 存入游戏币
public class CMD_GP_UserSaveScore implements ICmd {

	public long dwUserID;
	public long lSaveScore;
	public String szMachineID;

	@Override
	public int WriteToByteArray(byte[] data, int pos) {

		int nIndex = pos;
		Coding.write4byte(data, dwUserID, nIndex);
		nIndex += 4;
		Coding.write8byte(data, lSaveScore, nIndex);
		nIndex += 8;

		String MD5Str = "";
		// With a null or empty machine id nothing is written to the slot, yet the index still
		// advances 66, so the returned size stays 78.
		if (szMachineID != null && !szMachineID.equals("")) {
			try {
				MD5Str = Coding.changeToMD5(szMachineID);
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
			Coding.stringToWcharUnicodeBytes(MD5Str, data, nIndex);
		}
		nIndex += 66;

		return nIndex - pos;
	}

	@Override
	public int ReadFromByteArray(byte[] data, int pos) {
		return 0;
	}

}
