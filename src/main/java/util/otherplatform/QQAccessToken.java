/*
 * Performs QQ login through the Tencent SDK and then fetches the user's nickname. Login builds a
 * Tencent instance from the key given to setQQKey, ends any valid session, and starts the SDK
 * login. On success it sends an async graph request with the session's token parameters. Every
 * outcome is posted as MSG_QQ_LOGIN: arg1 0 means success with the nickname in szNickName, and
 * arg1 1 means failure with a message string. szToken and lUID are not set here.
 */
package util.otherplatform;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.qp.lib_6603s.R;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IRequestListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.utils.HttpUtils;

import define.Define;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import kernel.AppMain;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

import util.Util;

/************************************** QQ授权登入 ********************************************** */
public class QQAccessToken extends OtherAccessToken {

	/**
	 * Permissions are joined by commas, leaving a trailing comma.
	 */
	private static final String SCOPE = "get_user_info," + "get_simple_userinfo" + "," ;//QQ 登入查询权限
	private static final String GRAPH_SIMPLE_USER_INFO= "user/get_simple_userinfo";
	/**
	 * Stays empty until setQQKey is called, so setQQKey must run before Login.
	 */
	private String QQ_ID = "";
	public final static String TAG = "QQAccessToken";
	public Tencent m_Tencent;
	
	public QQAccessToken(Context con)
	{
		super(con);
	}
	public void setQQKey(String qqKey)
	{
		QQ_ID = qqKey;
	}
	@Override
	public boolean Login(Activity activity) {
		// A new instance is created on every Login call.
		m_Tencent = Tencent.createInstance(QQ_ID, context);
		if(m_Tencent.isSessionValid())
		{
			// Any valid session is logged out before the login flow starts.
			m_Tencent.logout(context);
		}
		m_Tencent.login(activity, SCOPE, new IUiListener(){

			@Override
			public void onError(UiError e) {
				Util.e(TAG, "code:" + e.errorCode + ", msg:"+ e.errorMessage + ", detail:" + e.errorDetail);
				onLoginFail(e.errorMessage);
			}

			@Override
			public void onComplete(Object response) {
				Util.e(TAG, "login complete");
				// A completed login with no openid counts as a failure.
				if(m_Tencent.getOpenId() == null)//登入失败
					onLoginFail(AppMain.getResString(R.string.error_platform_tip_09));
				else
					onQueryUserInfo();
			}

			@Override
			public void onCancel() {
				Util.e(TAG, "用户取消");
				onLoginFail(AppMain.getResString(R.string.user_cancel));
			}});
		// Returns before the user acts, so the result arrives only later through the UI message.
		return true;
	}
	 // MARK: request listener
    private Bundle composeCGIParams() {
        QQToken mToken = m_Tencent.getQQToken();
        Bundle bundle = new Bundle();
        bundle.putString("format", "json");
        // Without a valid token only format=json is sent, and the request then goes out without
        // credentials.
        if (mToken != null && mToken.isSessionValid()) {
            bundle.putString("access_token", mToken.getAccessToken());
            Util.e(TAG, "PARAM_ACCESS_TOKEN set");
            bundle.putString("oauth_consumer_key", mToken.getAppId());
            Util.e(TAG, "PARAM_CONSUMER_KEY:"+mToken.getAppId());
            bundle.putString("openid", mToken.getOpenId());
            Util.e(TAG, "PARAM_OPEN_ID:"+mToken.getOpenId());
        }

        return bundle;
    }
	//查询qq用户信息
	private void onQueryUserInfo()
	{
		Bundle params = composeCGIParams();
		m_Tencent.requestAsync(GRAPH_SIMPLE_USER_INFO, params, "GET", new IRequestListener(){

			@Override
			public void onComplete(JSONObject response) {
				Util.e(TAG, response.toString());
				String szNick = "";
				try {
					// A missing nickname throws here, szNick stays "", and control falls to the
					// failure branch.
					szNick = response.getString("nickname");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (szNick != null && !szNick.equals(""))
				{
					// The nickname is stored before the success message is posted, so the handler
					// can read it with getNickName.
					szNickName = szNick;
					AppMain.sendUIMessage(Define.MSG_QQ_LOGIN, 0, 0, null);
				}
				else
				{
					onLoginFail(AppMain.getResString(R.string.error_platform_tip_00));
				}
			}

			@Override
			public void onConnectTimeoutException(ConnectTimeoutException e) {
				// Each request error maps to its own string resource, all posted with arg1 1.
				onLoginFail(AppMain.getResString(R.string.error_platform_tip_08));
				
			}

			@Override
			public void onHttpStatusException(HttpUtils.HttpStatusException e) {
				onLoginFail(AppMain.getResString(R.string.error_platform_tip_07));
				
			}

			@Override
			public void onIOException(IOException e) {
				onLoginFail(AppMain.getResString(R.string.error_platform_tip_06));
				
			}

			@Override
			public void onJSONException(JSONException e) {
				onLoginFail(AppMain.getResString(R.string.error_platform_tip_05));
			}

			@Override
			public void onMalformedURLException(MalformedURLException e) {
				onLoginFail(AppMain.getResString(R.string.error_platform_tip_04));
				
			}

			@Override
			public void onNetworkUnavailableException(HttpUtils.NetworkUnavailableException e) {
				onLoginFail(AppMain.getResString(R.string.error_platform_tip_03));
				
			}

			@Override
			public void onSocketTimeoutException(SocketTimeoutException e) {
				onLoginFail(AppMain.getResString(R.string.error_platform_tip_02));
				
			}

			@Override
			public void onUnknowException(Exception e) {
				onLoginFail(AppMain.getResString(R.string.error_platform_tip_01));
			}
		}, null);
	}
	/**
	 * Shared failure path: arg1 1 marks failure and the message travels as the object.
	 */
	private void onLoginFail(String szInfo)
	{
		AppMain.sendUIMessage(Define.MSG_QQ_LOGIN, 1, 0, szInfo);
	}
}
