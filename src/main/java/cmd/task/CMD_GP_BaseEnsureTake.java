/*
 * Serializes a base-ensure take request as a 4-byte user ID followed by two fixed
 * 33-wide-character slots holding the MD5 conversions of the password and the machine ID, 4+66+66
 * = 136 bytes. Reading consumes nothing.
 */
package cmd.task;

import cmd.ICmd;

import java.security.NoSuchAlgorithmException;

import util.cipher.Coding;

public class CMD_GP_BaseEnsureTake implements ICmd {
	
	public long dwUserID;
	
	public String szPassword;
	
	public String szMachineID; 
	
	public CMD_GP_BaseEnsureTake()
	{
		szPassword = "";
		szMachineID = "";
	}
	
	@Override
	public int WriteToByteArray(byte[] data, int pos) 
	{
		int nIndex = pos;
		Coding.write4byte(data, dwUserID, nIndex);
		nIndex += 4;
		
		// A null or empty value skips the write, but the offset still advances by 66, so the
		// machine ID slot stays at pos+70 and the skipped slot keeps whatever bytes the buffer
		// already held.
		if ((null != szPassword) && !szPassword.equals(""))
		{
			String MD5Str = "";
			try {
				// If the digest algorithm is unavailable, the empty MD5Str is written in its
				// place.
				MD5Str = Coding.changeToMD5(szPassword);
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
			
			Coding.stringToWcharUnicodeBytes(MD5Str, data, nIndex);
		}
		nIndex += 33*2;
		
		if ((null != szMachineID) && !szMachineID.equals(""))
		{
			String MD5Str = "";
			try {
				MD5Str = Coding.changeToMD5(szMachineID);
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
			Coding.stringToWcharUnicodeBytes(MD5Str, data, nIndex);
		}
		nIndex += 33*2;
		
		return nIndex - pos;
	}

	@Override
	public int ReadFromByteArray(byte[] data, int pos) 
	{
		return 0;
	}

}
