/*
 * Decodes the full table list as a 2-byte count followed by that many table status records, each
 * parsed by tagTableStatus.
 */
package cmd.serverlist;

import cmd.ICmd;
import cmd.struct.tagTableStatus;

import util.cipher.Coding;

// 桌子信息
public class CMD_GR_TableInfo implements ICmd
{
	public tagTableStatus[] TableStatusArray;			// 桌子状态

	@Override
	public int ReadFromByteArray(byte[] bResponseData, int nOffset)
	{
		int nIndex = nOffset;

		int wTableCount = Coding.read2Byte(bResponseData, nIndex);
		nIndex += 2;

		TableStatusArray = new tagTableStatus[wTableCount];
		for (int i = 0; i < wTableCount; i++)
		{
			TableStatusArray[i] = new tagTableStatus();
			// Each record reports its own size, so the offset advances by whatever tagTableStatus
			// consumed; a count of 0 leaves an empty array and returns 2.
			nIndex += TableStatusArray[i].ReadFromByteArray(bResponseData, nIndex);
		}

		return nIndex - nOffset;
	}

	@Override
	public int WriteToByteArray(byte[] desByte, int nOffset)
	{
		return 0;
	}
}
