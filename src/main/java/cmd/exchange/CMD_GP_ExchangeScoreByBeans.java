/*
 * Encodes a request to exchange beans for score: user id, bean amount and machine id, in a 78-byte
 * layout. Reading is a no-op.
 */
package cmd.exchange;

import cmd.ICmd;

import util.cipher.Coding;

public class CMD_GP_ExchangeScoreByBeans implements ICmd {
	//用户标识
	public long dwUserID;
	//兑换游戏豆
	public double lExchangeBean;
	//机器序列
	public String szMachineID;
	
    public CMD_GP_ExchangeScoreByBeans() {

    }


		@Override
		public int WriteToByteArray(byte[] data, int pos) {
		
		int nIndex = pos;
		
		Coding.write4byte(data, dwUserID, nIndex);
		nIndex += 4;
		
		// The double is sent as its raw IEEE 754 bit pattern in 8 bytes.
		Coding.write8byte(data, Double.doubleToLongBits(lExchangeBean), nIndex);
		nIndex += 8;
		
		Coding.stringToWcharUnicodeBytes(szMachineID, data, nIndex);	
		nIndex += 33*2;
		
		return nIndex - pos;
	}


		@Override
		public int ReadFromByteArray(byte[] data, int pos) {
		return 0;
	}
}
