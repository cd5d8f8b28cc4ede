/*
 * Decodes a user score update as a 4-byte user id, then a nested record with an 8-byte score and
 * five 4-byte counters, consuming 32 bytes.
 */
package cmd.user;

import cmd.ICmd;

import util.cipher.Coding;

// 用户分数
public class CMD_GR_MobileUserScore implements ICmd {

	// 积分信息
	public static class tagMobileUserScore {
		public long lScore;			// 用户分数
		public long lWinCount;		// 胜利盘数
		public long lLostCount;		// 失败盘数
		public long lDrawCount;		// 和局盘数
		public long lFleeCount;		// 逃跑盘数
		public long lExperience;	// 用户经验
	}

	public long lUserID;			// 用户标识
	/**
	 * The nested record is created once and overwritten in place on each read, so holders of this
	 * reference see the newest values.
	 */
	public tagMobileUserScore UserScore = new tagMobileUserScore();

	@Override
	public int ReadFromByteArray(byte[] data, int pos) {
		int nIndex = pos;

		lUserID = Coding.read4Byte(data, nIndex);
		nIndex += 4;
		// Score is the only 8-byte value; every later counter is read from 4 bytes into a long.
		UserScore.lScore = Coding.read8Byte(data, nIndex);
		nIndex += 8;
		UserScore.lWinCount = Coding.read4Byte(data, nIndex);
		nIndex += 4;
		UserScore.lLostCount = Coding.read4Byte(data, nIndex);
		nIndex += 4;
		UserScore.lDrawCount = Coding.read4Byte(data, nIndex);
		nIndex += 4;
		UserScore.lFleeCount = Coding.read4Byte(data, nIndex);
		nIndex += 4;
		// Experience comes last on the wire, after the four game counters.
		UserScore.lExperience = Coding.read4Byte(data, nIndex);
		nIndex += 4;

		return nIndex - pos;
	}

	@Override
	public int WriteToByteArray(byte[] data, int pos) {
		return 0;
	}

}
