/*
 * Performs Renren login and then loads the user's display name. The constructor configures the
 * RennClient singleton with the static keys, scope and bearer token type, and registers this
 * object as its login listener. Login only starts the SDK flow. onLoginSuccess stores the token
 * and uid, shows a loading dialog, and sends a batch user request for that uid. Outcomes are
 * posted as MSG_RR_LOGIN with arg1 0 for success or 1 with a message, and the dialog is dismissed
 * on each completion path.
 */
package util.otherplatform;

import android.app.Activity;
import android.content.Context;

import com.qp.lib_6603s.R;
import com.renn.rennsdk.RennClient;
import com.renn.rennsdk.RennExecutor;
import com.renn.rennsdk.RennResponse;
import com.renn.rennsdk.exception.RennException;
import com.renn.rennsdk.param.BatchUserParam;

import define.Define;

import kernel.AppMain;
import kernel.Kernel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.Util;

/**
 * 人人账号登入
 */
public class RenRenAccessToken extends OtherAccessToken implements RennClient.LoginListener{
	public final static String TAG = "RenRenAccessToken";
	/**
	 * These statics are read in the constructor, so they must be assigned before a
	 * RenRenAccessToken is created.
	 */
	public static String RR_API_KEY = "";//人人账号key
	public static String RR_SECRET_KEY = "";//人人账号密钥
	public static String RR_APP_ID = "";// 应用ID
	private RennClient rennClient;
	
	public RenRenAccessToken(Context con)
	{
		super(con);
		Util.e(TAG, RR_APP_ID+","+RR_API_KEY);
		// The client is obtained from the application instance, not from the Context passed in.
		rennClient = RennClient.getInstance(AppMain.getInstance());
		rennClient.init(RR_APP_ID, RR_API_KEY, RR_SECRET_KEY);//API_KEY 与 SECRET_KEY 为人人客户端申请的
		rennClient.setScope("read_user_status read_user_comment read_user_share publish_blog publish_share");//设置应用权限接口
		rennClient.setTokenType("bearer");//设置TokenType，固定的。
		// Registering this object routes the SDK's login result to onLoginCanceled or
		// onLoginSuccess.
		rennClient.setLoginListener(this);
	}

	@Override
	public boolean Login(Activity activity) {
		rennClient.login(activity);
		// Returns at once; the outcome comes back through the listener callbacks.
		return true;
	}

	@Override
	public void onLoginCanceled() {
		// A cancel is reported as a failure, with arg1 1.
		AppMain.sendUIMessage(Define.MSG_RR_LOGIN, 1, 0, AppMain.getResString(R.string.user_cancel));
	}

	@Override
	public void onLoginSuccess() {//保存accessToken
		szToken = rennClient.getAccessToken().accessToken;
		lUID = rennClient.getUid();
		// This dialog is closed in onSuccess, onFailed and the RennException branch.
		AppMain.onShowDialog(Kernel.getKernel().getConfig().getGameName(), AppMain.getResString(R.string.load), true, false);
		//GET信息
		final BatchUserParam param = new BatchUserParam();//用户信息参数
		// Requests only the logged-in user's own record.
		Long[] ids = {lUID};
		param.setUserIds(ids);
		try {//异步操作
			rennClient.getRennService().sendAsynRequest(param, new RennExecutor.CallBack() {
				@Override
				public void onSuccess(RennResponse rsps) {
					Util.i(TAG, "result[" + rsps + "]");
					boolean bSucceed = false;//登入结果成功失败标志
					try {
						JSONArray respArr = rsps.getResponseArray();
						// The first entry with a non-empty name wins; an empty array leaves
						// bSucceed false and reports failure.
						for (int i = 0; i < respArr.length(); i++){   
							final JSONObject json = respArr.getJSONObject(i);   
							// A missing "name" throws JSONException, which ends the loop and
							// reports failure even if later entries have names.
							String name = json.getString("name");
							if (name != null && !name.equals(""))//人人昵称
							{
								szNickName = name;
								bSucceed = true;
								break;
							}
						}   
					} catch (JSONException e) {
						bSucceed = false;
						e.printStackTrace();
					}finally{
						// Runs after the loop or the exception, so exactly one message is posted
						// and the dialog is dismissed.
						if(bSucceed)
							AppMain.sendUIMessage(Define.MSG_RR_LOGIN, 0, 0, null);
						else
							AppMain.sendUIMessage(Define.MSG_RR_LOGIN, 1, 0, AppMain.getResString(R.string.error_platform_tip_00));
						AppMain.onDismissProgressDialog();
					}
				}
	  
				@Override
				public void onFailed(String errorCode, String errorMessage) {
					AppMain.sendUIMessage(Define.MSG_RR_LOGIN, 1, 0, errorMessage);
					AppMain.onDismissProgressDialog();
				}
			});
		} catch (RennException e) {
			// A RennException thrown while sending the request is reported as failure with its own
			// string resource.
			e.printStackTrace();
			AppMain.sendUIMessage(Define.MSG_RR_LOGIN, 1, 0, AppMain.getResString(R.string.error_platform_tip_10));
			AppMain.onDismissProgressDialog();
		}
	}
}
