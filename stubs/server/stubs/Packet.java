package stubs;

import java.util.Arrays;

import util.cipher.Coding;

/**
 * Plain stand-in for the game's servers: a packet body written or read field by field
 * with util.cipher.Coding (little-endian, UTF-16LE wchar fields).
 */
public class Packet {
	private final byte[] m_Data;
	private int m_Pos;

	//写包
	public Packet() {
		m_Data = new byte[16384];
	}

	//读包 (null = 空包)
	public Packet(byte[] body) {
		m_Data = body == null ? new byte[0] : body;
	}

	public Packet u8(int v) {
		m_Data[m_Pos++] = (byte) v;
		return this;
	}

	public Packet u16(int v) {
		Coding.write2byte(m_Data, v, m_Pos);
		m_Pos += 2;
		return this;
	}

	public Packet u32(long v) {
		Coding.write4byte(m_Data, v, m_Pos);
		m_Pos += 4;
		return this;
	}

	public Packet i64(long v) {
		Coding.write8byte(m_Data, v, m_Pos);
		m_Pos += 8;
		return this;
	}

	public Packet f64(double v) {
		return i64(Double.doubleToLongBits(v));
	}

	//定长字符串字段 (字节数), size 0 = 文本加结束符 (放在包尾)
	public Packet str(String s, int size) {
		Coding.stringToWcharUnicodeBytes(s, m_Data, m_Pos);
		m_Pos += size == 0 ? s.length() * 2 + 2 : size;
		return this;
	}

	public Packet bytes(byte[] b) {
		System.arraycopy(b, 0, m_Data, m_Pos, b.length);
		m_Pos += b.length;
		return this;
	}

	public byte[] toBytes() {
		return Arrays.copyOf(m_Data, m_Pos);
	}

	public int remaining() {
		return m_Data.length - m_Pos;
	}

	public Packet skip(int n) {
		m_Pos += n;
		return this;
	}

	public int readU8() {
		return Coding.read1Byte(m_Data, m_Pos++);
	}

	public int readU16() {
		m_Pos += 2;
		return Coding.read2Byte(m_Data, m_Pos - 2);
	}

	public long readU32() {
		m_Pos += 4;
		return Coding.read4Byte(m_Data, m_Pos - 4) & 0xFFFFFFFFL;
	}

	public long readI64() {
		m_Pos += 8;
		return Coding.read8Byte(m_Data, m_Pos - 8);
	}

	public double readF64() {
		return Double.longBitsToDouble(readI64());
	}

	public String readStr(int size) {
		String s = remaining() > 0 ? Coding.wcharUnicodeBytesToString(m_Data, m_Pos, size) : "";
		m_Pos += size;
		return s;
	}

	public byte[] readBytes(int n) {
		m_Pos += n;
		return Arrays.copyOfRange(m_Data, m_Pos - n, m_Pos);
	}
}
