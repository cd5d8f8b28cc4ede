/*
 * Runs a Weibo login: Login starts the SDK's authorization and returns true at once, and the SDK
 * later calls back this listener. Each outcome is posted as MSG_SINA_LOGIN, with arg1 0 on success
 * and 1 plus a message on failure, error or cancel.
 */
package util.otherplatform;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.qp.lib_6603s.R;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

import define.Define;

import kernel.AppMain;

import util.Util;

/**
 * 新浪微博账号登入
 */
public class SinaAccessToken extends OtherAccessToken implements WeiboAuthListener {
	public final static String TAG = "SinaAccessToken";
	public static String SINA_CONSUMER_KEY = "";//新浪 app key
	public static String SINA_REDIRECT_URL = "";//授权回调页
	public static String SINA_APP_SECRET = "";//新浪 app secret
	private static final String SCOPE = "";

	public SinaAccessToken(Context con)
	{
		super(con);
	}

	@Override
	public boolean Login(Activity activity) {
		new WeiboAuth(activity, SINA_CONSUMER_KEY, SINA_REDIRECT_URL, SCOPE).authorize(this);
		return true;
	}

	@Override
	public void onComplete(Bundle values) {
		String uid = values.getString("uid");
		String name = values.getString("userName");
		// Needs a uid and a non-empty user name; otherwise it reports failure and stores nothing.
		if (uid == null || name == null || name.equals(""))
		{
			onLoginFail(AppMain.getResString(R.string.error_platform_tip_00));
			return;
		}
		szToken = values.getString("access_token");
		// The uid must be a decimal number, or parseLong throws.
		lUID = Long.parseLong(uid);
		szNickName = name;
		// The token, id and nickname are set before the message is posted, so the UI can read them
		// when it arrives.
		AppMain.sendUIMessage(Define.MSG_SINA_LOGIN, 0, 0, null);
	}

	@Override
	public void onWeiboException(WeiboException e) {
		Util.e(TAG, "" + e.getMessage());
		onLoginFail(AppMain.getResString(R.string.error_platform_tip_01));
	}

	@Override
	public void onCancel() {
		onLoginFail(AppMain.getResString(R.string.user_cancel));
	}

	private void onLoginFail(String szInfo)
	{
		AppMain.sendUIMessage(Define.MSG_SINA_LOGIN, 1, 0, szInfo);
	}
}
