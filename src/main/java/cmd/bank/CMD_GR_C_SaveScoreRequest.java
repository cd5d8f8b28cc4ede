/*
 * Writes a one-byte cbActivityGame followed by the 8-byte lSaveScore.
 */
package cmd.bank;

import cmd.ICmd;

import util.cipher.Coding;

public class CMD_GR_C_SaveScoreRequest implements ICmd {

	public int cbActivityGame;
	public long lSaveScore;

	public int WriteToByteArray(byte[] data, int pos) {

		int nIndex = pos;

		data[nIndex++] = (byte) cbActivityGame;

		Coding.write8byte(data, lSaveScore, nIndex);
		nIndex += 8;
		// The result is 1+8 = 9 bytes.
		return nIndex - pos;
	}

	@Override
	public int ReadFromByteArray(byte[] data, int pos) {
		return 0;
	}

}
