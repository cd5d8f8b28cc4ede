/*
 * Decodes four fixed-width 64-wide-char text lines followed by a 2-byte game count. The write side
 * returns 0.
 */
package cmd.match;

import cmd.ICmd;

import util.cipher.Coding;

// 比赛介绍
public class CMD_GR_MatchInfo implements ICmd {
	// 比赛介绍
	public String[] szTitle = { "", "", "", "" };
	// 局数
	public int nGameCount;

	@Override
	public int WriteToByteArray(byte[] data, int pos) {
		return 0;
	}

	@Override
	public int ReadFromByteArray(byte[] data, int pos) {
		int nIndex = pos;
		// Each line advances the cursor by a full 128 bytes regardless of the text's actual
		// length.
		szTitle[0] = Coding.wcharUnicodeBytesToString(data, nIndex, 0);
		nIndex += 64 * 2;
		szTitle[1] = Coding.wcharUnicodeBytesToString(data, nIndex, 0);
		nIndex += 64 * 2;
		szTitle[2] = Coding.wcharUnicodeBytesToString(data, nIndex, 0);
		nIndex += 64 * 2;
		szTitle[3] = Coding.wcharUnicodeBytesToString(data, nIndex, 0);
		nIndex += 64 * 2;

		nGameCount = Coding.read2Byte(data, nIndex);
		nIndex += 2;

		// Consumes 4*128 + 2 = 514 bytes.
		return nIndex - pos;
	}

}
