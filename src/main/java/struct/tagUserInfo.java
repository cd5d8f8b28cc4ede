/*
 * Stores one user's profile, seat and game counts as public fields and serves them through the
 * IClientUserItem getters, so one object is both the data and the item. UserControl keeps these
 * objects in its list and reads the stored one back through GetUserInfo when it merges in a newer
 * copy. Status packets change only the seat and status fields, SetUserItem copies a whole user,
 * and Empty resets the object to a fresh instance's values.
 */
package struct;

import define.Define;

import include.IClientUserItem;

/**
 * 用户信息, 即 IClientUserItem 的实现 (GetUserInfo 返回自身)
 */
public class tagUserInfo implements IClientUserItem
{
	public long		lUserID;							//用户 ID
	public long		lGameID;							//游戏 ID
	public long		lCustomID;							//自定义头像
	public int		nFaceID;							//头像标识
	public byte		cbGender;							//性别 (1 男)
	public String	szNickName = "";					//昵称
	/**
	 * Table and chair start as the invalid markers, so a new or emptied user is seated nowhere.
	 */
	public int		nTableID = Define.INVALID_TABLE;					//桌子号
	public int		nChairID = Define.INVALID_CHAIR;					//椅子号
	/**
	 * The last table and chair change only when a whole user is copied, not on status updates.
	 */
	public int		nTableIdLast = Define.INVALID_TABLE;				//上次桌子号
	public int		nChairIdLast = Define.INVALID_CHAIR;				//上次椅子号
	public int		nStatus;							//用户状态
	public long		lScore;								//游戏币
	public long		lPoint;								//积分
	public long		lInsure;							//银行
	public long		lUserIngot;							//元宝
	public double	dUserBeans;							//游戏豆
	public int		cbInsureEnabled;					//银行开通
	public long		lExperience;						//经验
	public long		lWinCount;							//胜局
	public long		lLostCount;							//输局
	public long		lDrawCount;							//和局
	public long		lFleeCount;							//逃局
	public int		wCurrLevelID;						//当前等级
	public long		dwExperience;						//等级经验
	public long		dwUpgradeExperience;				//升级经验
	public long		lUpgradeRewardGold;					//升级奖励游戏币
	public long		lUpgradeRewardIngot;				//升级奖励元宝

	@Override
	public tagUserInfo GetUserInfo()	{ return this; }
	@Override
	public long GetUserID()				{ return lUserID; }
	@Override
	public long GetGameID()				{ return lGameID; }
	@Override
	public long GetCustomID()			{ return lCustomID; }
	@Override
	public long GetUserScore()			{ return lScore; }
	@Override
	public long GetUserGrade()			{ return wCurrLevelID; }
	@Override
	public long GetUserInsure()			{ return lInsure; }
	@Override
	public long GetUserExperience()		{ return lExperience; }
	@Override
	public long GetUserWinCount()		{ return lWinCount; }
	@Override
	public long GetUserLostCount()		{ return lLostCount; }
	/**
	 * The play count is the sum of all four results; for example, 3 wins, 2 losses, 1 draw and 1
	 * flee make 7.
	 */
	@Override
	public long GetUserPlayCount()		{ return lWinCount + lLostCount + lDrawCount + lFleeCount; }
	@Override
	public long GetUserDrawCount()		{ return lDrawCount; }
	@Override
	public long GetUserFleeCount()		{ return lFleeCount; }
	@Override
	public long GetUserWinRate()		{ return getRate(lWinCount); }
	@Override
	public long GetUserLostRate()		{ return getRate(lLostCount); }
	@Override
	public long GetUserDrawRate()		{ return getRate(lDrawCount); }
	@Override
	public long GetUserFleeRate()		{ return getRate(lFleeCount); }
	@Override
	public String GetNickName()			{ return szNickName; }
	@Override
	public String getUserBeans()		{ return String.valueOf(dUserBeans); }
	@Override
	public byte GetGender()				{ return cbGender; }
	@Override
	public int GetFaceID()				{ return nFaceID; }
	@Override
	public int GetTableID()				{ return nTableID; }
	@Override
	public int GetChairID()				{ return nChairID; }
	@Override
	public int GetUserStatus()			{ return nStatus; }
	/**
	 * Reports member order 0 for every user.
	 */
	@Override
	public int GetMemberOrder()			{ return 0; }
	@Override
	public long getUserPoint()			{ return lPoint; }

	//百分比, 无局数为 0
	private long getRate(long lCount)
	{
		// Gives an integer percent that is truncated: 3 wins of 7 games is 300 / 7 = 42. Zero
		// games returns 0 instead of dividing by zero.
		long lPlay = GetUserPlayCount();
		return lPlay == 0 ? 0 : lCount * 100 / lPlay;
	}

	@Override
	public void UpDataUserStatus(tagUserStatus UserStatus)
	{
		// Only table, chair and status come from the packet; every other field, including the last
		// table and chair, keeps its value.
		nTableID = UserStatus.nTableID;
		nChairID = UserStatus.nChairID;
		nStatus = UserStatus.nStatus;
	}

	//复制用户, null 为清空
	@Override
	public void SetUserItem(IClientUserItem clientUserItem)
	{
		if (clientUserItem == null)
		{
			Empty();
			return;
		}
		// Reads the source's stored object through GetUserInfo. The nickname string is shared, not
		// cloned.
		tagUserInfo src = clientUserItem.GetUserInfo();
		lUserID = src.lUserID;
		lGameID = src.lGameID;
		lCustomID = src.lCustomID;
		nFaceID = src.nFaceID;
		cbGender = src.cbGender;
		szNickName = src.szNickName;
		nTableID = src.nTableID;
		nChairID = src.nChairID;
		nTableIdLast = src.nTableIdLast;
		nChairIdLast = src.nChairIdLast;
		nStatus = src.nStatus;
		lScore = src.lScore;
		lPoint = src.lPoint;
		lInsure = src.lInsure;
		lUserIngot = src.lUserIngot;
		dUserBeans = src.dUserBeans;
		cbInsureEnabled = src.cbInsureEnabled;
		lExperience = src.lExperience;
		lWinCount = src.lWinCount;
		lLostCount = src.lLostCount;
		lDrawCount = src.lDrawCount;
		lFleeCount = src.lFleeCount;
		wCurrLevelID = src.wCurrLevelID;
		dwExperience = src.dwExperience;
		dwUpgradeExperience = src.dwUpgradeExperience;
		lUpgradeRewardGold = src.lUpgradeRewardGold;
		lUpgradeRewardIngot = src.lUpgradeRewardIngot;
	}

	@Override
	public void Empty()
	{
		// Copying a new instance resets every field to its declared start: ids and counts 0,
		// nickname empty, table and chair invalid.
		SetUserItem(new tagUserInfo());
	}
}
