/*
 * Decodes an operation failure reply by skipping a 4-byte code and reading the message as a wide
 * string, returning 4 plus two bytes per character.
 */
package cmd.modify;

import cmd.ICmd;

import util.cipher.Coding;

// 操作失败
public class CMD_GP_OperateFailure implements ICmd
{
	public String szDescribeString = "";	// 失败消息

	@Override
	public int ReadFromByteArray(byte[] body, int offset)
	{
		int nIndex = offset + 4;	// 错误代码 (未用)

		szDescribeString = Coding.wcharUnicodeBytesToString(body, nIndex, 0);
		nIndex += szDescribeString.length() * 2;

		return nIndex - offset;
	}

	@Override
	public int WriteToByteArray(byte[] desByte, int nOffset)
	{
		return 0;
	}

}
