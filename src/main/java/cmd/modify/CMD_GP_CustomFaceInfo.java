/*
 * Encodes a custom avatar upload: the user id, password and machine id hashes in 66-byte slots,
 * then every pixel of the 48x48 array as 4 bytes.
 */
package cmd.modify;

import cmd.ICmd;

import java.security.NoSuchAlgorithmException;

import util.cipher.Coding;

public class CMD_GP_CustomFaceInfo implements ICmd
{
	public long lUserID;	// 用户I D
	public String szPassWord;// 登录密码
	public String szMachineID;  //机器标识
	/**
	 * Holds 2304 entries, so the output is 4 + 66 + 66 + 2304*4 = 9352 bytes, and the buffer must
	 * have that much room from nOffset.
	 */
	public int[] dwCustomFace = new int[48 * 48];	// 头像像素 (ARGB)

	@Override
	public int WriteToByteArray(byte[] desByte, int nOffset)
	{
		int nIndex = nOffset;
		
		Coding.write4byte(desByte, lUserID, nIndex);
		nIndex += 4;
		
		String MD5Str = "";
		
		if(szPassWord != null && !szPassWord.equals(""))
		{
			try
			{
				MD5Str = Coding.changeToMD5(szPassWord);
			} 
			catch (NoSuchAlgorithmException e)
			{
				e.printStackTrace();
			}
			Coding.stringToWcharUnicodeBytes(MD5Str, desByte, nIndex);
		}
		nIndex += 66;
		
		// MD5Str is shared with the password branch and is only rewritten here when a machine id
		// is present.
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
		
		// Iterates whatever array is held, so assigning one of another length changes the message
		// size.
		for (int pixel : dwCustomFace)
		{
			Coding.write4byte(desByte, pixel, nIndex);
			nIndex += 4;
		}
		
		return nIndex - nOffset;
	}

	@Override
	public int ReadFromByteArray(byte[] bResponseData, int nOffset)
	{
		return 0;
	}

}
