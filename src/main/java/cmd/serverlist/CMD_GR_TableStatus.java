/*
 * Decodes one table's status update as a 2-byte table number followed by a status record that is
 * handed to tagTableStatus.
 */
package cmd.serverlist;

import cmd.ICmd;
import cmd.struct.tagTableStatus;

import util.cipher.Coding;

// 桌子状态
public class CMD_GR_TableStatus implements ICmd
{
	public int	nTableID;							// 桌子号码
	public tagTableStatus TableStatus = new tagTableStatus();	// 桌子状态

	@Override
	public int ReadFromByteArray(byte[] bResponseData, int nOffset)
	{
		int nIndex = nOffset;

		nTableID = Coding.read2Byte(bResponseData, nIndex);
		nIndex += 2;
		// The returned size is 2 plus whatever the nested record reports.
		nIndex += TableStatus.ReadFromByteArray(bResponseData, nIndex);

		return nIndex - nOffset;
	}

	@Override
	public int WriteToByteArray(byte[] desByte, int nOffset)
	{
		return 0;
	}
}
