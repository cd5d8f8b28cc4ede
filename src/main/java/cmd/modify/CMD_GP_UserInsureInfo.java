/*
 * Decodes a 33-byte reply from a byte array into public fields, reading in a fixed order: one
 * unsigned byte, four 2-byte values, then three 8-byte values. WriteToByteArray writes nothing and
 * returns 0.
 */
package cmd.modify;

import cmd.ICmd;

import util.cipher.Coding;

public class CMD_GP_UserInsureInfo implements ICmd
{

	public int cbEnjoinTransfer;	// 转账标识 8位
	public int wRevenueTake;		// 税收比例
	public int wRevenueTransfer;	// 税收比例
	public int wRevenueTransferMember;	// 税收比例
	public int wServerID;			// 房间标识
	public long lUserScore;		// 玩家游戏币
	public long lUserInsure;		// 玩家银行游戏币
	public long lTransferPrerequisite; // 转帐条件
	
	@Override
	public int ReadFromByteArray(byte[] body, int offset)
	{
		int nIndex = offset;
		// Masking with 0xff gives a value from 0 to 255 instead of a negative int when the byte's
		// high bit is set.
		cbEnjoinTransfer = body[nIndex] & 0xff;
		++nIndex;
		wRevenueTake = Coding.read2Byte(body, nIndex);
		nIndex += 2;
		wRevenueTransfer = Coding.read2Byte(body, nIndex);
		nIndex += 2;
		wRevenueTransferMember = Coding.read2Byte(body, nIndex);
		nIndex += 2;
		wServerID = Coding.read2Byte(body, nIndex);
		nIndex += 2;
		lUserScore = Coding.read8Byte(body, nIndex);
		nIndex += 8;
		lUserInsure = Coding.read8Byte(body, nIndex);
		nIndex +=8;
		lTransferPrerequisite = Coding.read8Byte(body, nIndex);
		nIndex += 8;
		
		// This is always 1 + 4*2 + 3*8 = 33 bytes consumed.
		return nIndex - offset;
	}

	@Override
	public int WriteToByteArray(byte[] desByte, int nOffset)
	{
		return 0;
	}

}
