package struct;

public class tagRankingItem
{
	public String	szName;								//昵称
	public String	szScore;							//分数
	public int		nRank;								//名次
}
