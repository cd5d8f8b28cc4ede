/*
 * Decodes the result of a currency exchange: a success flag, coin, ingot and bean balances, and a
 * broadcast notice.
 */
package cmd.exchange;

import cmd.ICmd;

import util.cipher.Coding;

// GP: CMD_GP_ExchangeResult  用户兑换结果
public class CMD_GP_ExchangeResult implements ICmd {
	public boolean  bSuccessed;												//成功标识
	public long   lCurrScore;										//用户游戏币
	public long   lCurrIngot;										//用户元宝
	public double   dCurrBeans;										//用户游戏豆
	public String szNotifyContent;								//兑换广播消息
	
    public CMD_GP_ExchangeResult() {

	}

	@Override
	public int WriteToByteArray(byte[] data, int pos) {

		return 0;
	}


		@Override
		public int ReadFromByteArray(byte[] data, int pos) {

		int nIndex = pos;

		// Any nonzero byte counts as success.
		bSuccessed =Coding.read1Byte(data, nIndex) != 0;
		nIndex += 1;
		
		lCurrScore =Coding.read8Byte(data, nIndex);
		nIndex += 8;
		
		lCurrIngot =Coding.read8Byte(data, nIndex);
		nIndex += 8;
		
		dCurrBeans =Coding.readDouble(data, nIndex);
		nIndex += 8;
		
		szNotifyContent = Coding.wcharUnicodeBytesToString(data, nIndex, 0);
		// The notice is a fixed 256-byte field, so the whole record is 281 bytes (1+8+8+8+256).
		nIndex += 256;
		
		return nIndex - pos;
	}
}
