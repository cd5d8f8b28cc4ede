/*
 * Writes a transfer request as a one-byte cbActivityGame, an 8-byte score, an account name, the
 * hashed insure password and a remark, each in a fixed-width slot.
 */
package cmd.bank;

import cmd.ICmd;

import java.security.NoSuchAlgorithmException;

import util.cipher.Coding;

public class CMD_GR_C_TransferScoreRequest implements ICmd {

	public int cbActivityGame;
	public String szAccounts;
	public long lTransferScore;
	public String szInsurePass;
	public String szTransRemark;

	public int WriteToByteArray(byte[] data, int pos) {

		int nIndex = pos;
		data[nIndex++] = (byte) cbActivityGame;

		// The score is written before szAccounts, unlike the field order, because the write
		// sequence sets the byte layout.
		Coding.write8byte(data, lTransferScore, nIndex);
		nIndex += 8;

		Coding.stringToWcharUnicodeBytes(szAccounts, data, nIndex);
		nIndex += 64;

		String MD5Str = "";
		if (szInsurePass != null && !szInsurePass.equals("")) {
			try {
				MD5Str = Coding.changeToMD5(szInsurePass);
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
			Coding.stringToWcharUnicodeBytes(MD5Str, data, nIndex);
		}
		nIndex += 66;

		Coding.stringToWcharUnicodeBytes(szTransRemark, data, nIndex);
		nIndex += 64;

		// The result is 1+8+64+66+64 = 203 bytes.
		return nIndex - pos;
	}

	@Override
	public int ReadFromByteArray(byte[] data, int pos) {
		return 0;
	}

}
