/*
 * Decodes a wait-tip record: an 8-byte score, four 2-byte counters in declaration order, then a
 * 32-wide-char name. Writing produces no bytes.
 */
package cmd.match;

import cmd.ICmd;

import util.cipher.Coding;

// 等待提示
public class CMD_GR_MatchWaitTip implements ICmd {
	// 当前积分
	public long lScore;
	// 当前排名
	public int nRank;
	// 当前桌子剩余玩家排名
	public int nCurTableRank;
	// 剩余任务数
	public int nUserCount;
	// 正在游戏人数
	public int nPlayingTable;
	// 任务名称
	public String szMatchName = "";

	@Override
	public int WriteToByteArray(byte[] data, int pos) {
		return 0;
	}

	@Override
	public int ReadFromByteArray(byte[] data, int pos) {
		int nIndex = pos;
		lScore = Coding.read8Byte(data, nIndex);
		nIndex += 8;

		nRank = Coding.read2Byte(data, nIndex);
		nIndex += 2;

		nCurTableRank = Coding.read2Byte(data, nIndex);
		nIndex += 2;

		nUserCount = Coding.read2Byte(data, nIndex);
		nIndex += 2;

		nPlayingTable = Coding.read2Byte(data, nIndex);
		nIndex += 2;

		szMatchName = Coding.wcharUnicodeBytesToString(data, nIndex, 0);
		nIndex += 32 * 2;
		// Consumes 8 + 4*2 + 64 = 80 bytes.
		return nIndex - pos;
	}

}
