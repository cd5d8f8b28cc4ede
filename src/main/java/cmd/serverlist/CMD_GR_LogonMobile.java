/*
 * Builds a mobile room-logon request by writing its fields in a fixed order into a caller-supplied
 * array; ReadFromByteArray fills nothing and returns 0. The layout is 15 bytes of numeric fields
 * followed by three 66-byte string slots, 213 bytes in all. The string fields default to "" rather
 * than null.
 */
package cmd.serverlist;

import cmd.ICmd;

import util.cipher.Coding;

public class CMD_GR_LogonMobile implements ICmd
{
	public int		nGameID;							// 游戏标识
	public long	lVersion;							// 进程版本
	public byte	cbDeviceType;						// 设备类型
	public int	wBehaviorFlags;						// 行为标识
	public int	wPageTableCount;
	public long	lUserID;							// 用户 I D
	public String szPassword = "";				// 登录密码
	public String szPasswordTure = "";	// 真实密码
	public String szMachineID = "";			// 机器标识
	
	public CMD_GR_LogonMobile()
	{

	}
	
	@Override
	public int ReadFromByteArray(byte[] bResponseData, int nOffset)
	{
		return 0;
	}

	@Override
	public int WriteToByteArray(byte[] desByte, int nOffset)
	{
		int nIndex = nOffset;
 
		Coding.write2byte(desByte, nGameID, nIndex);
		nIndex += 2;
		// The long version value goes into a 4-byte slot, the same width used for the user ID
		// below.
		Coding.write4byte(desByte, lVersion, nIndex);
		nIndex += 4;
		desByte[nIndex] = cbDeviceType;
		++nIndex;
		Coding.write2byte(desByte, wBehaviorFlags, nIndex);
		nIndex += 2;
		Coding.write2byte(desByte, wPageTableCount, nIndex);
		nIndex += 2;
		Coding.write4byte(desByte, lUserID, nIndex);
		nIndex += 4;
		
		// Each string advances a fixed 66 bytes whatever its length, so every later slot keeps a
		// fixed offset.
		Coding.stringToWcharUnicodeBytes(szPassword, desByte, nIndex);
		nIndex += 66;
		Coding.stringToWcharUnicodeBytes(szPasswordTure, desByte, nIndex);
		nIndex += 66;
		Coding.stringToWcharUnicodeBytes(szMachineID, desByte, nIndex);
		nIndex += 66;
		
		return nIndex - nOffset;
	}
}
