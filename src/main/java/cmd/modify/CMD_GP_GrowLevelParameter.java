/*
 * Decodes level data: a 2-byte level ID, two 4-byte experience values and two 8-byte reward
 * amounts, for 2 + 8 + 16 = 26 bytes. Writing emits nothing.
 */
package cmd.modify;

import cmd.ICmd;

import util.cipher.Coding;

// 等级参数
public class CMD_GP_GrowLevelParameter implements ICmd {
	// 当前等级
	public int wCurrLevelID;
	// 当前经验
	public int dwExperience;
	// 升级经验
	public int dwUpgradeExperience;
	// 升级金币
	public long lUpgradeRewardGold;
	// 升级元宝
	public long lUpgradeRewardIngot;

	@Override
	public int ReadFromByteArray(byte[] data, int pos) {
		int nIndex = pos;
		wCurrLevelID = Coding.read2Byte(data, nIndex);
		nIndex += 2;
		// Experience values are held in int, matching their 4-byte width; the two rewards use long
		// for their 8 bytes.
		dwExperience = Coding.read4Byte(data, nIndex);
		nIndex += 4;
		dwUpgradeExperience = Coding.read4Byte(data, nIndex);
		nIndex += 4;
		lUpgradeRewardGold = Coding.read8Byte(data, nIndex);
		nIndex += 8;
		lUpgradeRewardIngot = Coding.read8Byte(data, nIndex);
		nIndex += 8;
		return nIndex - pos;
	}

	@Override
	public int WriteToByteArray(byte[] data, int pos) {
		return 0;
	}

}
