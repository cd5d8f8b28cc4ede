// Plain stand-in for com.renn.rennsdk.RennClient of the sign-in SDK: no network, login succeeds at
// once with a user id derived from the app keys and the package.
package com.renn.rennsdk;

import android.app.Activity;
import android.content.Context;

import com.renn.rennsdk.exception.RennException;
import com.renn.rennsdk.param.BatchUserParam;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RennClient {
	private static RennClient instance;
	private String mAppId = "";
	private String mApiKey = "";
	private LoginListener mLoginListener;
	private AccessToken mAccessToken;
	private Long mUid;

	public interface LoginListener {
		void onLoginSuccess();

		void onLoginCanceled();
	}

	public static class AccessToken {
		public String accessToken;
	}

	/** Answers a user query with a name made from each user id. */
	public static class RennService {
		public void sendAsynRequest(BatchUserParam param, RennExecutor.CallBack callBack) throws RennException {
			JSONArray users = new JSONArray();
			try {
				for (Long id : param.getUserIds())
					users.put(new JSONObject().put("id", id).put("name", "user_" + id));
			} catch (JSONException e) {
				throw new RennException(e.getMessage());
			}
			// The callback runs before sendAsynRequest returns, whereas the SDK sends this request
			// over the network and answers asynchronously.
			callBack.onSuccess(new RennResponse(users));
		}
	}

	public static synchronized RennClient getInstance(Context context) {
		if (instance == null)
			instance = new RennClient();
		return instance;
	}

	public void init(String appId, String apiKey, String secretKey) {
		mAppId = appId;
		mApiKey = apiKey;
	}

	/**
	 * The scope and token type are dropped here, while the SDK's client uses them in its sign-in
	 * request.
	 */
	public void setScope(String scope) {
	}

	public void setTokenType(String tokenType) {
	}

	public void setLoginListener(LoginListener listener) {
		mLoginListener = listener;
	}

	public void login(Activity activity) {
		mUid = (long) ((mAppId + mApiKey + activity.getPackageName()).hashCode() & 0x7fffffff);
		mAccessToken = new AccessToken();
		mAccessToken.accessToken = "token-" + mUid;
		mLoginListener.onLoginSuccess();
	}

	public AccessToken getAccessToken() {
		return mAccessToken;
	}

	public Long getUid() {
		return mUid;
	}

	public RennService getRennService() {
		return new RennService();
	}
}
