/*
 * Decodes an in-room bank success reply made of two 8-byte balances followed by a wide-string
 * message.
 */
package cmd.bank;

import cmd.ICmd;

import util.cipher.Coding;

// 银行操作成功
public class CMD_GR_S_UserInsureSuccess implements ICmd {

	public long lUserScore;		// 玩家游戏币
	public long lUserInsure;	// 玩家银行游戏币
	public String szDescribeString = "";

	@Override
	public int ReadFromByteArray(byte[] data, int pos) {
		int nIndex = pos;

		lUserScore = Coding.read8Byte(data, nIndex);
		nIndex += 8;
		lUserInsure = Coding.read8Byte(data, nIndex);
		nIndex += 8;

		szDescribeString = Coding.wcharUnicodeBytesToString(data, nIndex, 0);
		// Two bytes are counted per decoded character, so a 5-character message gives a returned
		// size of 16 + 10 = 26.
		nIndex += szDescribeString.length() * 2;

		return nIndex - pos;
	}

	@Override
	public int WriteToByteArray(byte[] data, int pos) {
		return 0;
	}

}
