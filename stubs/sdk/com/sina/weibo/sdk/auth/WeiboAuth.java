// Plain stand-in for the com.sina.weibo.sdk sign-in: no network, authorize completes at once with a
// uid derived from the app key and the package, and a user name made from that uid.
package com.sina.weibo.sdk.auth;

import android.content.Context;
import android.os.Bundle;

public class WeiboAuth {
	private final Context mContext;
	private final String mAppKey;

	public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
		mContext = context;
		mAppKey = appKey;
	}

	public void authorize(WeiboAuthListener listener) {
		String uid = "" + ((mAppKey + mContext.getPackageName()).hashCode() & 0x7fffffff);
		Bundle values = new Bundle();
		values.putString("uid", uid);
		values.putString("access_token", "token-" + uid);
		values.putString("userName", "user_" + uid);
		listener.onComplete(values);
	}
}
