/*
 * Decodes a played-cards message: a count byte, two 2-byte user fields, then count card bytes, so
 * it consumes 5 + count bytes.
 */
package com.cyrato.guandan.gamescene.cmd;

import cmd.ICmd;

import util.cipher.Coding;

public class CMD_S_OutCard implements ICmd
{
	public int cbCardCount;
	public int wCurrentUser;
	public int wOutCardUser;
	public int[] cbCardData = new int[27];
	
	@Override
	public int ReadFromByteArray(byte[] data, int start)
	{
		int nIndex = start;
		
		cbCardCount = data[nIndex++] & 0xFF;
		// A count above 27 is cut to 27, so the loop cannot index past cbCardData and the stored
		// count matches the cards actually read.
		if (cbCardCount > cbCardData.length)
		{
			cbCardCount = cbCardData.length;
		}
		wCurrentUser = Coding.read2Byte(data, nIndex);
		nIndex += 2;
		wOutCardUser = Coding.read2Byte(data, nIndex);
		nIndex += 2;
		
		for(int i = 0; i < cbCardCount; i++)
		{
			cbCardData[i] = data[nIndex++] & 0xFF;
		}
		
		return nIndex - start;
	}

	@Override
	public int WriteToByteArray(byte[] buf, int start)
	{
		return 0;
	}

}
