package struct;

/**
 * 登录账号记录 (AccountsHelp 以 '#' 连接保存其中 8 项)
 */
public class tagAccounts
{
	public String	m_szAccounts = "";					//账号
	public String	m_szPass = "";						//密码
	public String	m_szNickName = "";					//昵称
	public String	m_UIN = "";							//第三方用户标识
	public String	m_dynamicPass = "";					//动态密码
	public boolean	m_bSave;							//保存密码
	public long		m_lLastLogon;						//最后登录时间
	public long		m_lUserId;							//用户 ID
	public long		m_lCustomID;						//自定义头像
	public int		m_nAutoLogon;						//自动登录
	public int		m_nFaceID;							//头像
	public int		m_nPlatformID;						//平台
	public int		m_nGender;							//性别

	//复制, null 为清空
	public void set(tagAccounts item)
	{
		if (item == null)
		{
			empty();
			return;
		}
		m_szAccounts = item.m_szAccounts;
		m_szPass = item.m_szPass;
		m_szNickName = item.m_szNickName;
		m_UIN = item.m_UIN;
		m_dynamicPass = item.m_dynamicPass;
		m_bSave = item.m_bSave;
		m_lLastLogon = item.m_lLastLogon;
		m_lUserId = item.m_lUserId;
		m_lCustomID = item.m_lCustomID;
		m_nAutoLogon = item.m_nAutoLogon;
		m_nFaceID = item.m_nFaceID;
		m_nPlatformID = item.m_nPlatformID;
		m_nGender = item.m_nGender;
	}

	public void empty()
	{
		set(new tagAccounts());
	}
}
