package util.otherplatform;

import android.app.Activity;
import android.content.Context;

public abstract class OtherAccessToken {
	public String szToken;//token
	public long lUID;//登入用户id
	public String szNickName;//昵称
	
	protected Context context;
	
	/**
	 * 登入
	 * @param activity 传入的activity
	 * @return false 表明某些条件不足，没有成功处理
	 */
	public abstract boolean Login(Activity activity);
	
	public OtherAccessToken(Context con)
	{
		context = con;
		szToken = "";
		lUID = 0;
	}
	/**
	 * 获取昵称
	 */
	public String getNickName()
	{
		return szNickName;
	}
	/**
	 * 获取token
	 */
	public String getToken()
	{
		return szToken;
	}
	/**
	 * 获取userid
	 */
	public long getUID()
	{
		return lUID;
	}

}
