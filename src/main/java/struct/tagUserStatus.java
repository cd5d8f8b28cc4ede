/*
 * Reads a user's table, chair and status from a received packet.
 */
package struct;

import cmd.ICmd;

import define.Define;

import util.cipher.Coding;

/**
 * 用户状态: nTableID 2 + nChairID 2 + nStatus 1 (65535 为无桌/无椅)
 */
public class tagUserStatus implements ICmd
{
	public int		nTableID = Define.INVALID_TABLE;					//桌子号
	public int		nChairID = Define.INVALID_CHAIR;					//椅子号
	public int		nStatus;							//用户状态

	@Override
	public int ReadFromByteArray(byte[] data, int pos)
	{
		// Reads five little-endian bytes: two for table, two for chair and one for status, masked
		// to 0..255. It returns 5, the count of bytes consumed.
		int nIndex = pos;
		
		nTableID = Coding.read2Byte(data, nIndex);
		nIndex += 2;
		nChairID = Coding.read2Byte(data, nIndex);
		nIndex += 2;
		nStatus = data[nIndex++] & 0xff;
		
		return nIndex - pos;
	}

	@Override
	public int WriteToByteArray(byte[] data, int pos)
	{
		return 0;
	}
}
