/*
 * Decodes a longer wait-tip layout with seven numeric fields and a name. Besides the score, rank
 * and player fields, it also carries current and total game counts.
 */
package cmd.match;

import cmd.ICmd;

import util.cipher.Coding;

public class CMD_GR_Match_Wait_Tip implements ICmd {
	// 当前积分
	public long lScore;
	// 当前排名
	public int wRank;
	// 当前桌子排名
	public int wCurTableRank;
	// 比赛人数
	public int wUserCount;
	// 比赛局数
	public int wPlayingTable;
	// 剩余局数
	public int wCurGameCount;
	// 比赛总局数
	public int wGameCount;
	// 比赛名称
	public String szMatchName;

	@Override
	public int WriteToByteArray(byte[] data, int pos) {
		return 0;
	}

	@Override
	public int ReadFromByteArray(byte[] data, int pos) {
		int nIndex = pos;
		lScore = Coding.read8Byte(data, nIndex);
		nIndex += 8;
		wRank = Coding.read2Byte(data, nIndex);
		nIndex += 2;
		wCurTableRank = Coding.read2Byte(data, nIndex);
		nIndex += 2;
		wUserCount = Coding.read2Byte(data, nIndex);
		nIndex += 2;
		// Wire order differs from declaration order: the two game counts come before
		// wPlayingTable, so reordering these reads would shift every later field.
		wCurGameCount = Coding.read2Byte(data, nIndex);
		nIndex += 2;
		wGameCount = Coding.read2Byte(data, nIndex);
		nIndex += 2;
		wPlayingTable = Coding.read2Byte(data, nIndex);
		nIndex += 2;
		szMatchName = Coding.wcharUnicodeBytesToString(data, nIndex, 0);
		nIndex += 32 * 2;

		// Consumes 8 + 6*2 + 64 = 84 bytes.
		return nIndex - pos;
	}

}
