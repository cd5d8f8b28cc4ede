/*
 * Decodes an upgrade reply: current score and ingot as 8-byte values, followed by a 128-wide-char
 * notice, for 8 + 8 + 256 = 272 bytes.
 */
package cmd.modify;

import cmd.ICmd;

import util.cipher.Coding;

// 等级升级
public class CMD_GP_GrowLevelUpgrade implements ICmd {
	// 当前金币
	public long lCurrScore;
	// 当前元宝
	public long lCurrIngot;
	// 提示内容
	public String szNotifyContent;

	@Override
	public int ReadFromByteArray(byte[] data, int pos) {
		int nIndex = pos;
		lCurrScore = Coding.read8Byte(data, nIndex);
		nIndex += 8;
		lCurrIngot = Coding.read8Byte(data, nIndex);
		nIndex += 8;
		szNotifyContent = Coding.wcharUnicodeBytesToString(data, nIndex, 0);
		nIndex += 128 * 2;
		return nIndex - pos;
	}

	@Override
	public int WriteToByteArray(byte[] data, int pos) {
		return 0;
	}

}
