// Plain stand-in for com.sina.weibo.sdk.exception.WeiboException of the sign-in SDK.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
	public WeiboException(String message) {
		super(message);
	}
}
