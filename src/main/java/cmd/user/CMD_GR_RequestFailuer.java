/*
 * Decodes a request-failure reply from a byte buffer: a 4-byte code followed by a wide-character
 * string. WriteToByteArray writes nothing.
 */
package cmd.user;

import cmd.ICmd;

import util.cipher.Coding;

public class CMD_GR_RequestFailuer implements ICmd {

	public long lFailuerCode;
	public String szDescribeString = "";

	@Override
	public int ReadFromByteArray(byte[] data, int pos){
		int index = pos;

		lFailuerCode = Coding.read4Byte(data, index);
		index += 4;

		szDescribeString = Coding.wcharUnicodeBytesToString(data, index, 0);
		// Two bytes per character, so "ab" ends at pos+8.
		index = index + ((szDescribeString.length() * 2));

		return index - pos;
	}

	@Override
	public int WriteToByteArray(byte[] data, int pos){
		return 0;
	}

}
