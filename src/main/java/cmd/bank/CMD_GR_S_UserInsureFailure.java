package cmd.bank;

import cmd.ICmd;

import util.cipher.Coding;

// 银行操作失败
public class CMD_GR_S_UserInsureFailure implements ICmd {

	public String szDescribeString = "";

	@Override
	public int ReadFromByteArray(byte[] data, int pos) {
		int nIndex = pos + 4;	// 错误代码 (未用)

		szDescribeString = Coding.wcharUnicodeBytesToString(data, nIndex, 0);
		nIndex += szDescribeString.length() * 2;

		return nIndex - pos;
	}

	@Override
	public int WriteToByteArray(byte[] data, int pos) {
		return 0;
	}

}
