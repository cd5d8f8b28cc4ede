/*
 * Decodes a full in-play table snapshot in one pass. The constructor allocates every array at its
 * fixed size, and ReadFromByteArray fills them strictly in wire order, advancing one index by each
 * field's width and returning the bytes consumed. WriteToByteArray writes nothing and returns 0.
 */
package com.cyrato.guandan.gamescene.cmd;

import cmd.ICmd;

import com.cyrato.guandan.GDefine;

import util.cipher.Coding;

public class CMD_S_StatusPlay implements ICmd
{	
	public long lCellScore;
	public int wCurrentUser;
	public int[][] wPersistInfo;
	public int cbMainValue;
	public int[] cbValueOrder;
	public int wWinCount;
	public int[] wWinOrder;
	public int cbUserCount;
	public int[] wThrowUser;
	public int[] wInceptUser;
	public int[] cbThrowCard;
	public int[] cbInceptCard;
	public int wTurnWiner;
	public int cbTurnCardType;
	public int cbTurnCardCount;
	public int[] cbTurnCardData;
	public int[] cbMagicCardData;
	public int[] cbHandCardData;
	public int[] cbHandCardCount;
	public int[] bAutoStatus;
	
	/**
	 * The arrays must exist before ReadFromByteArray runs, because it stores into them by index
	 * and never allocates.
	 */
	public CMD_S_StatusPlay()
	{
		wPersistInfo = new int[GDefine.GAME_PLAYER][2];
		cbValueOrder=  new int[GDefine.GAME_PLAYER];
		wWinOrder = new int[GDefine.GAME_PLAYER];
		wThrowUser = new int[2];
		wInceptUser = new int[2];
		cbThrowCard =  new int[2];
		cbInceptCard = new int[2];
		cbTurnCardData = new int[GDefine.MAX_CARDCOUNT];
		cbMagicCardData = new int[GDefine.MAX_CARDCOUNT];
		cbHandCardData = new int[GDefine.MAX_CARDCOUNT];
		cbHandCardCount = new int[GDefine.GAME_PLAYER];
		bAutoStatus = new int[GDefine.GAME_PLAYER];
	}
	
	@Override
	public int ReadFromByteArray(byte[] data, int start)
	{
		int nIndex = start;
		
		lCellScore = Coding.read4Byte(data, nIndex);
		nIndex += 4;
		
		wCurrentUser = Coding.read2Byte(data, nIndex);
		nIndex += 2;
		
		for(int i = 0; i < GDefine.GAME_PLAYER; i++)
		{
			for (int j = 0; j < 2; j++)
			{
				wPersistInfo[i][j] = Coding.read2Byte(data, nIndex);
				nIndex += 2;
			}
		}
		
		cbMainValue = data[nIndex++] & 0xFF;
		
		for (int i = 0; i < GDefine.GAME_PLAYER; i++)
		{
			cbValueOrder[i] = data[nIndex++] & 0xFF;
		}
		
		wWinCount = Coding.read2Byte(data, nIndex);
		nIndex += 2;
		
		for (int i = 0; i < GDefine.GAME_PLAYER; i++)
		{
			wWinOrder[i] = Coding.read2Byte(data, nIndex);
			nIndex += 2;
		}
		
		cbUserCount = data[nIndex++] & 0xFF;
		
		// The throw and incept fields are fixed at two slots each, and all four pairs are read
		// whatever cbUserCount holds.
		wThrowUser[0] = Coding.read2Byte(data, nIndex);
		nIndex += 2;
		
		wThrowUser[1] = Coding.read2Byte(data, nIndex);
		nIndex += 2;
		
		wInceptUser[0] = Coding.read2Byte(data, nIndex);
		nIndex += 2;
		
		wInceptUser[1] = Coding.read2Byte(data, nIndex);
		nIndex += 2;
		
		cbThrowCard[0] = data[nIndex++] & 0xFF;
		cbThrowCard[1] = data[nIndex++] & 0xFF;
	
		cbInceptCard[0] = data[nIndex++] & 0xFF;
		cbInceptCard[1] = data[nIndex++] & 0xFF;
		
		wTurnWiner = Coding.read2Byte(data, nIndex);
		nIndex += 2;
		
		cbTurnCardType = data[nIndex++] & 0xFF;
		
		cbTurnCardCount = data[nIndex++] & 0xFF;
		
		// Turn cards fill all MAX_CARDCOUNT slots regardless of cbTurnCardCount, which keeps this
		// block a fixed size.
		for (int i = 0; i < GDefine.MAX_CARDCOUNT; i++)
		{
			cbTurnCardData[i] = data[nIndex++] & 0xFF;
		}
		
		// Hand cards come before magic cards on the wire, the reverse of the field declaration
		// order; swapping these two loops would put each block in the other's array.
		for (int i = 0; i < GDefine.MAX_CARDCOUNT; i++)
		{
			cbHandCardData[i] = data[nIndex++] & 0xFF;
		}
		
		for (int i = 0; i < GDefine.MAX_CARDCOUNT; i++)
		{
			cbMagicCardData[i] = data[nIndex++] & 0xFF;
		}
		
		for (int i = 0; i < GDefine.GAME_PLAYER; i++)
		{
			cbHandCardCount[i] = data[nIndex++] & 0xFF;
		}
		
		for (int i = 0; i < GDefine.GAME_PLAYER; i++)
		{
			bAutoStatus[i] = data[nIndex++] & 0xFF;
		}
		
		// The total consumed is 26 + 9 * GAME_PLAYER + 3 * MAX_CARDCOUNT bytes.
		return nIndex - start;
	}

	@Override
	public int WriteToByteArray(byte[] buf, int start)
	{
		return 0;
	}
	
}
