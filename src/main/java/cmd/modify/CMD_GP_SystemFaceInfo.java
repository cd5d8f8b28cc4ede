/*
 * Serializes a face-change request into a caller-supplied byte array: a 2-byte face ID, a 4-byte
 * user ID, then the MD5 hashes of the password and machine ID, each in a 66-byte slot.
 * ReadFromByteArray fills nothing and returns 0.
 */
package cmd.modify;

import cmd.ICmd;

import java.security.NoSuchAlgorithmException;

import util.cipher.Coding;

public class CMD_GP_SystemFaceInfo implements ICmd
{
	public int wFaceID;		// 头像标识
	public long dwUserID;	// 用户I D
	public String szPassword;// 登录密码
	public String szMachineID;  //机器标识

	@Override
	public int WriteToByteArray(byte[] desByte, int nOffset)
	{
		int nIndex = nOffset;
		
		Coding.write2byte(desByte, wFaceID, nIndex);
		nIndex += 2;
		
		Coding.write4byte(desByte, dwUserID, nIndex);
		nIndex += 4;
		
		String MD5Str = "";
		
		// A null or empty password leaves its slot holding whatever bytes the array already had
		// there, but the index still advances 66 so the machine ID stays at the same offset.
		if(szPassword != null && !szPassword.equals(""))
		{
			try
			{
				MD5Str = Coding.changeToMD5(szPassword);
			} 
			catch (NoSuchAlgorithmException e)
			{
				e.printStackTrace();
			}
			Coding.stringToWcharUnicodeBytes(MD5Str, desByte, nIndex);
		}
		nIndex += 66;
		
		
		if(szMachineID != null && !szMachineID.equals(""))
		{
			try
			{
				MD5Str = Coding.changeToMD5(szMachineID);
			} 
			catch (NoSuchAlgorithmException e)
			{
				e.printStackTrace();
			}
			Coding.stringToWcharUnicodeBytes(MD5Str, desByte, nIndex);
		}
		nIndex += 66;
		
		// The byte count is fixed at 2 + 4 + 66 + 66 = 138, whatever the inputs are.
		return nIndex - nOffset;
	}

	@Override
	public int ReadFromByteArray(byte[] bResponseData, int nOffset)
	{
		return 0;
	}

}
