package util.cipher;

//Base64 编码 (AESTools 使用), 不换行
public class Base64 {
	public static byte[] encode(byte[] data)
	{
		return android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
	}
}
