/*
 * Decodes an incoming message made of four fixed blocks read in order: a 4-byte score per player,
 * two 2-byte values per player, one count byte per player, then each player's full card area. Only
 * ReadFromByteArray does work.
 */
package com.cyrato.guandan.gamescene.cmd;

import cmd.ICmd;

import com.cyrato.guandan.GDefine;

import util.cipher.Coding;

public class CMD_S_GameConClude implements ICmd
{
	public int[] lGameScore = new int[GDefine.GAME_PLAYER];
	public int[][] wPersistInfo = new int[GDefine.GAME_PLAYER][2];
	public int[] cbCardCount = new int[GDefine.GAME_PLAYER];
	public int[][] cbCardData = new int[GDefine.GAME_PLAYER][GDefine.MAX_CARDCOUNT];
	

	@Override
	public int ReadFromByteArray(byte[] data, int start)
	{
		int nIndex = start;
		
		for(int i = 0; i < GDefine.GAME_PLAYER; i++)
		{
			lGameScore[i] = Coding.read4Byte(data, nIndex);
			nIndex += 4;
		}
		
		for(int i = 0; i < GDefine.GAME_PLAYER; i++)
		{
			for(int j = 0; j < 2; j++)
			{
				wPersistInfo[i][j] = Coding.read2Byte(data, nIndex);
				nIndex += 2;
			}
		}
		
		for(int i = 0; i < GDefine.GAME_PLAYER; i++)
		{		
			// & 0xFF turns a signed byte into 0..255, e.g. (byte)0xF0 is -16 and becomes 240.
			cbCardCount[i] = data[nIndex++] & 0xFF;
		}
		
		// All MAX_CARDCOUNT slots are read for each player whatever cbCardCount says, so this
		// block's size never varies.
		for(int i = 0; i < GDefine.GAME_PLAYER; i++)
		{
			for(int j = 0; j < GDefine.MAX_CARDCOUNT; j++)
			{
				cbCardData[i][j] = data[nIndex++] & 0xFF;
			}
		}
		
		// The consumed length is GAME_PLAYER * (9 + MAX_CARDCOUNT) bytes.
		return nIndex - start;
	}

	@Override
	public int WriteToByteArray(byte[] buf, int start)
	{
		return 0;
	}

}
