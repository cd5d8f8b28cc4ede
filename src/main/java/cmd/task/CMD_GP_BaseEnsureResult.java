/*
 * Decodes a base-ensure result as a one-byte flag, an 8-byte game score and then the notify
 * string; the fixed fields span 9 bytes, which is what the method reports.
 */
package cmd.task;

import cmd.ICmd;

import util.cipher.Coding;

public class CMD_GP_BaseEnsureResult implements ICmd {
	
	public boolean bSuccessed;
	public long lGameScore;
	public String szNotifyContent;
	
	@Override
	public int WriteToByteArray(byte[] data, int pos) 
	{
		int nIndex = pos;
		return nIndex - pos;
	}

	@Override
	public int ReadFromByteArray(byte[] data, int pos) 
	{
		int nIndex = pos;
		
		// Any nonzero byte counts as success.
		this.bSuccessed = (data[nIndex] != 0 ? true : false);
		nIndex += 1;
		
		this.lGameScore = Coding.read8Byte(data, nIndex);
		nIndex += 8;
		
		this.szNotifyContent = Coding.wcharUnicodeBytesToString(data, nIndex, 0);
		nIndex += 0;
		
		
		return nIndex- pos;
	}

}
