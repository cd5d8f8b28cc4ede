/*
 * Decodes the avatar reply as a 2-byte face index and a 4-byte custom avatar id, consuming six
 * bytes; nothing is written.
 */
package cmd.modify;

import cmd.ICmd;

import util.cipher.Coding;

// 头像信息
public class CMD_GP_UserFaceInfo implements ICmd
{
	public int wFaceID;		// 头像标识
	public long dwCustomID;	// 自定义头像

	@Override
	public int ReadFromByteArray(byte[] body, int offset)
	{
		int nIndex = offset;
		wFaceID = Coding.read2Byte(body, nIndex);
		nIndex += 2;
		dwCustomID = Coding.read4Byte(body, nIndex);
		nIndex += 4;

		return nIndex - offset;
	}

	@Override
	public int WriteToByteArray(byte[] desByte, int nOffset)
	{
		return 0;
	}

}
