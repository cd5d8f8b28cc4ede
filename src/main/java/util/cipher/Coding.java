/*
 * Reads and writes little-endian integers and UTF-16LE strings in byte arrays, and hashes text to
 * MD5 hex.
 */
package util.cipher;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 字节编码 (小端序, 字符串 UTF-16LE)
 */
public class Coding
{
	public static int read1Byte(byte[] data, int pos) {
		return data[pos] & 0xff;
	}

	public static int read2Byte(byte[] data, int pos) {
		return (data[pos] & 0xff) | ((data[pos + 1] & 0xff) << 8);
	}

	public static int read4Byte(byte[] data, int pos) {
		// A 4-byte value with the top bit set comes back negative, because int is signed.
		return read2Byte(data, pos) | (read2Byte(data, pos + 2) << 16);
	}

	public static long read8Byte(byte[] data, int pos) {
		// The low word is masked so its sign does not spill into the high 32 bits.
		return (read4Byte(data, pos) & 0xffffffffL) | ((long) read4Byte(data, pos + 4) << 32);
	}

	public static double readDouble(byte[] data, int pos) {
		return Double.longBitsToDouble(read8Byte(data, pos));
	}

	public static void write2byte(byte[] data, int value, int pos) {
		data[pos] = (byte) value;
		data[pos + 1] = (byte) (value >> 8);
	}

	public static void write4byte(byte[] data, long value, int pos) {
		write2byte(data, (int) value, pos);
		write2byte(data, (int) (value >> 16), pos + 2);
	}

	public static void write8byte(byte[] data, long value, int pos) {
		write4byte(data, value, pos);
		write4byte(data, value >> 32, pos + 4);
	}

	/** len: 字节数, 0 = 读到结束符或数据末尾 */
	public static String wcharUnicodeBytesToString(byte[] data, int pos, int len) {
		// Scans two bytes at a time and stops at the first 00 00 pair or the limit: 41 00 42 00 00
		// 00 gives AB. A trailing odd byte is left out.
		int end = len == 0 ? data.length : Math.min(pos + len, data.length);
		int i = pos;
		while (i + 1 < end && (data[i] != 0 || data[i + 1] != 0))
			i += 2;
		return new String(data, pos, i - pos, StandardCharsets.UTF_16LE);
	}

	public static void stringToWcharUnicodeBytes(String str, byte[] data, int pos) {
		byte[] b = str.getBytes(StandardCharsets.UTF_16LE);
		// No terminator is written; data needs two bytes per UTF-16 unit from pos.
		System.arraycopy(b, 0, data, pos, b.length);
	}

	/** MD5 (32位小写十六进制) */
	public static String changeToMD5(String str) throws NoSuchAlgorithmException {
		byte[] md = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
		StringBuilder sb = new StringBuilder();
		for (byte b : md)
			sb.append(String.format("%02x", b & 0xff));
		return sb.toString();
	}
}
