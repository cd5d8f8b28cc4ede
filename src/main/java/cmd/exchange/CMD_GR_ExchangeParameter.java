/*
 * Decodes exchange rates and a list of membership tiers from a buffer; writing emits nothing.
 * Three 4-byte rates and a 2-byte count form a 14-byte header. Fixed-size tier records then run up
 * to the end of the array.
 */
package cmd.exchange;

import cmd.ICmd;

import struct.tagMemberParameter;

import util.cipher.Coding;

public class CMD_GR_ExchangeParameter implements ICmd {
	public int wRateYuanbao;
	public int wPresentExchangeRate;
	public int wRateBean;
	public int wMemberCount;
	/**
	 * Holds at most 10 tier entries. Slots past the records actually decoded stay null.
	 */
	tagMemberParameter[] MemberParameter = new tagMemberParameter[10];
	
    public CMD_GR_ExchangeParameter() {

    }


		@Override
		public int WriteToByteArray(byte[] data, int pos) {
		int nIndex = pos;
		return nIndex - pos;
	}

	@Override
	public int ReadFromByteArray(byte[] data, int pos) {
		int nDataSize = data.length;
		int nIndex = pos;
		wRateYuanbao = Coding.read4Byte(data, nIndex);
		nIndex += 4;

		wPresentExchangeRate = Coding.read4Byte(data, nIndex);
		nIndex += 4;

		wRateBean = Coding.read4Byte(data, nIndex);
		nIndex += 4;

		wMemberCount = Coding.read2Byte(data, nIndex);
		nIndex += 2;
		// Tier parsing is skipped entirely unless the tail after the header is a whole multiple of
		// the record length. wMemberCount plays no part in this test.
		if ((nDataSize - nIndex) % tagMemberParameter.LENGHT == 0) {
			// the bound is taken once from the bytes left after the header
			int nCount = (nDataSize - nIndex) / tagMemberParameter.LENGHT;
			// Stops at 10 entries even if more records fit: a tail of 12 records yields only the
			// first 10.
			for (int i = 0; i < MemberParameter.length && i < nCount; i++) {
				MemberParameter[i] = new tagMemberParameter();
				MemberParameter[i].cbMemberOrder = Coding.read1Byte(data,
						nIndex);
				nIndex += 1;
				MemberParameter[i].szMemberName = Coding
						.wcharUnicodeBytesToString(data, nIndex, 0);
				// The tier name occupies a fixed 32-byte field.
				nIndex += 32;
				MemberParameter[i].lMemberPrice = Coding.read8Byte(data, nIndex);
				nIndex += 8;
				MemberParameter[i].lPresentScore = Coding.read8Byte(data,nIndex);
				nIndex += 8;
			}
		}
		return 0;
	}
}
