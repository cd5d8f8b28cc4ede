/*
 * Decodes a 6-byte table-status record: the lock and play status as unsigned bytes, then a 4-byte
 * cell score. WriteToByteArray returns 0.
 */
package cmd.struct;

import cmd.ICmd;

import util.cipher.Coding;

public class tagTableStatus implements ICmd
{
	public int	nTableLock;						//锁定状态
	public int	nPlayStatus;						//游戏状态
	public long  lCellScore;

	@Override
	public int ReadFromByteArray(byte[] bResponseData, int nOffset)
	{
		int nIndex = nOffset;
		
		// Masking gives each status byte a range of 0 to 255.
		nTableLock = bResponseData[nIndex] & 0xff;
		++nIndex;
		nPlayStatus = bResponseData[nIndex] & 0xff;
		++nIndex;
		lCellScore = Coding.read4Byte(bResponseData, nIndex);
		nIndex += 4;
		
		return nIndex - nOffset;
	}

	@Override
	public int WriteToByteArray(byte[] desByte, int nOffset)
	{
		return 0;
	}

}
