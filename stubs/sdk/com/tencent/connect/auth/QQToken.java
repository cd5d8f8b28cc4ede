// Plain stand-in for com.tencent.connect.auth.QQToken of the sign-in SDK.
package com.tencent.connect.auth;

public class QQToken {
	private final String mAppId;
	private String mOpenId;
	private String mAccessToken;

	public QQToken(String appId) {
		mAppId = appId;
	}

	public boolean isSessionValid() {
		return mAccessToken != null && mOpenId != null;
	}

	public String getAccessToken() {
		return mAccessToken;
	}

	public void setAccessToken(String accessToken) {
		mAccessToken = accessToken;
	}

	public String getAppId() {
		return mAppId;
	}

	public String getOpenId() {
		return mOpenId;
	}

	public void setOpenId(String openId) {
		mOpenId = openId;
	}
}
