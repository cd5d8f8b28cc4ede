// Plain stand-in for com.tencent.tauth.UiError of the sign-in SDK.
package com.tencent.tauth;

public class UiError {
	public int errorCode;
	public String errorMessage;
	public String errorDetail;
}
