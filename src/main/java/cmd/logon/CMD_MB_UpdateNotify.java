/*
 * Decodes the update notice by reading the current version from 4 bytes and returning 4; nothing
 * is written.
 */
package cmd.logon;

import cmd.ICmd;

import util.cipher.Coding;

/**
 * 升级提示
 */
public class CMD_MB_UpdateNotify implements ICmd
{
	public long		lCurrentVersion;				//当前版本

	@Override
	public int ReadFromByteArray(byte[] byarry, int nstartoff) {
		lCurrentVersion = Coding.read4Byte(byarry, nstartoff);
		return 4;
	}

	@Override
	public int WriteToByteArray(byte[] byarry, int nstartoff) {
		return 0;
	}
}
