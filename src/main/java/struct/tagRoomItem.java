/*
 * Holds one room entry from the room list: ids, type, level, port, scores, rule bits, head counts,
 * address, name and a locally entered password. set copies another entry field by field.
 */
package struct;

/**
 * 房间信息, 列表中每项 176 字节 (PlazaSocket 按偏移读取)
 */
public class tagRoomItem
{
	/**
	 * Sums to 176 bytes (16 + 8 + 8 + 16 + 64 + 64), the size of one entry in the received list.
	 */
	public static final int LENGHT = 2 * 8 + 8 + 8 + 4 * 4 + 64 + 64;

	public int		nKindID;							//名称ID
	public int		nNodeID;							//节点ID
	public int		nSortID;							//排序ID
	public int		nServerID;							//房间ID
	public int		nServerKind;						//房间类型
	public int		nServerType;						//房间类型
	public int		nServerLevel;						//房间等级
	public int		nServerPort;						//房间端口
	public long		lCellScore;							//底分
	public long		lEnterScore;						//进入积分
	public long		lServerRule;						//房间规则
	public long		lOnLineCount;						//在线人数
	public long		lAndroidCount;						//Android数目
	public long		lOnFullCount;						//满员人数
	public String	szServerUrl = "";					//房间地址
	public String	szServerName = "";					//房间名称
	public String	szPassword = "";					//房间密码 (本地输入)

	/**
	 * Copies every field, the password included; item must not be null.
	 */
	public void set(tagRoomItem item)
	{
		nKindID = item.nKindID;
		nNodeID = item.nNodeID;
		nSortID = item.nSortID;
		nServerID = item.nServerID;
		nServerKind = item.nServerKind;
		nServerType = item.nServerType;
		nServerLevel = item.nServerLevel;
		nServerPort = item.nServerPort;
		lCellScore = item.lCellScore;
		lEnterScore = item.lEnterScore;
		lServerRule = item.lServerRule;
		lOnLineCount = item.lOnLineCount;
		lAndroidCount = item.lAndroidCount;
		lOnFullCount = item.lOnFullCount;
		szServerUrl = item.szServerUrl;
		szServerName = item.szServerName;
		szPassword = item.szPassword;
	}
}
