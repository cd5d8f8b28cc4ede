// Plain stand-in for com.tencent.tauth.Tencent of the sign-in SDK: no network, the sign-in
// completes at once with an open id derived from the app id and the package.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
	private final QQToken mToken;

	private Tencent(String appId) {
		mToken = new QQToken(appId);
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public boolean isSessionValid() {
		return mToken.isSessionValid();
	}

	public void logout(Context context) {
		mToken.setOpenId(null);
		mToken.setAccessToken(null);
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		String openId = Integer.toHexString((mToken.getAppId() + activity.getPackageName()).hashCode()).toUpperCase();
		mToken.setOpenId(openId);
		mToken.setAccessToken("token-" + openId);
		listener.onComplete(new JSONObject());
		return 0;
	}

	public String getOpenId() {
		return mToken.getOpenId();
	}

	public QQToken getQQToken() {
		return mToken;
	}

	/** Answers the user-info request with a nickname made from the open id it is given. */
	public void requestAsync(String graphPath, Bundle params, String httpMethod, IRequestListener listener, Object state) {
		JSONObject json = new JSONObject();
		try {
			json.put("ret", 0);
			json.put("nickname", "user_" + params.getString("openid"));
		} catch (JSONException e) {
			listener.onJSONException(e);
			return;
		}
		listener.onComplete(json);
	}
}
