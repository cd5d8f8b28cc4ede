/*
 * Decodes a between-rounds status message: a 4-byte lCellScore, one byte per player, two 2-byte
 * values per player, one byte, then two more per-player byte blocks.
 */
package com.cyrato.guandan.gamescene.cmd;

import cmd.ICmd;

import com.cyrato.guandan.GDefine;

import util.cipher.Coding;

public class CMD_S_StatusWait implements ICmd
{
	public long lCellScore;
	public int[] cbContinue;
	public int[][] wPersistInfo;
	public int cbMainValue;
	public int[] cbValueOrder;
	public int[] bAutoStatus;
	
	/**
	 * Allocates each array once, so ReadFromByteArray can fill it by index without allocating.
	 */
	public CMD_S_StatusWait()
	{
		cbContinue = new int[GDefine.GAME_PLAYER];
		wPersistInfo = new int[GDefine.GAME_PLAYER][2];
		cbValueOrder = new int[GDefine.GAME_PLAYER];
		bAutoStatus = new int[GDefine.GAME_PLAYER];
	}
	
	@Override
	public int ReadFromByteArray(byte[] data, int start)
	{
		int nIndex = start;
		
		lCellScore = Coding.read4Byte(data, nIndex);
		nIndex += 4;
		
		for (int i = 0; i < GDefine.GAME_PLAYER; i++)
		{
			cbContinue[i] = data[nIndex++] & 0xFF;
		}
		
		for (int i = 0; i < GDefine.GAME_PLAYER; i++)
		{
			for(int j = 0; j < 2; j++)
			{
				wPersistInfo[i][j] = Coding.read2Byte(data, nIndex);
				nIndex += 2;
			}
		}
		
		cbMainValue = data[nIndex++] & 0xFF;
		
		for(int i = 0; i < GDefine.GAME_PLAYER; i++)
		{
			cbValueOrder[i] = data[nIndex++] & 0xFF;
		}
		
		for (int i = 0; i < GDefine.GAME_PLAYER; i++)
		{
			bAutoStatus[i] = data[nIndex++] & 0xFF;
		}
		
		// The consumed length is 5 + 7 * GAME_PLAYER bytes.
		return nIndex - start;
	}

	@Override
	public int WriteToByteArray(byte[] buf, int start)
	{
		return 0;
	}

}
