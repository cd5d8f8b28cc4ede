/*
 * Carries a match fee as a single 4-byte value, written and read at the same width.
 */
package cmd.match;

import cmd.ICmd;

import util.cipher.Coding;

// 报名费
public class CMD_GR_MathFee implements ICmd {
	public long lMatchFee;

	@Override
	public int WriteToByteArray(byte[] data, int pos) {
		int index = pos;
		// Both directions use 4 bytes, so each call moves the cursor by exactly 4.
		Coding.write4byte(data, lMatchFee, index);
		index += 4;

		return index - pos;
	}

	@Override
	public int ReadFromByteArray(byte[] data, int pos) {
		int index = pos;
		lMatchFee = Coding.read4Byte(data, index);
		index += 4;
		return index - pos;
	}

}
