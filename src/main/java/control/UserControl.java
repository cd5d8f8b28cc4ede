package control;

import define.Define;

import include.IClientUserItem;

import java.util.ArrayList;

import kernel.Kernel;

import struct.tagUserInfo;
import struct.tagUserStatus;

//用户管理 广场本人与房间用户
public class UserControl {

	/**
	 * The live list: GameTableAdapter keeps this reference, so it is cleared, never replaced.
	 * Socket threads and the UI thread lock on it.
	 */
	private final ArrayList<IClientUserItem> m_UserList = new ArrayList<IClientUserItem>();
	private tagUserInfo m_MeUserItem;

	public void onInitUserControl()
	{
		onReleaseUserItem(true);
	}

	/**
	 * @param all true 全部清除(包括本人) false 只清除房间用户，保留本人
	 */
	public void onReleaseUserItem(boolean all)
	{
		synchronized (m_UserList) {
			m_UserList.clear();
			if (all)
				m_MeUserItem = null;
			else if (m_MeUserItem != null)
				m_UserList.add(m_MeUserItem);
		}
	}

	/**
	 * Adds the user or replaces the entry with the same id. Values the room does not send (-1, or
	 * plaza-only fields) are kept from the old entry.
	 */
	public void onEventUserEnter(tagUserInfo userInfo)
	{
		synchronized (m_UserList) {
			int index = indexOf(userInfo.lUserID);
			if (index < 0) {
				m_UserList.add(userInfo);
			} else {
				tagUserInfo old = m_UserList.get(index).GetUserInfo();
				if (userInfo.dUserBeans == -1) userInfo.dUserBeans = old.dUserBeans;
				if (userInfo.cbInsureEnabled == -1) userInfo.cbInsureEnabled = old.cbInsureEnabled;
				if (userInfo.lUserIngot == -1) userInfo.lUserIngot = old.lUserIngot;
				userInfo.lInsure = old.lInsure;
				userInfo.wCurrLevelID = old.wCurrLevelID;
				userInfo.dwExperience = old.dwExperience;
				userInfo.dwUpgradeExperience = old.dwUpgradeExperience;
				userInfo.lUpgradeRewardGold = old.lUpgradeRewardGold;
				userInfo.lUpgradeRewardIngot = old.lUpgradeRewardIngot;
				m_UserList.set(index, userInfo);
			}
			if (userInfo.lUserID == Kernel.getKernel().getLoginInfo().m_lUserId)
				m_MeUserItem = userInfo;
		}
	}

	public IClientUserItem getMeUserItem()
	{
		synchronized (m_UserList) {
			return m_MeUserItem;
		}
	}

	public IClientUserItem searchUserByUserID(long id)
	{
		synchronized (m_UserList) {
			int index = indexOf(id);
			return index < 0 ? null : m_UserList.get(index);
		}
	}

	public int getUserSum()
	{
		synchronized (m_UserList) {
			return m_UserList.size();
		}
	}

	public void onUserStatus(long userId, tagUserStatus status)
	{
		synchronized (m_UserList) {
			int index = indexOf(userId);
			//离开房间 (状态 0) 的用户不再列出
			if (index >= 0 && status.nStatus == Define.US_NULL)
				m_UserList.remove(index);
			else if (index >= 0)
				m_UserList.get(index).UpDataUserStatus(status);
		}
	}

	public ArrayList<IClientUserItem> getAllUser()
	{
		return m_UserList;
	}

	private int indexOf(long id)
	{
		for (int i = 0; i < m_UserList.size(); i++) {
			if (m_UserList.get(i).GetUserID() == id)
				return i;
		}
		return -1;
	}
}
