/*
 * Decodes a logon-success reply made of two 4-byte rights values into long fields.
 * WriteToByteArray writes nothing and returns 0.
 */
package cmd.serverlist;

import cmd.ICmd;

import util.cipher.Coding;

public class CMD_GR_LogonSuccess implements ICmd
{
	public long lUserRight;							//玩家权限
	public long lMasterRight;							//管理权限
	
	@Override
	public int ReadFromByteArray(byte[] bResponseData, int nOffset)
	{
		int nIndex = nOffset;
		
		lUserRight = Coding.read4Byte(bResponseData, nIndex);
		nIndex += 4;
		lMasterRight = Coding.read4Byte(bResponseData, nIndex);
		nIndex += 4;
		
		// Always 4 + 4 = 8 bytes consumed.
		return nIndex - nOffset;
	}

	@Override
	public int WriteToByteArray(byte[] desByte, int nOffset)
	{
		return 0;
	}

}
