/*
 * Encodes an in-room withdrawal as one byte of cbActivityGame, an 8-byte amount and a 66-byte slot
 * with the MD5 text of szInsurePass, 75 bytes in all.
 */
package cmd.bank;

import cmd.ICmd;

import java.security.NoSuchAlgorithmException;

import util.cipher.Coding;

public class CMD_GR_C_TakeScoreRequest implements ICmd {

	public int cbActivityGame;
	public long lTakeScore;
	public String szInsurePass = "";

	public int WriteToByteArray(byte[] data, int pos) {

		int nIndex = pos;

		data[nIndex++] = (byte) cbActivityGame;

		Coding.write8byte(data, lTakeScore, nIndex);
		nIndex += 8;

		String MD5Str = "";
		try {
			// No empty check is made here, unlike the lobby requests; szInsurePass starts as an
			// empty string rather than null.
			MD5Str = Coding.changeToMD5(szInsurePass);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		Coding.stringToWcharUnicodeBytes(MD5Str, data, nIndex);
		nIndex += 66;
		return nIndex - pos;
	}

	@Override
	public int ReadFromByteArray(byte[] data, int pos) {
		return 0;
	}

}
