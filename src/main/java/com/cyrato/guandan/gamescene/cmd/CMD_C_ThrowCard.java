/*
 * Encodes the client's card-throw message as one byte taken from the low 8 bits of cbThrowCard;
 * reading does nothing.
 */
package com.cyrato.guandan.gamescene.cmd;

import cmd.ICmd;

public class CMD_C_ThrowCard implements ICmd
{
	public int cbThrowCard;
	
	@Override
	public int ReadFromByteArray(byte[] data, int start)
	{
		return 0;
	}

	@Override
	public int WriteToByteArray(byte[] buf, int start)
	{
		int nIndex = start;
		
		buf[nIndex++] = (byte)cbThrowCard;
		
		return nIndex - start;
	}

}
