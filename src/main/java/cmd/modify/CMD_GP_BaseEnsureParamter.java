/*
 * Decodes two 8-byte amounts and a 1-byte per-day take count, 17 bytes in all. Writing emits
 * nothing.
 */
package cmd.modify;

import cmd.ICmd;

import util.cipher.Coding;

public class CMD_GP_BaseEnsureParamter implements ICmd {
	// 游戏金币
	public long lScoreCondition;
	// 领取数目
	public long lScoreAmount;
	// 每日次数
	public int cbTakeTimes;

	@Override
	public int ReadFromByteArray(byte[] data, int pos) {
		int nIndex = pos;
		lScoreCondition = Coding.read8Byte(data, nIndex);
		nIndex += 8;
		lScoreAmount = Coding.read8Byte(data, nIndex);
		nIndex += 8;
		// A single byte is read into an int, so the count is limited to one byte's range.
		cbTakeTimes = Coding.read1Byte(data, nIndex);
		nIndex += 1;

		return nIndex - pos;
	}

	@Override
	public int WriteToByteArray(byte[] data, int pos) {
		return 0;
	}

}
