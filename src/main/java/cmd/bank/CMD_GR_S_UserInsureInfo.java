/*
 * Decodes the in-room bank info reply and keeps the two revenue rates, both balances and the
 * transfer threshold; unused fields are skipped, and 33 bytes are consumed.
 */
package cmd.bank;

import cmd.ICmd;

import util.cipher.Coding;

// 银行资料 (同 CMD_GP_UserInsureInfo)
public class CMD_GR_S_UserInsureInfo implements ICmd {

	public int wRevenueTake;		// 税收比例
	public int wRevenueTransfer;	// 税收比例
	public long lUserScore;		// 玩家游戏币
	public long lUserInsure;		// 玩家银行游戏币
	public long lTransferPrerequisite; // 转帐条件

	@Override
	public int ReadFromByteArray(byte[] data, int pos) {
		int nIndex = pos;

		// One byte is skipped before the rates, and the 4-byte skip below covers two 2-byte
		// fields, so every later offset depends on these skips.
		++nIndex;	// cbEnjoinTransfer
		wRevenueTake = Coding.read2Byte(data, nIndex);
		nIndex += 2;
		wRevenueTransfer = Coding.read2Byte(data, nIndex);
		nIndex += 2;
		nIndex += 4;	// wRevenueTransferMember, wServerID
		lUserScore = Coding.read8Byte(data, nIndex);
		nIndex += 8;
		lUserInsure = Coding.read8Byte(data, nIndex);
		nIndex += 8;
		lTransferPrerequisite = Coding.read8Byte(data, nIndex);
		nIndex += 8;

		return nIndex - pos;
	}

	@Override
	public int WriteToByteArray(byte[] data, int pos) {
		return 0;
	}

}
