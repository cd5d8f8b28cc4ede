/*
 * Reads a match result record: a 256-wide-char description, then three 4-byte values stored into
 * long fields.
 */
package cmd.match;

import cmd.ICmd;

import util.cipher.Coding;

// 比赛结果
public class CMD_GR_MatchResult implements ICmd {
	// 比赛结果
	public String szDescribe = "";
	public long lGold;
	public long lMedal;
	public long lExperience;

	@Override
	public int WriteToByteArray(byte[] data, int pos) {
		return 0;
	}

	@Override
	public int ReadFromByteArray(byte[] data, int pos) {
		int nIndex = pos;
		szDescribe = Coding.wcharUnicodeBytesToString(data, nIndex, 0);
		// The description slot is 512 bytes, so the record totals 512 + 3*4 = 524 bytes.
		nIndex += 256 * 2;
		lGold = Coding.read4Byte(data, nIndex);
		nIndex += 4;
		lMedal = Coding.read4Byte(data, nIndex);
		nIndex += 4;

		lExperience = Coding.read4Byte(data, nIndex);
		nIndex += 4;
		return nIndex - pos;
	}
}
