/*
 * Writes two single-byte values and then an optional nickname into a fixed 64-byte slot.
 */
package cmd.bank;

import cmd.ICmd;

import util.cipher.Coding;

public class CMD_GR_C_QueryUserInfoRequest implements ICmd {

	public int cbActivityGame;
	public int cbByNickName;
	public String szNickName = "";

	public int WriteToByteArray(byte[] data, int pos) {

		int nIndex = pos;
		data[nIndex++] = (byte) cbActivityGame;
		data[nIndex++] = (byte) cbByNickName;
		if (szNickName != null && !szNickName.equals("")) {
			Coding.stringToWcharUnicodeBytes(szNickName, data, nIndex);

		}
		// The index advances by 64 even for an empty name, so the total is 1+1+64 = 66 bytes.
		nIndex += 64;

		return nIndex - pos;
	}

	@Override
	public int ReadFromByteArray(byte[] data, int pos) {

		return 0;
	}

}
