package struct;

public class tagFeedBackInfo
{
	public String	szAccount;							//账号
	public String	szMsg;								//反馈内容
	public int		nStatus;							//提交结果
}
