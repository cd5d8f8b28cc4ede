/*
 * Skips a property failure reply, a 4-byte code plus a wide string, and returns 4 plus two bytes
 * per decoded character while discarding the text.
 */
package cmd.user;

import cmd.ICmd;

import util.cipher.Coding;

// 道具失败 (无人使用), 格式同 CMD_GR_RequestFailuer: 错误代码 4, 描述文字
public class CMD_GR_PropertyFailure implements ICmd {

	@Override
	public int ReadFromByteArray(byte[] data, int pos) {
		return 4 + Coding.wcharUnicodeBytesToString(data, pos + 4, 0).length() * 2;
	}

	@Override
	public int WriteToByteArray(byte[] data, int pos) {
		return 0;
	}

}
