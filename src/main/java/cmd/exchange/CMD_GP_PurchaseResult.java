/*
 * Decodes a membership purchase result: success flag, new member order, coin and bean balances,
 * and a notice string. Writing returns 0.
 */
package cmd.exchange;

import cmd.ICmd;

import util.cipher.Coding;

public class CMD_GP_PurchaseResult implements ICmd  {

	//成功标识
	public boolean bSuccessed;
	//会员级别
	public int cbMemberOrder;
	//用户游戏币
	public long lCurrScore;
	//用户游戏豆
	public double dCurrBeans;
	//兑换广播消息
	public String szNotifyContent;
	
    public CMD_GP_PurchaseResult()  {

    }

	@Override
	public int WriteToByteArray(byte[] data, int pos) {
		return 0;
	}
	
	@Override
	public int ReadFromByteArray(byte[] data, int pos) {
		int nIndex = pos;
		bSuccessed = Coding.read1Byte(data, nIndex) != 0;
		nIndex += 1;
		
		// The member order is a single byte widened into an int.
		cbMemberOrder = Coding.read1Byte(data, nIndex);
		nIndex += 1;
		
		lCurrScore = Coding.read8Byte(data, nIndex);
		nIndex += 8;
		
		dCurrBeans = Coding.readDouble(data, nIndex);
		nIndex += 8;
		
		szNotifyContent = Coding.wcharUnicodeBytesToString(data, nIndex, 0);
		nIndex += 256;
		
        // Consumes 274 bytes: 1+1+8+8+256.
        return nIndex - pos;
    }
}
