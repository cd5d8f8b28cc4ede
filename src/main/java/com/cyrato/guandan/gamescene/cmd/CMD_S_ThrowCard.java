/*
 * Decodes a three-byte message: a 2-byte wThrowUser, then one card byte masked to 0..255.
 * WriteToByteArray returns 0.
 */
package com.cyrato.guandan.gamescene.cmd;

import cmd.ICmd;

import util.cipher.Coding;

public class CMD_S_ThrowCard implements ICmd
{
	public int wThrowUser;
	public int cbThrowCard;
	
	@Override
	public int ReadFromByteArray(byte[] data, int start)
	{
		int nIndex = start;
		
		wThrowUser = Coding.read2Byte(data, nIndex);
		nIndex += 2;
		
		cbThrowCard = data[nIndex++] & 0xFF;
		
		return nIndex - start;
	}

	@Override
	public int WriteToByteArray(byte[] buf, int start)
	{
		return 0;
	}
	
}
