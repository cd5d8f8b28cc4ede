/*
 * Decodes a system message from a buffer as a 2-byte type, a 2-byte character count, and then that
 * many two-byte characters; the write side emits nothing.
 */
package cmd.system;

import cmd.ICmd;

import util.cipher.Coding;

public class CMD_CM_SystemMsg implements ICmd {

	public int nType;								
	
	public int nLength;	
	
	public String szString = "";	
	
	@Override
	public int ReadFromByteArray(byte[] data, int pos)
	{
		int nIndex = pos;
		
		nType = Coding.read2Byte(data, nIndex);
		nIndex += 2;
		
		nLength = Coding.read2Byte(data, nIndex);
		nIndex += 2;
		
		// The count is in characters, so the byte span is nLength*2; for example, nLength 5 reads
		// 10 bytes and the method returns 2+2+10 = 14.
		szString = Coding.wcharUnicodeBytesToString(data, nIndex, (nLength)*2);
		nIndex += ((nLength)*2);
		
		return nIndex-pos;
	}
	
	@Override
	public int WriteToByteArray(byte[] data, int pos) 
	{
		int nIndex = pos;
		return nIndex - pos;
	}
}
