/*
 * Decodes incoming chat and keeps only the sender id and the text; color and target id are skipped
 * following the layout noted below.
 */
package cmd.chat;

import cmd.ICmd;

import util.cipher.Coding;

public class CMD_GF_S_UserChat implements ICmd {
	public long lSendUserID;		// 发送用户
	public String szChatString = "";	// 聊天信息

	@Override
	public int WriteToByteArray(byte[] data, int pos) {
		return 0;
	}

	/**
	 * wChatLength 2, nChatColor 4, lSendUserID 4, lTargetUserID 4, 然后 wChatLength 个字符
	 */
	@Override
	public int ReadFromByteArray(byte[] data, int pos) {
		int nIndex = pos;

		// This local length decides how many text bytes are read: 4 characters read 8 bytes and
		// return 14 + 8 = 22.
		int wChatLength = Coding.read2Byte(data, nIndex);
		nIndex += 2;

		nIndex += 4;	// nChatColor

		lSendUserID = Coding.read4Byte(data, nIndex);
		nIndex += 4;

		nIndex += 4;	// lTargetUserID

		szChatString = Coding.wcharUnicodeBytesToString(data, nIndex, wChatLength * 2);
		nIndex += wChatLength * 2;

		return nIndex - pos;
	}
}
