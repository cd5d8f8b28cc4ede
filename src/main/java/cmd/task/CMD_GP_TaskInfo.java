/*
 * Decodes a task list as a 2-byte count followed by that many 5-byte records (2-byte ID, 2-byte
 * progress, 1-byte status). Each record becomes a new tagTaskStatus stored in TaskStatus in wire
 * order.
 */
package cmd.task;

import cmd.ICmd;

import struct.tagTaskStatus;

import util.Util;
import util.cipher.Coding;

public class CMD_GP_TaskInfo implements ICmd {
	
	public int wTaskCount; 
	
	public tagTaskStatus[] TaskStatus; 
	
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
		
		this.wTaskCount = Coding.read2Byte(data, nIndex);
		nIndex += 2;
		Util.e("CMD_GP_TaskInfo", "wTaskCount:"+wTaskCount);
		
		// The array is sized by the count read from the buffer, so a count of 0 yields an empty
		// array and a return of 2, while a count of 3 consumes 2+3*5 = 17 bytes.
		TaskStatus = new tagTaskStatus[this.wTaskCount];
		for (int i = 0; i < this.wTaskCount; i++)
		{
			tagTaskStatus tag = new tagTaskStatus();
			tag.wTaskID = Coding.read2Byte(data, nIndex);
			nIndex += 2;
			
			tag.wTaskProgress = Coding.read2Byte(data, nIndex);
			nIndex += 2;
			
			tag.cbTaskStatus = Coding.read1Byte(data, nIndex);
			nIndex += 1;
			
			TaskStatus[i] = tag;	
			Util.e("CMD_GP_TaskInfo", "wTaskID:"+tag.wTaskID+",wTaskProgress:"+tag.wTaskProgress+",cbTaskStatus:"+tag.cbTaskStatus);
		}
		
		return nIndex- pos;
	}

}
