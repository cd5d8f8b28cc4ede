/*
 * Decodes the start-of-game message, logs the parsed fields, and supplies static helpers that
 * render int arrays as brace-delimited text for that log. ReadFromByteArray reads a fixed layout
 * and then calls toString(), which relies on the array helpers; WriteToByteArray writes nothing
 * and returns 0.
 */
package com.cyrato.guandan.gamescene.cmd;

import android.util.Log;

import cmd.ICmd;

import com.cyrato.guandan.GDefine;

import util.cipher.Coding;

public class CMD_S_GameStart implements ICmd
{
	public  int cbMainValue;
	public int[] cbValueOrder = new int[GDefine.GAME_PLAYER];
	public int[][] wPersistInfo = new int[GDefine.GAME_PLAYER][2];
	public  int cbNeedThrow;
	public int nCurrentUser;
	public int[] cbCardData = new int[GDefine.NORMAL_COUNT];

	@Override
	public int ReadFromByteArray(byte[] data, int start)
	{
		// Layout: 1 byte, GAME_PLAYER bytes, two 2-byte values per player, 1 byte, a 2-byte user,
		// then NORMAL_COUNT card bytes, for 4 + 5 * GAME_PLAYER + NORMAL_COUNT bytes in all.
		int nIndex = start;
		
		cbMainValue = data[nIndex++] & 0xFF;
		
		for (int i = 0; i < GDefine.GAME_PLAYER; i++)
		{
			cbValueOrder[i] = data[nIndex++] & 0xFF;
		}
		
		for (int i = 0; i < GDefine.GAME_PLAYER; i++)
		{
			for (int j = 0; j < 2; j++)
			{
				wPersistInfo[i][j] = Coding.read2Byte(data, nIndex);
				nIndex += 2;
			}
		}
		
		cbNeedThrow = data[nIndex++] & 0xFF;
		
		nCurrentUser = Coding.read2Byte(data, nIndex);
		nIndex += 2;
		
		for (int i = 0; i < GDefine.NORMAL_COUNT; i++)
		{
			cbCardData[i] = data[nIndex++] & 0xFF;
		}
		// Logs at debug level under the tag "cmd" on every parse; the string is built before the
		// call, even when that level is filtered out.
		Log.d("cmd", this.toString());
		return nIndex - start;
	}

	@Override
	public int WriteToByteArray(byte[] data, int start)
	{
		return 0;
	}
	
	@Override
	public String toString()
	{
		// Card data is printed in hex and the other arrays in decimal; the label wCurrentUser
		// shows the value of nCurrentUser.
		return String.format("GameStartMessage{" +
						"cbMainValue=%d," +
						"cbValueOrder=%s," +
						"wPersistInfo=%s," +
						"cbNeedThrow=%d," +
						"wCurrentUser=%d," +
						"cbCardData=%s}",
						cbMainValue,
						toString(cbValueOrder),
						toString(wPersistInfo),
						cbNeedThrow,
						nCurrentUser,
						toHexString(cbCardData));
	}

	/**
	 * Renders e.g. {1,2,3}; an empty array gives {}, and null throws IllegalArgumentException
	 * rather than printing null.
	 */
	public static String toString(int[] array)
	{
		if (array == null)
		{
			throw new IllegalArgumentException("array cannot be null");
		}
		else if (array.length != 0)
		{
			StringBuilder builder = new StringBuilder("{" + array[0]);
			for (int i = 1; i < array.length; i++)
			{
				builder.append("," + array[i]);
			}
			builder.append("}");
			return builder.toString();
		}
		else
		{
			return "{}";
		}
	}
	
	/**
	 * Same shape in hex: %#04x pads to at least four characters including the 0x prefix, so 10
	 * becomes 0x0a while 511 stays 0x1ff.
	 */
	public static String toHexString(int[] array)
	{
		if (array == null)
		{
			throw new IllegalArgumentException("array cannot be null");
		}
		else if (array.length != 0)
		{
			StringBuilder builder = new StringBuilder(String.format("{%#04x", array[0]));
			for (int i = 1; i < array.length; i++)
			{
				builder.append(String.format(",%#04x", array[i]));
			}
			builder.append("}");
			return builder.toString();
		}
		else
		{
			return "{}";
		}
	}

	/**
	 * Nests the one-dimensional form, e.g. {{1,2},{3,4}}; an empty outer array gives {{}}, and a
	 * null row throws through toString(int[]).
	 */
	public static String toString(int[][] array)
	{
		if (array == null)
		{
			throw new IllegalArgumentException("array cannot be null");
		}
		else if (array.length != 0)
		{
			StringBuilder builder = new StringBuilder("{" + toString(array[0]));
			for (int i = 1; i < array.length; i++)
			{
				builder.append("," + toString(array[i]));
			}
			builder.append("}");
			return builder.toString();
		}
		else
		{
			return "{{}}";
		}
	}

}
