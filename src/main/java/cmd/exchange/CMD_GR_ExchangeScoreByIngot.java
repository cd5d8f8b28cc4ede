/*
 * Encodes a request to exchange ingots for score as user id, ingot amount and machine id. Reading
 * does nothing.
 */
package cmd.exchange;

import cmd.ICmd;

import util.cipher.Coding;

public class CMD_GR_ExchangeScoreByIngot implements ICmd {
	//用户标识
	public long dwUserID;
	
	//兑换元宝
	public long lExchangeIngot;
	
	//机器序列
	public String szMachineID;
	
    public CMD_GR_ExchangeScoreByIngot() {

    }


		@Override
		public int WriteToByteArray(byte[] data, int pos) {
		int nIndex = pos;
		
		Coding.write4byte(data, dwUserID, nIndex);
		nIndex += 4;
		
		Coding.write8byte(data, lExchangeIngot, nIndex);
		nIndex += 8;
		
		Coding.stringToWcharUnicodeBytes(szMachineID, data, nIndex);
		// The cursor advances a fixed 66 bytes (33 two-byte chars) regardless of the string's
		// length, making 78 bytes in total.
		nIndex += 33*2;
		
		return nIndex - pos;
	}


		@Override
		public int ReadFromByteArray(byte[] data, int pos) {
	
		return 0;
	}
}
