/*
 * Decodes the one-byte match status and reports one byte consumed; writing emits nothing.
 */
package cmd.match;

import cmd.ICmd;

import util.cipher.Coding;

// 比赛状态
public class CMD_GR_MatchStatus implements ICmd {
	public int nMatchStatus;

	@Override
	public int WriteToByteArray(byte[] data, int pos) {
		return 0;
	}

	@Override
	public int ReadFromByteArray(byte[] data, int pos) {
		nMatchStatus = Coding.read1Byte(data, pos);
		return 1;
	}

}
