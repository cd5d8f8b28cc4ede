package struct;

public class tagOderResult
{
	public String	szName;								//商品名称
	public String	szDescribe;							//描述
	public String	szResullt;							//结果
	public String	szOder;								//订单号
	public long		lTime;								//时间
}
