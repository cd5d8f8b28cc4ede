/*
 * Decodes a login success reply from a byte buffer into public fields. Values are read at fixed
 * widths in wire order, which differs from the order the fields are declared. The order is: face
 * id, gender, five 4-byte ids and counters, two wide-char strings, three 8-byte amounts, a double
 * and one flag byte. Encoding is not done.
 */
package cmd.logon;

import cmd.ICmd;

import util.cipher.Coding;

/**
 * 登录成功
 */
public class CMD_MB_LogonSuccess implements ICmd
{
	public long 		lUserID;
	public long			lCustomID; 			//自定义头像
 	public long 		lGameID; 			//游戏 ID
 	public long 		lExperience; 		//经验数值
 	public long 		lLoveLiness; 		//用户魅力
 	public int 			nFaceID;			//头像标识
 	public byte 		cbGender; 			//用户性别
 	public String 		szNickName; 		//用户昵称
 	public String 		szDynamicPass; 		//动态密码
 	public long			lUserScore;   		//用户游戏币
 	public long 		lUserIngot; 		//用户钻石
 	public long 		lUserInsure; 		//保险柜游戏币
 	public double     dUserBeans;  //用户游戏豆
 	public int			cbInsureEnabled; 	//银行开通

	@Override
	public int ReadFromByteArray(byte[] byarry,int nstartoff) {
		int nIndex = nstartoff;

		nFaceID =	Coding.read2Byte(byarry,nIndex);
		nIndex += 2;

		cbGender = byarry[nIndex++];

		lCustomID = Coding.read4Byte(byarry,nIndex);
		nIndex += 4;

		lUserID = Coding.read4Byte(byarry,nIndex);
		nIndex += 4;

		lGameID = Coding.read4Byte(byarry, nIndex);
		nIndex += 4;

		lExperience = Coding.read4Byte(byarry,nIndex);
		nIndex += 4;

		lLoveLiness = Coding.read4Byte(byarry,nIndex);
		nIndex += 4;

		// The string slots are skipped by their fixed widths (64 and 66 bytes) no matter where the
		// decoded text ends.
		szNickName = Coding.wcharUnicodeBytesToString(byarry, nIndex, 0);
		nIndex += 64;

		szDynamicPass = Coding.wcharUnicodeBytesToString(byarry, nIndex, 0);
		nIndex += 66;

		lUserScore = Coding.read8Byte(byarry,nIndex);
		nIndex += 8;

		lUserIngot = Coding.read8Byte(byarry,nIndex);
		nIndex += 8;

		lUserInsure = Coding.read8Byte(byarry,nIndex);
		nIndex += 8;

		dUserBeans = Coding.readDouble(byarry,nIndex);
		nIndex += 8;

		cbInsureEnabled = Coding.read1Byte(byarry,nIndex);
		nIndex += 1;

		// Returns the bytes consumed, which is 186 on every call: 2+1+4×5+64+66+8×4+8+1.
		return nIndex - nstartoff;
	}

	@Override
	public int WriteToByteArray(byte[] byarry,int nstartoff) {
		return 0;
	}
}
