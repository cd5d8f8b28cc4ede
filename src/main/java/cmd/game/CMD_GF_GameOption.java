/*
 * Encodes the game option for the game frame as one lookon flag byte plus two 4-byte version
 * numbers, 9 bytes in all; reading is a no-op.
 */
package cmd.game;

import cmd.ICmd;

import util.cipher.Coding;

// 游戏配置
public class CMD_GF_GameOption implements ICmd
{
	public byte	cbAllowLookon;						// 旁观标志
	public long	lFrameVersion;						// 框架版本
	public long	lClientVersion;						// 游戏版本

	@Override
	public int ReadFromByteArray(byte[] bResponseData, int nOffset)
	{
		return 0;
	}

	@Override
	public int WriteToByteArray(byte[] desByte, int nOffset)
	{
		int nIndex = nOffset;

		desByte[nIndex] = cbAllowLookon;
		++nIndex;
		Coding.write4byte(desByte, lFrameVersion, nIndex);
		nIndex += 4;
		Coding.write4byte(desByte, lClientVersion, nIndex);
		nIndex += 4;

		return nIndex - nOffset;
	}
}
