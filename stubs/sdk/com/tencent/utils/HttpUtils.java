// Plain stand-in for com.tencent.utils.HttpUtils of the sign-in SDK: only its exception types.
package com.tencent.utils;

public class HttpUtils {
	public static class HttpStatusException extends Exception {
	}

	public static class NetworkUnavailableException extends Exception {
	}
}
