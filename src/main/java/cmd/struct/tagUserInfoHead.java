/*
 * Decodes the fixed-size user header, filling ids, avatar, gender, status, seat, score, counters
 * and nickname in wire order; it consumes 12+2+1+1+2+2+8+8+20+64 = 120 bytes.
 */
package cmd.struct;

import cmd.ICmd;

import util.cipher.Coding;

// 用户信息头
public class tagUserInfoHead implements ICmd
{
	public long	lGameID;							// 游戏 I D
	public long	lUserID;							// 用户 I D
	public long	lCustomID;							// 自定头像
	public int	nFaceID;							// 头像索引
	public byte	cbGender;							// 用户性别
	public int	cbUserStatus;						// 用户状态
	public int	nTableID;							// 桌子索引
	public int	nChairID;							// 椅子索引
	public long	lScore;								// 用户分数
	public long	lIngot;								// 用户钻石
	public long	lExperience;						// 经验数值
	public long	lWinCount;							// 胜利盘数
	public long	lLostCount;							// 失败盘数
	public long	lDrawCount;							// 和局盘数
	public long	lFleeCount;							// 逃跑盘数
	public String	szNickName = "";				// 用户昵称

	@Override
	public int ReadFromByteArray(byte[] bResponseData, int nOffset)
	{
		int nIndex = nOffset;

		lGameID = Coding.read4Byte(bResponseData, nIndex);
		nIndex += 4;
		lUserID = Coding.read4Byte(bResponseData, nIndex);
		nIndex += 4;
		lCustomID = Coding.read4Byte(bResponseData, nIndex);
		nIndex += 4;
		nFaceID = Coding.read2Byte(bResponseData, nIndex);
		nIndex += 2;
		// Gender is kept as a signed byte, while status below is masked with 0xff so that values
		// from 128 to 255 stay positive; byte 0x80 gives 128, not -128.
		cbGender = bResponseData[nIndex];
		++nIndex;
		cbUserStatus = bResponseData[nIndex] & 0xff;
		++nIndex;
		nTableID = Coding.read2Byte(bResponseData, nIndex);
		nIndex += 2;
		nChairID = Coding.read2Byte(bResponseData, nIndex);
		nIndex += 2;
		// Score and ingot are 8-byte values, while experience and the four game counters after
		// them are 4 bytes each.
		lScore = Coding.read8Byte(bResponseData, nIndex);
		nIndex += 8;
		lIngot = Coding.read8Byte(bResponseData, nIndex);
		nIndex += 8;
		lExperience = Coding.read4Byte(bResponseData, nIndex);
		nIndex += 4;
		lWinCount = Coding.read4Byte(bResponseData, nIndex);
		nIndex += 4;
		lLostCount = Coding.read4Byte(bResponseData, nIndex);
		nIndex += 4;
		lDrawCount = Coding.read4Byte(bResponseData, nIndex);
		nIndex += 4;
		lFleeCount = Coding.read4Byte(bResponseData, nIndex);
		nIndex += 4;
		// The nickname fills a fixed 64-byte field, so the total stays 120 whatever its length.
		szNickName = Coding.wcharUnicodeBytesToString(bResponseData, nIndex, 64);
		nIndex += 64;

		return nIndex - nOffset;
	}

	@Override
	public int WriteToByteArray(byte[] desByte, int nOffset)
	{
		return 0;
	}

}
