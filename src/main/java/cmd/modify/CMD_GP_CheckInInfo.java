/*
 * Decodes check-in status: a 2-byte streak count, a 1-byte today flag and seven 8-byte reward
 * values, for 3 + 56 = 59 bytes.
 */
package cmd.modify;

import cmd.ICmd;

import util.cipher.Coding;

// 签到列表
public class CMD_GP_CheckInInfo implements ICmd {
	// 连续签到
	public int wSeriesDate;
	// 今日已签
	public boolean bTodayChecked;
	// 签到金币
	public long[] lRewardGold = new long[7];

	@Override
	public int ReadFromByteArray(byte[] data, int pos) {
		int nIndex = pos;
		wSeriesDate = Coding.read2Byte(data, nIndex);
		nIndex += 2;
		bTodayChecked = Coding.read1Byte(data, nIndex) != 0;
		nIndex += 1;
		// The loop bound matches the array length of 7; changing one without the other would
		// misread the buffer or overrun the array.
		for (int i = 0; i < 7; i++) {
			lRewardGold[i] = Coding.read8Byte(data, nIndex);
			nIndex += 8;
		}
		return nIndex - pos;
	}

	@Override
	public int WriteToByteArray(byte[] data, int pos) {
		return 0;
	}

}
