/*
 * Outgoing card-play message: only WriteToByteArray does work, emitting a count byte followed by
 * that many card bytes.
 */
package com.cyrato.guandan.gamescene.cmd;

import cmd.ICmd;

import com.cyrato.guandan.GDefine;

public class CMD_C_OutCard implements ICmd
{
	public int cbCardCount;
	public int[] cbCardData = new int[GDefine.MAX_CARDCOUNT];
	
	@Override
	public int ReadFromByteArray(byte[] data, int start)
	{
		return 0;
	}

	@Override
	public int WriteToByteArray(byte[] buf, int start)
	{
		int nIndex = start;
		
		buf[nIndex++] = (byte)cbCardCount;
		
		// cbCardCount must not exceed cbCardData.length, and buf needs 1 + cbCardCount free bytes
		// from start, or indexing throws.
		for(int i = 0; i < cbCardCount; i++)
		{
			buf[nIndex++] = (byte)cbCardData[i];
		}
		
		// Returns the bytes written, e.g. a count of 3 gives 4.
		return nIndex - start;
	}

}
