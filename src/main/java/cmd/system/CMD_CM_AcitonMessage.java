/*
 * Skips an action message without keeping it: the length is read at offset 2 and 4 + 2*length
 * bytes are reported, so a length of 10 gives 24.
 */
package cmd.system;

import cmd.ICmd;

import util.cipher.Coding;

// 动作消息 (读后丢弃): nType 2, nLength 2, 文字 nLength*2
public class CMD_CM_AcitonMessage implements ICmd {

	@Override
	public int ReadFromByteArray(byte[] data, int pos)
	{
		int nLength = Coding.read2Byte(data, pos + 2);
		return 4 + nLength * 2;
	}
	
	@Override
	public int WriteToByteArray(byte[] data, int pos) 
	{
		return 0;
	}
}
