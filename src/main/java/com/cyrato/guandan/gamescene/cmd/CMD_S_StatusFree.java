/*
 * Decodes a status message of a 4-byte lCellScore followed by one byte per player, 4 + GAME_PLAYER
 * bytes in all.
 */
package com.cyrato.guandan.gamescene.cmd;

import cmd.ICmd;

import com.cyrato.guandan.GDefine;

import util.cipher.Coding;

public class CMD_S_StatusFree implements ICmd
{
	public int lCellScore;
	public int[] bAutoStatus = new int[GDefine.GAME_PLAYER];
	
	@Override
	public int ReadFromByteArray(byte[] data, int start)
	{
		int nIndex = start;
		
		lCellScore = Coding.read4Byte(data, nIndex);
		nIndex += 4;
		
		for (int i = 0; i < GDefine.GAME_PLAYER; i++)
		{
			// Each byte is masked to 0..255 and kept as an int, not turned into a boolean.
			bAutoStatus[i] = data[nIndex++] & 0xFF;
		}
		
		return nIndex - start;
	}

	@Override
	public int WriteToByteArray(byte[] buf, int start)
	{
		return 0;
	}
}
