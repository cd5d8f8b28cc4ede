/*
 * Encodes a membership purchase request: user id, member order, purchase time and machine id. That
 * is 73 bytes in all (4+1+2+66); reading does nothing.
 */
package cmd.exchange;

import cmd.ICmd;

import util.cipher.Coding;

public class CMD_GP_PurchaseMember implements ICmd  {

	//用户标识
	public int dwUserID;
	//会员级别
	public byte cbMemberOrder;
	//购买时间
	public int wPurchaseTime;
	//机器序列
	public String szMachineID;
	
    public CMD_GP_PurchaseMember()  {

    }


		@Override
		public int WriteToByteArray(byte[] data, int pos) {

		int nIndex = pos;
		Coding.write4byte(data, dwUserID, nIndex);
		nIndex += 4;
		
		// The member order is stored as one raw byte directly, without going through Coding.
		data[nIndex] = cbMemberOrder;
		nIndex += 1;
		
		Coding.write2byte(data, wPurchaseTime, nIndex);
		nIndex += 2;
		
		Coding.stringToWcharUnicodeBytes(szMachineID, data, nIndex);
		nIndex += 33*2;

		return nIndex - pos;
	}
	
	@Override
	public int ReadFromByteArray(byte[] data, int pos) {
		
        return 0;
    }
}
