/*
 * Decodes a fixed-size record of four titles, four descriptions and two colour values from a byte
 * buffer. The write side emits nothing and reports zero bytes.
 */
package cmd.match;

import cmd.ICmd;

import util.cipher.Coding;

// 比赛奖励说明
public class CMD_GR_MatchDesc implements ICmd {
	/**
	 * Four title slots, filled in order by ReadFromByteArray.
	 */
	public String[] szTitle = new String[4];
	// 描述
	public String[] szDescribe = new String[4];
	// 描述字体背景色
	public int crDescribeColor;
	// 标题字体背景色
	public int crTitleColor;

	@Override
	public int WriteToByteArray(byte[] data, int pos) {
		return 0;
	}

	@Override
	public int ReadFromByteArray(byte[] data, int pos) {
		int nIndex = pos;
		// Each title occupies a fixed 16-wide-char slot of 32 bytes, so the cursor steps by 32
		// whatever the decoded text length.
		szTitle[0] = Coding.wcharUnicodeBytesToString(data, nIndex, 0);
		nIndex += 16 * 2;
		szTitle[1] = Coding.wcharUnicodeBytesToString(data, nIndex, 0);
		nIndex += 16 * 2;
		szTitle[2] = Coding.wcharUnicodeBytesToString(data, nIndex, 0);
		nIndex += 16 * 2;
		szTitle[3] = Coding.wcharUnicodeBytesToString(data, nIndex, 0);
		nIndex += 16 * 2;

		szDescribe[0] = Coding.wcharUnicodeBytesToString(data, nIndex, 0);
		nIndex += 64 * 2;
		szDescribe[1] = Coding.wcharUnicodeBytesToString(data, nIndex, 0);
		nIndex += 64 * 2;
		szDescribe[2] = Coding.wcharUnicodeBytesToString(data, nIndex, 0);
		nIndex += 64 * 2;
		szDescribe[3] = Coding.wcharUnicodeBytesToString(data, nIndex, 0);
		nIndex += 64 * 2;

		// The title colour is read before the description colour, the reverse of the field
		// declaration order.
		crTitleColor = Coding.read4Byte(data, nIndex);
		nIndex += 4;

		crDescribeColor = Coding.read4Byte(data, nIndex);
		nIndex += 4;
		// Total consumed: 4*32 + 4*128 + 4 + 4 = 648 bytes.
		return nIndex - pos;
	}

}
