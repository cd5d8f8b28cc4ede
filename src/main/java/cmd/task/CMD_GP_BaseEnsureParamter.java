/*
 * Decodes base-ensure parameters as two 8-byte values and then a single byte, 17 bytes in all;
 * writing emits nothing.
 */
package cmd.task;

import cmd.ICmd;

import util.cipher.Coding;

public class CMD_GP_BaseEnsureParamter implements ICmd {
	
	public long lScoreAmount;
	
	public long lScoreCondition;
	
	public int cbTakeTimes;
	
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
		
		// On the wire the condition comes before the amount, which is the reverse of the field
		// declaration order.
		this.lScoreCondition = Coding.read8Byte(data, nIndex);
		nIndex += 8;
		
		this.lScoreAmount = Coding.read8Byte(data, nIndex);
		nIndex += 8;
		
		this.cbTakeTimes = Coding.read1Byte(data, nIndex);
		nIndex += 1;
		
		return nIndex - pos;
	}

}
