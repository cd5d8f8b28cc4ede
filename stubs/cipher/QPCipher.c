/*
 * Plain stand-in for the maker's native packet cipher library (libQPCipher).
 * Head: [0] flags (bit 0 = encrypted) [1] check code [2..3] packet size, u16 LE
 *       [4..5] main command, u16 LE [6..7] sub command, u16 LE; body from 8.
 * Encryption xors bytes 4.. with an 8-bit LCG stream seeded by the check code
 * (sum of the plain bytes 4..); bytes 0..3 stay readable.
 */
#include <jni.h>
#include <string.h>

#define CIPHER_MODE 0x01
#define SIZE_PACK_INFO 4
#define VALIDATE_SEED 0x5A

//密钥流异或 (自逆)
static void xorStream(unsigned char *p, int len, unsigned char s)
{
	int i;
	for (i = 0; i < len; i++) {
		s = (unsigned char)(s * 13 + 0x5B);
		p[i] ^= s;
	}
}

static jint getWord(JNIEnv *env, jbyteArray data, jint at)
{
	jbyte b[2];
	(*env)->GetByteArrayRegion(env, data, at, 2, b);
	return (b[0] & 0xFF) | ((b[1] & 0xFF) << 8);
}

JNIEXPORT jint JNICALL Java_com_qp_cipher_QPCipher_getPackSize(JNIEnv *env, jclass cls, jbyteArray data, jint start)
{
	return getWord(env, data, start + 2);
}

JNIEXPORT jint JNICALL Java_com_qp_cipher_QPCipher_getMainCommand(JNIEnv *env, jclass cls, jbyteArray data, jint start)
{
	return getWord(env, data, start + 4);
}

JNIEXPORT jint JNICALL Java_com_qp_cipher_QPCipher_getSubConmmand(JNIEnv *env, jclass cls, jbyteArray data, jint start)
{
	return getWord(env, data, start + 6);
}

JNIEXPORT void JNICALL Java_com_qp_cipher_QPCipher_setPackInfo(JNIEnv *env, jclass cls, jbyteArray data, jint size, jint main, jint sub)
{
	jbyte head[8] = { 0, 0, (jbyte)size, (jbyte)(size >> 8), (jbyte)main, (jbyte)(main >> 8), (jbyte)sub, (jbyte)(sub >> 8) };
	(*env)->SetByteArrayRegion(env, data, 0, 8, head);
}

JNIEXPORT jbyteArray JNICALL Java_com_qp_cipher_QPCipher_encryptBuffer(JNIEnv *env, jclass cls, jbyteArray data, jint size)
{
	jbyte *p = (*env)->GetByteArrayElements(env, data, NULL);
	unsigned char *u = (unsigned char *)p, code = 0;
	int i;
	for (i = SIZE_PACK_INFO; i < size; i++) code += u[i];
	u[0] |= CIPHER_MODE;
	u[1] = code;
	xorStream(u + SIZE_PACK_INFO, size - SIZE_PACK_INFO, code);
	(*env)->ReleaseByteArrayElements(env, data, p, 0);
	return data;
}

JNIEXPORT jbyteArray JNICALL Java_com_qp_cipher_QPCipher_decryptBuffer(JNIEnv *env, jclass cls, jbyteArray data, jint start, jint size)
{
	jbyte *p = (*env)->GetByteArrayElements(env, data, NULL);
	unsigned char *u = (unsigned char *)p + start;
	xorStream(u + SIZE_PACK_INFO, size - SIZE_PACK_INFO, u[1]);
	u[0] &= ~CIPHER_MODE;
	u[1] = 0;
	(*env)->ReleaseByteArrayElements(env, data, p, 0);
	return data;
}

//连接校验: 固定种子的密钥流填满整个数组
JNIEXPORT jbyteArray JNICALL Java_com_qp_cipher_QPCipher_tcpValidate(JNIEnv *env, jclass cls, jbyteArray data, jint len)
{
	jsize n = (*env)->GetArrayLength(env, data);
	jbyte *p = (*env)->GetByteArrayElements(env, data, NULL);
	memset(p, 0, n);
	xorStream((unsigned char *)p, n, VALIDATE_SEED);
	(*env)->ReleaseByteArrayElements(env, data, p, 0);
	return data;
}

JNIEXPORT jbyte JNICALL Java_com_qp_cipher_QPCipher_getciphermode(JNIEnv *env, jclass cls)
{
	return CIPHER_MODE;
}
