/*
 * Encodes an outgoing chat message as a 2-byte length, a 4-byte color and a 4-byte target id, then
 * the text.
 */
package cmd.chat;

import cmd.ICmd;

import util.cipher.Coding;

public class CMD_GF_C_UserChat implements ICmd {
	public int wChatLength;		// 信息长度 (字符数)
	public int nChatColor;		// 信息颜色
	public long lTargetUserID;	// 目标用户
	public String szChatString = "";	// 聊天信息

	@Override
	public int WriteToByteArray(byte[] data, int pos) {
		int nIndex = pos;

		Coding.write2byte(data, wChatLength, nIndex);
		nIndex += 2;

		Coding.write4byte(data, nChatColor, nIndex);
		nIndex += 4;

		Coding.write4byte(data, lTargetUserID, nIndex);
		nIndex += 4;

		Coding.stringToWcharUnicodeBytes(szChatString, data, nIndex);
		// The index advances by wChatLength * 2 rather than by the string itself, so wChatLength
		// must equal the character count of szChatString; 5 characters give 10 + 10 = 20 bytes.
		nIndex += wChatLength * 2;

		return nIndex - pos;
	}

	@Override
	public int ReadFromByteArray(byte[] data, int pos) {
		return 0;
	}

}
