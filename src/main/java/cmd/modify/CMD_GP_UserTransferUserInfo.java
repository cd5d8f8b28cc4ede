/*
 * Decodes a transfer-target reply as a 4-byte game id plus a fixed 64-byte wide-char account
 * field, returning 68 whatever the account's length.
 */
package cmd.modify;

import cmd.ICmd;

import util.cipher.Coding;

// 转账目标用户
public class CMD_GP_UserTransferUserInfo implements ICmd {

	public long dwTargetGameID;	// 目标用户
	public String szAccounts = "";	// 目标帐号

	@Override
	public int ReadFromByteArray(byte[] data, int pos) {
		int nIndex = pos;

		dwTargetGameID = Coding.read4Byte(data, nIndex);
		nIndex += 4;
		szAccounts = Coding.wcharUnicodeBytesToString(data, nIndex, 64);
		nIndex += 64;

		return nIndex - pos;
	}

	@Override
	public int WriteToByteArray(byte[] data, int pos) {
		return 0;
	}

}
