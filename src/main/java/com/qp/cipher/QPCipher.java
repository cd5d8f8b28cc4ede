/*
 * Loads the QPCipher native library once, when the class is first initialized, and exposes static
 * native functions for reading and setting packet header fields, encrypting and decrypting
 * buffers, and TCP validation.
 */
package com.qp.cipher;

public class QPCipher {
	static {
		try {
			System.loadLibrary("QPCipher");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	public static native int getCipherCode(byte[] pData, int iDataSize);
	public static native int getCipher(byte[] pData, int iMode);
	public static native int getPackSize(byte[] pData, int iMode);
	public static native int getMainCommand(byte[] pData, int iMode);
	public static native int getSubConmmand(byte[] pData, int iMode);
	public static native void setPackInfo(byte[] pData, int iMode, int iVal, int iCipherCode);
	public static native byte[] encryptBuffer(byte[] pData, int iPlaintextSize);
	/**
	 * Unlike encryptBuffer, decryption also takes a cipher code argument.
	 */
	public static native byte[] decryptBuffer(byte[] pData, int iDataSize,int iCipherCode);
	public static native byte[] tcpValidate(byte[]reqValidate, int iLen);
	public static native byte getciphermode();
}
