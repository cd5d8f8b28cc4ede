/*
 * Decodes a fixed seven-byte message: a count byte, two 2-byte user fields, then two card bytes.
 */
package com.cyrato.guandan.gamescene.cmd;

import cmd.ICmd;

import util.cipher.Coding;

public class CMD_S_ThrowResult implements ICmd
{
	public int cbUserCount;
	public int[] wInceptUser;
	public int[] cbThrowCard;
	
	public CMD_S_ThrowResult()
	{
		wInceptUser = new int[2];
		cbThrowCard = new int[2];
	}
	
	@Override
	public int ReadFromByteArray(byte[] data, int start)
	{
		int nIndex = start;
		
		// Both slots are read even when cbUserCount is below two, so the length never varies.
		cbUserCount = data[nIndex++] & 0xFF;
		wInceptUser[0] = Coding.read2Byte(data, nIndex);
		nIndex += 2;
		wInceptUser[1] = Coding.read2Byte(data, nIndex);
		nIndex += 2;
		cbThrowCard[0] = data[nIndex++] & 0xFF;
		cbThrowCard[1] = data[nIndex++] & 0xFF;
		
		return nIndex - start;
	}

	@Override
	public int WriteToByteArray(byte[] buf, int start)
	{
		return 0;
	}

}
