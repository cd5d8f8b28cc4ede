/*
 * Decodes a check-in reply with the same 265-byte shape as the take result: flag byte, 8-byte
 * score, 128-wide-char notice.
 */
package cmd.modify;

import cmd.ICmd;

import util.cipher.Coding;

// 签到返回
public class CMD_GP_CheckInResult implements ICmd {
	// 成功标识
	public boolean bSuccessed;
	// 当前游戏币
	public long lScore;
	// 提示内容
	public String szNotifyContent;

	@Override
	public int ReadFromByteArray(byte[] data, int pos) {
		int nIndex = pos;
		bSuccessed = Coding.read1Byte(data, nIndex) != 0;
		nIndex += 1;
		lScore = Coding.read8Byte(data, nIndex);
		nIndex += 8;
		szNotifyContent = Coding.wcharUnicodeBytesToString(data, nIndex, 0);
		// The notice slot is always 256 bytes wide, regardless of the decoded text.
		nIndex += 2 * 128;
		return nIndex - pos;
	}

	@Override
	public int WriteToByteArray(byte[] data, int pos) {
		return 0;
	}

}
