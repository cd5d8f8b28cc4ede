/*
 * Keeps one user's order records in a static in-memory list and mirrors it to the private
 * SharedPreferences file "game_oder". Each record is stored under a key user_<id>_<n> as five
 * fields joined by '#'. getOderList switches the cache to a new user id and reloads that user's
 * records. AddOder accepts a record only for the user currently cached, appends it, and rewrites
 * the whole list. Call getOderList for a user before AddOder will accept that user's records.
 */
package util;

import android.app.Activity;
import android.content.SharedPreferences;

import java.util.ArrayList;

import kernel.AppMain;

import struct.tagOderResult;

public class OderManage {
	public final static String TAG = "OderManage";

	private static String RECORD_NAME = "game_oder";//记录类名
	private static String ITEM_NAME = "user_";//每个用户名
	/**
	 * Starts at 0, so a first getOderList(0) sees no id change and returns the empty list without
	 * loading.
	 */
	private static long lCurUserID = 0;//当前用户id
	private static ArrayList<tagOderResult> m_OderResult = new ArrayList<tagOderResult>();//缓存的当前用户订单信息
	/**
	 * 加载订单信息
	 */
	private static void LoadOder(long lUserID)
	{
		if(lCurUserID != lUserID)//当前用户id已改变
		{
			lCurUserID = lUserID;
			load();//重新加载
		}
	}
	/**
	 * 获取订单列表
	 */
	public static ArrayList<tagOderResult> getOderList(long lUserID)
	{
		if(lUserID != lCurUserID)
			LoadOder(lUserID);
		return m_OderResult;
	}
	/**
	 * 添加订单数据
	 * @param pData  订单结果
	 */
	public static boolean AddOder(long lUserID, tagOderResult pData)
	{
		// A record for any other user is dropped and false is returned, even if that user was
		// cached earlier.
		if(lUserID == lCurUserID)//只接受当前用户的订单
		{
			return add(pData);
		}
		return false;
	}
	/**
	 * 内部添加订单数据
	 */
	private static boolean add(tagOderResult pData)
	{
		if (pData != null) 
		{
			m_OderResult.add(pData);
			// Each add rewrites every cached record, so the cost grows with the list size.
			save();
			return true;
		}
		return false;
	}

	/**
	 * 加载本地订单列表方法
	 */
	private static void load() {
		m_OderResult.clear();
		SharedPreferences preferences = AppMain.getInstance().getSharedPreferences(RECORD_NAME, Activity.MODE_PRIVATE);
		if (preferences != null) {
			int nID = 0;
			while (true) {
				// Keys must be contiguous from 0: for user 7 this reads user_7_0, user_7_1 and so
				// on, and stops at the first missing or empty value.
				String key = ITEM_NAME + lCurUserID + "_" + nID;
				String szOderInfo = preferences.getString(key, "");
				if (szOderInfo == null || szOderInfo.equals(""))// 已经读取到最后值
					break;
				Util.i(TAG, "加载订单信息["+nID+"]" + szOderInfo);
				String[] output = szOderInfo.split("#");
				// An entry that does not split into exactly five parts is skipped, for example one
				// whose field contains '#', but nID still advances so later entries still load.
				if (output.length == 5) // 应该是5项
				{
					tagOderResult data = new tagOderResult();
					data.szName = output[0];
					data.szDescribe = output[1];
					data.szResullt = output[2];
					data.szOder = output[3];
					// A non-numeric fifth field throws NumberFormatException out of load.
					data.lTime = Long.parseLong(output[4]);
					m_OderResult.add(data);
				}
				nID++;
			}
		}
	}

	/**
	 * 保存本地订单列表方法
	 */
	private static void save() {
		//没有订单数据时不保存
		if(m_OderResult.size() > 0)
		{
			SharedPreferences preferences = AppMain.getInstance().getSharedPreferences(RECORD_NAME, Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			// Clearing removes every key in the file, including other users' entries, so only the
			// current user's records remain after commit.
			editor.clear();
			for (int i = 0; i < m_OderResult.size(); i++) {
				tagOderResult data = m_OderResult.get(i);
				String key = ITEM_NAME + lCurUserID + "_" + i;
				String info = data.szName + "#" + data.szDescribe + "#" + data.szResullt + "#" + data.szOder + "#" + data.lTime;
				Util.i(TAG, "保存订单信息["+i+"]" + info);
				editor.putString(key, info);
			}
			// commit writes synchronously on the calling thread.
			editor.commit();
		}
	}
}
