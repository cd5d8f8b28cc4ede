/*
 * Decodes a login failure as a 4-byte error code followed by a wide-string description.
 */
package cmd.logon;

import cmd.ICmd;

import util.cipher.Coding;

/**
 * 登录失败
 */
public class CMD_MB_LogonFailure implements ICmd
{
	public long		lErrorCode;						//错误代码
	public String		szDescribeString = "";			//描述消息

	@Override
	public int ReadFromByteArray(byte[] byarry, int nstartoff) {
		int nIndex = nstartoff;

		lErrorCode = Coding.read4Byte(byarry, nIndex);
		nIndex += 4;

		szDescribeString = Coding.wcharUnicodeBytesToString(byarry, nIndex, 0);
		// The returned size is 4 plus two bytes per description character; the room login failure
		// type reuses this by subclassing.
		nIndex += szDescribeString.length() * 2;

		return nIndex - nstartoff;
	}

	@Override
	public int WriteToByteArray(byte[] byarry, int nstartoff) {
		return 0;
	}
}
