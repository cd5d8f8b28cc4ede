package struct;

/**
 * 会员参数: cbMemberOrder 1 + szMemberName 32 + lMemberPrice 8 + lPresentScore 8
 */
public class tagMemberParameter
{
	public static final int LENGHT = 1 + 32 + 8 + 8;

	public int		cbMemberOrder;						//会员等级
	public String	szMemberName;						//会员名称
	public long		lMemberPrice;						//会员价格
	public long		lPresentScore;						//赠送游戏币
}
