/*
 * Encodes a trumpet broadcast as a 2-byte property index, a 1-byte area, a 4-byte color and a
 * fixed 256-byte text slot, 263 bytes in all.
 */
package cmd.user;

import cmd.ICmd;

import util.cipher.Coding;

// 发送喇叭
public class CMD_GR_C_SendTrumpet implements ICmd {

	public int wPropertyIndex;		// 道具索引
	public byte cbRequstArea;		// 请求范围
	public int TrumpetColor;		// 喇叭颜色
	public String szTrumpetContent = "";	// 喇叭内容 (128 字符)

	@Override
	public int WriteToByteArray(byte[] data, int pos) {
		int nIndex = pos;

		Coding.write2byte(data, wPropertyIndex, nIndex);
		nIndex += 2;
		data[nIndex++] = cbRequstArea;
		Coding.write4byte(data, TrumpetColor, nIndex);
		nIndex += 4;
		if (szTrumpetContent != null && !szTrumpetContent.equals("")) {
			Coding.stringToWcharUnicodeBytes(szTrumpetContent, data, nIndex);
		}
		// The text slot holds 128 wide characters and advances even when the content is null or
		// empty, so the size is always 263.
		nIndex += 256;

		return nIndex - pos;
	}

	@Override
	public int ReadFromByteArray(byte[] data, int pos) {
		return 0;
	}

}
