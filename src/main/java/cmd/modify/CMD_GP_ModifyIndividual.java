/*
 * Encodes a profile change: a gender byte, the user ID, the hashed password and an optional
 * nickname block. Its length depends on whether a nickname is set.
 */
package cmd.modify;

import cmd.ICmd;

import java.security.NoSuchAlgorithmException;

import util.cipher.Coding;

// 修改个人资料
public class CMD_GP_ModifyIndividual implements ICmd {
	// 用户号码
	public long dwUserID;
	// 登陆密码
	public String szPassword;
	// 用户昵称
	public String szNickName;
	//用户性别
	public byte cbGender;
	@Override
	public int WriteToByteArray(byte[] data, int pos) {
		int nIndex = pos;
		// Gender goes first, ahead of the user ID, unlike the other requests, which start with the
		// ID.
		data[nIndex] = cbGender;
		nIndex += 1;
		
		Coding.write4byte(data, dwUserID, nIndex);
		nIndex += 4;
		String MD5Str = "";
		try {
			MD5Str = Coding.changeToMD5(szPassword);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		Coding.stringToWcharUnicodeBytes(MD5Str, data, nIndex);
		nIndex += 33 * 2;
		// 昵称作为附加数据写入：两个2字节头后接昵称
		if(szNickName!=null&&!szNickName.equals("")){
			Coding.write2byte(data,64,nIndex);
			nIndex += 2;
			Coding.write2byte(data,2,nIndex);
			nIndex += 2;
			Coding.stringToWcharUnicodeBytes(szNickName, data, nIndex);
			nIndex += 32 * 2;
		}
		return nIndex - pos;
	}

	@Override
	public int ReadFromByteArray(byte[] data, int pos) {
		return 0;
	}

}
