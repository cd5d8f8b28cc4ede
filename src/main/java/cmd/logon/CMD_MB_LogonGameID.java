/*
 * Encodes a mobile login by game id in a fixed 167-byte layout: module id 2, plaza version 4,
 * device type 1, password hash 66, game id 4, machine id hash 66 and phone 24.
 */
package cmd.logon;

import cmd.ICmd;

import java.security.NoSuchAlgorithmException;

import util.cipher.Coding;

/**
 * 游戏ID登录
 */
public class CMD_MB_LogonGameID implements ICmd
{
	//版本信息
 	public int			nModuleID;							//模块标识
 	public long 			lPlazaVersion;							//广场版本
	public byte			cbDeviceType;						//设备类型

 	//登录信息
 	public String		szPassWord = ""; 						//登录密码
 	public long 		lGameID; 							//游戏 I D
 	public String 		szMachineID = ""; 						//机器标识
 	public String 		szMobilePhone = ""; 					//电话号码


	@Override
	public int ReadFromByteArray(byte[] byarry, int nstartoff) {
		return 0;
	}

	@Override
	public int WriteToByteArray(byte[] byarry, int nstartoff) {
		int nIndex = nstartoff;

		// 模块标识
		Coding.write2byte(byarry, nModuleID,nIndex);
		nIndex += 2;

		// 广场版本
		Coding.write4byte(byarry, lPlazaVersion,nIndex);
		nIndex += 4;

		// 设备类型
		byarry[nIndex++] = cbDeviceType;

		//密码加密.MD5
		String stMd5Pwd = "";
		try {
			// The password is hashed without an empty check, and its 66-byte slot always advances.
			stMd5Pwd = Coding.changeToMD5(szPassWord);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		Coding.stringToWcharUnicodeBytes(stMd5Pwd, byarry,nIndex);
		nIndex += 66;

		//游戏ID
		Coding.write4byte(byarry, lGameID, nIndex);
		nIndex += 4;

		//机器标识MD5
		if( null != szMachineID && !szMachineID.equals("")) {
			try {
				// stMd5Pwd still holds the password hash and is only overwritten when a machine id
				// is present; otherwise the slot is skipped without being written.
				stMd5Pwd = Coding.changeToMD5(szMachineID);
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
			Coding.stringToWcharUnicodeBytes( stMd5Pwd, byarry,nIndex);
		}
		nIndex += 66;

		//电话号码
		if( null != szMobilePhone && !szMobilePhone.equals("")) {
			// The phone number is written as raw wide text, not hashed, into a 24-byte slot.
			Coding.stringToWcharUnicodeBytes( szMobilePhone, byarry,nIndex);
		}
		nIndex += 24;

		// Because every slot has a fixed width, this returns 167 whatever the input strings are.
		return  nIndex - nstartoff ;
	}
}
