/*
 * Serializes a user-rule request whose length depends on kernel state: 13 fixed bytes, then an
 * optional 68-byte room-password block. ReadFromByteArray returns 0.
 */
package cmd.serverlist;

import cmd.ICmd;

import kernel.Kernel;

import util.cipher.Coding;

public class CMD_GR_UserRule implements ICmd
{
	public byte		cbRuleMask;							//规则掩码
	public int	wMinWinRate;						//最低胜率
	public int	wMaxFleeRate;						//最高逃率
	public long	lMaxGameScore;						//最高分数
	public long	lMinGameScore;						//最低分数
	public String	sRoomPassWord = "";					//房间密码
	
	@Override
	public int ReadFromByteArray(byte[] bResponseData, int nOffset)
	{
		return 0;
	}

	@Override
	public int WriteToByteArray(byte[] desByte, int nOffset)
	{
		int nIndex = nOffset;
		
		desByte[nIndex] = cbRuleMask;
		++nIndex;
		Coding.write2byte(desByte, wMinWinRate, nIndex);
		nIndex += 2;
		Coding.write2byte(desByte, wMaxFleeRate, nIndex);
		nIndex += 2;
		Coding.write4byte(desByte, lMaxGameScore, nIndex);
		nIndex += 4;
		Coding.write4byte(desByte, lMinGameScore, nIndex);
		nIndex += 4;
      
		// 没有盘中禁止规则和禁止游戏设置才能向服务器发送密码
		if (!Kernel.getKernel().IsForfendGameRule() && !Kernel.getKernel().IsForfendLockTable())
		{
			// The password block is appended only when both kernel checks return false and the
			// password is non-empty. Otherwise nothing follows the 13 fixed bytes.
			if(sRoomPassWord != null && !sRoomPassWord.equals(""))
			{
				// The block holds two 2-byte values, 64 then 1, followed by the password in a
				// 64-byte slot, 68 bytes in all.
				Coding.write2byte(desByte, 64, nIndex);
				nIndex += 2;
				Coding.write2byte(desByte, 1, nIndex);
				nIndex += 2;
                Coding.stringToWcharUnicodeBytes(sRoomPassWord, desByte, nIndex);
                nIndex += 64;
			}
		}
		
		// This returns 13, or 13 + 68 = 81 when the password block was written.
		return nIndex - nOffset;
	}
}
