/*
 * Encodes a mobile account registration in a fixed layout: module id, plaza version and device
 * type, then password hash, face id, gender, accounts, nickname, machine id hash and phone.
 */
package cmd.logon;

import cmd.ICmd;

import java.security.NoSuchAlgorithmException;

import util.cipher.Coding;

/**
 * 注册帐号
 */
public class CMD_MB_RegisterAccounts implements ICmd
{
	//版本信息
 	public int			nModuleID;							//模块标识
 	public long 			lPlazaVersion;							//广场版本
	public byte			cbDeviceType;						//设备类型

 	//注册信息
 	public String		szLogonPass = ""; 						//登录密码
 	public int			nFaceID;							//头像标识
	public byte			cbGender;							//用户性别
 	public String 		szNickName = ""; 						//用户昵称
 	public String 		szAccounts = ""; 						//登录帐号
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
			stMd5Pwd = Coding.changeToMD5(szLogonPass);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// The password hash goes in unconditionally, with no empty check, and its 66-byte slot
		// always advances.
		Coding.stringToWcharUnicodeBytes(stMd5Pwd, byarry,nIndex);
		nIndex += 66;

		// 头像标识
		Coding.write2byte(byarry, nFaceID, nIndex);
		nIndex += 2;

		// 用户性别
		byarry[nIndex++] = cbGender;

		//帐号
		if( null != szAccounts && !szAccounts.equals("")) {
			Coding.stringToWcharUnicodeBytes( szAccounts, byarry,nIndex);
		}
		// Accounts is written before nickname on the wire, and each takes a 64-byte slot that
		// advances even when the string is null or empty.
		nIndex += 64;

		//昵称
		if( null != szNickName && !szNickName.equals("")) {
			Coding.stringToWcharUnicodeBytes( szNickName, byarry,nIndex);
		}
		nIndex += 64;

		//机器标识MD5
		if( null != szMachineID && !szMachineID.equals("")) {
			try {
				stMd5Pwd = Coding.changeToMD5(szMachineID);
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
			// stMd5Pwd is reused, so the machine id slot is only written after this branch
			// rehashes it.
			Coding.stringToWcharUnicodeBytes( stMd5Pwd, byarry,nIndex);
		}
		nIndex += 66;

		//电话号码
		if( null != szMobilePhone && !szMobilePhone.equals("")) {
			// The phone number goes in as raw wide text into a 24-byte slot.
			Coding.stringToWcharUnicodeBytes( szMobilePhone, byarry,nIndex);
		}
		nIndex += 24;

		// The sizes are 2+4+1+66+2+1+64+64+66+24, so every call returns 294 whatever strings are
		// set.
		return  nIndex - nstartoff ;
	}
}
