/*
 * Decodes a take result: a 1-byte flag, an 8-byte score and a 128-wide-char notice, for 1 + 8 +
 * 256 = 265 bytes.
 */
package cmd.modify;

import cmd.ICmd;

import util.cipher.Coding;

// 救济金返回
public class CMD_GP_BaseEnsureResult implements ICmd {
	// 成功标识
	public boolean bSuccessed;
	// 当前游戏币
	public long lGameScore;
	// 提示内容
	public String szNotifyContent;

	@Override
	public int ReadFromByteArray(byte[] data, int pos) {
		int nIndex = pos;
		// Any non-zero byte counts as success.
		bSuccessed = Coding.read1Byte(data, nIndex) != 0;
		nIndex += 1;
		lGameScore = Coding.read8Byte(data, nIndex);
		nIndex += 8;
		szNotifyContent = Coding.wcharUnicodeBytesToString(data, nIndex, 0);
		nIndex += 2 * 128;
		return nIndex - pos;
	}

	@Override
	public int WriteToByteArray(byte[] data, int pos) {
		return 0;
	}

}
