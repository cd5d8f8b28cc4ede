/*
 * Decodes the match head count, waiting players then players needed to start, as two 4-byte
 * values, consuming 8 bytes.
 */
package cmd.match;

import cmd.ICmd;

import util.cipher.Coding;

// 比赛人数
public class CMD_GR_MatchNum implements ICmd {
	public long dwWaitting;		// 等待人数
	public long dwTotal;		// 开赛人数

	@Override
	public int WriteToByteArray(byte[] data, int pos) {
		return 0;
	}

	@Override
	public int ReadFromByteArray(byte[] data, int pos) {
		int index = pos;
		dwWaitting = Coding.read4Byte(data, index);
		index += 4;
		dwTotal = Coding.read4Byte(data, index);
		index += 4;
		return index - pos;
	}

}
