/*
 * Decodes room configuration as three 2-byte fields, table count, chair count and server type,
 * then a 4-byte rule value, 10 bytes in total.
 */
package cmd.serverlist;

import cmd.ICmd;

import util.cipher.Coding;

// 房间配置
public class CMD_GR_ConfigServer implements ICmd
{
	public int	nTableCount;						// 桌子数目
	public int	nChairCount;						// 椅子数目
	public int	nServerType;						// 房间类型
	public long	lServerRule;						// 房间规则

	@Override
	public int ReadFromByteArray(byte[] bResponseData, int nOffset)
	{
		int nIndex = nOffset;

		nTableCount = Coding.read2Byte(bResponseData, nIndex);
		nIndex += 2;
		nChairCount = Coding.read2Byte(bResponseData, nIndex);
		nIndex += 2;
		nServerType = Coding.read2Byte(bResponseData, nIndex);
		nIndex += 2;
		// lServerRule is a long so that the 4-byte read fits; each offset is the sum of the widths
		// before it.
		lServerRule = Coding.read4Byte(bResponseData, nIndex);
		nIndex += 4;

		return nIndex - nOffset;
	}

	@Override
	public int WriteToByteArray(byte[] desByte, int nOffset)
	{
		return 0;
	}
}
