/*
 * Decodes the bank-enable reply from one byte into cbInsureEnabled and reports one byte consumed;
 * the write side emits nothing.
 */
package cmd.bank;

import cmd.ICmd;

import util.cipher.Coding;

// 银行开通结果
public class CMD_GP_UserInsureEnableResult implements ICmd {

	public int cbInsureEnabled;	// 银行开通

	@Override
	public int ReadFromByteArray(byte[] data, int pos) {
		cbInsureEnabled = Coding.read1Byte(data, pos);
		return 1;
	}

	@Override
	public int WriteToByteArray(byte[] data, int pos) {
		return 0;
	}

}
