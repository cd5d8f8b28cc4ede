/*
 * Decodes a room update notice of three 4-byte version numbers, plaza, frame and client, returning
 * 12; nothing is written.
 */
package cmd.serverlist;

import cmd.ICmd;

import util.cipher.Coding;

// 房间升级提示
public class CMD_GR_UpdateNotify implements ICmd
{
	public long lCurrentPlazaVersion;		// 广场版本
	public long lCurrentFrameVersion;		// 框架版本
	public long lCurrentClientVersion;		// 游戏版本

	@Override
	public int ReadFromByteArray(byte[] bResponseData, int nOffset)
	{
		int nIndex = nOffset;

		lCurrentPlazaVersion = Coding.read4Byte(bResponseData, nIndex);
		nIndex += 4;
		lCurrentFrameVersion = Coding.read4Byte(bResponseData, nIndex);
		nIndex += 4;
		lCurrentClientVersion = Coding.read4Byte(bResponseData, nIndex);
		nIndex += 4;

		return nIndex - nOffset;
	}

	@Override
	public int WriteToByteArray(byte[] desByte, int nOffset)
	{
		return 0;
	}
}
