/*
 * Decodes a fixed seven-byte message: two 2-byte user fields, one card byte, then a 2-byte current
 * user. WriteToByteArray writes nothing and returns 0.
 */
package com.cyrato.guandan.gamescene.cmd;

import cmd.ICmd;

import util.cipher.Coding;

public class CMD_S_IncepCard implements ICmd
{	
	public int wIncepUser;
	public int wThrowUser;
	public  int cbIncepCard;
	public int wCurrentUser;
	
	@Override
	public int ReadFromByteArray(byte[] data, int start)
	{
		int nIndex = start;
		
		wIncepUser = Coding.read2Byte(data, nIndex);
		nIndex += 2;
		
		wThrowUser = Coding.read2Byte(data, nIndex);
		nIndex += 2;
		
		cbIncepCard = data[nIndex++] & 0xFF;
		
		wCurrentUser = Coding.read2Byte(data, nIndex);
		nIndex += 2;
		
		return nIndex - start;
	}

	@Override
	public int WriteToByteArray(byte[] buf, int start)
	{
		return 0;
	}
	
}
