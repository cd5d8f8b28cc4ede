/*
 * Encrypts text with AES in CBC mode with PKCS5 padding under a fixed key and IV. The text is
 * encoded as GBK first, and the ciphertext is Base64-encoded and then URL-encoded as UTF-8.
 */
package util.cipher;

import java.net.URLEncoder;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加密
 *
 */
public class AESTools
{
	private static final String AES_KEY = "AES_KEY_PLACEHOLDER_____________";
	/**
	 * Sixteen bytes, matching the AES block size that CBC needs for its IV.
	 */
	private static byte[] iv = { 65, 114, 101, 121, 111, 117, 109, 121, 83, 110, 111, 119, 109, 97, 110, 63 };

	/**
	 * 加密
	 * @throws Exception
	 */
	public static String encrypt(String szclear) throws Exception {
		SecretKeySpec skeySpec = new SecretKeySpec(AES_KEY.getBytes(), "AES");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding"); // 加密算法
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(iv));
		byte[] encrypted = cipher.doFinal(szclear.getBytes("GBK"));
		return URLEncoder.encode(new String(Base64.encode(encrypted)), "UTF-8");
	}
}
