/*
 * Decodes a user status change as a 4-byte user id followed by a status record that tagUserStatus
 * parses and sizes itself; the returned length is 4 plus that size.
 */
package cmd.user;

import cmd.ICmd;

import struct.tagUserStatus;

import util.cipher.Coding;

// 用户状态
public class CMD_GR_UserStatus implements ICmd {

	public long lUserID;							// 用户标识
	public tagUserStatus UserStatus = new tagUserStatus();	// 用户状态

	@Override
	public int ReadFromByteArray(byte[] data, int pos) {
		int nIndex = pos;

		lUserID = Coding.read4Byte(data, nIndex);
		nIndex += 4;
		nIndex += UserStatus.ReadFromByteArray(data, nIndex);

		return nIndex - pos;
	}

	@Override
	public int WriteToByteArray(byte[] data, int pos) {
		return 0;
	}

}
