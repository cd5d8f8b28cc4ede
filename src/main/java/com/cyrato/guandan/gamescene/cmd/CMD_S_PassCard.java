/*
 * Decodes a fixed five-byte message: the single byte cbTurnOver, then two 2-byte user fields in
 * that order. WriteToByteArray returns 0.
 */
package com.cyrato.guandan.gamescene.cmd;

import cmd.ICmd;

import util.cipher.Coding;

public class CMD_S_PassCard implements ICmd
{
	public int cbTurnOver;
	public  int wCurrentUser;
	public int wPassCardUser;
	
	@Override
	public int ReadFromByteArray(byte[] data, int start)
	{
		int nIndex = start;
		
		cbTurnOver = data[nIndex++] & 0xFF;
		wCurrentUser = Coding.read2Byte(data, nIndex);
		nIndex += 2;
		wPassCardUser = Coding.read2Byte(data, nIndex);
		nIndex += 2;
		return nIndex - start;
	}

	@Override
	public int WriteToByteArray(byte[] buf, int start)
	{
		return 0;
	}

}
