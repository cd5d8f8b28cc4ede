/*
 * Keeps a list of remembered login accounts in memory and persists it to private SharedPreferences
 * under keys accounts0, accounts1 and so on. Each record is eight fields joined by '#'.
 * onLoadAccounts rebuilds the list from storage. onUpDataAccounts and deletAccounts change the
 * list and then rewrite the whole store through onSaveAccounts, which writes only entries whose
 * platform is PLATFORM_ACCOUNT.
 */
package util;

import android.app.Activity;
import android.content.SharedPreferences;

import define.Define;

import java.util.ArrayList;

import kernel.AppMain;

import struct.tagAccounts;

public class AccountsHelp {
	public final static String TAG="AccountsHelp";
	
	public static final String RECORD_NAME="accountsrecord";
	public static final String ITEM_NAME="accounts";
	ArrayList<tagAccounts> m_AccountsList=new ArrayList<tagAccounts>();
	
	public void onLoadAccounts(Activity activity)
	{
		m_AccountsList.clear();
		SharedPreferences record = activity.getSharedPreferences(RECORD_NAME, activity.MODE_PRIVATE);
		if(record!=null)
		{
			int i=0;
			// Scanning stops at the first key that is absent or empty; a record whose field count
			// is not 8 is skipped, but the scan goes on.
			while(true)
			{
				String szAccounts=record.getString(ITEM_NAME+i, "");
				if(szAccounts==null||szAccounts.equals("")) break;
				//解码：账号|保存密码|最后登录时间|自动登录|头像ID|平台|ID|自定义头像ID
				if(Util.DEBUG_)Util.i(TAG,"加载用户信息["+i+"]");
				String[] info=szAccounts.split("#");
				if(info.length==8)
				{
					tagAccounts item=new tagAccounts();
					item.m_szAccounts=info[0];
					// "0" marks no saved password, so "abc#0#…" loads an empty password with
					// m_bSave false.
					item.m_szPass=info[1].equals("0")?"":info[1];
					item.m_bSave=!item.m_szPass.equals("");
					item.m_lLastLogon=Long.parseLong(info[2]);
					item.m_nAutoLogon=Integer.parseInt(info[3]);
					item.m_nFaceID=Integer.parseInt(info[4]);
					item.m_nPlatformID=Integer.parseInt(info[5]);
					item.m_lUserId=Long.parseLong(info[6]);
					item.m_lCustomID=Long.parseLong(info[7]);
					m_AccountsList.add(item);
				};
				i++;
			}
		}
	}
	
	
	//删除账号
	public boolean deletAccounts(int position)
	{
		boolean bSuccess=false;
		Util.i(TAG,"删除用户信息["+position+"]"+m_AccountsList.size());
		// Runs at most once; an out-of-range position breaks out before saving and returns false.
		while(true)
		{
			//删除
			if(position>=0&&m_AccountsList.size()>position)
			{
				m_AccountsList.remove(position);
				bSuccess=true;
			}
			else
			{
				break;
			}
			//保存
			onSaveAccounts(AppMain.getInstance());
			break;
		}
		return bSuccess;
	}
	
	
	public tagAccounts getAccounts(int index)
	{
		tagAccounts cAccounts=null;
		while(true)
		{
			if(index>=0&&m_AccountsList.size()>index)
			{
				cAccounts=m_AccountsList.get(index);
			}else break;
			break;
		}
		return cAccounts;
	}
	
	
	/**
	 * Picks the largest m_lLastLogon; on a tie the earlier entry wins, and an empty list gives
	 * null.
	 */
	public tagAccounts getLastAccounts()
	{
		tagAccounts cAccounts=null;
		for(int i=0;i<m_AccountsList.size();i++)
		{
			//第一个
			if(cAccounts==null)
			{
				cAccounts=m_AccountsList.get(i);
			}
			else
			{
				if(cAccounts.m_lLastLogon<m_AccountsList.get(i).m_lLastLogon)
				{
					cAccounts=m_AccountsList.get(i);
				}
			}
		}
		return cAccounts;
	}
	
	
	//获取账号列表
	public ArrayList<tagAccounts> getAccountsList()
	{
		// Returns the live list itself, so callers' changes affect what is saved next.
		return m_AccountsList;
	}
	
	
	
	//保存账号
	public void onSaveAccounts(Activity activity)
	{
		if(m_AccountsList.size()>=0)
		{
			SharedPreferences record = activity.getSharedPreferences(RECORD_NAME, activity.MODE_PRIVATE);
			SharedPreferences.Editor editor=record.edit();
			// The store is cleared before rewriting so deleted entries disappear; each key suffix
			// is the entry's list position i.
			editor.clear();
			for(int i=0;i<m_AccountsList.size();i++)
			{
				tagAccounts item=m_AccountsList.get(i);
				if(item.m_nPlatformID==Define.PLATFORM_ACCOUNT)
				{
					//编码：账号|保存密码|最后登录时间|自动登录|头像ID|平台|ID|自定义头像ID
					String info=item.m_szAccounts+"#"+(item.m_bSave?item.m_szPass:"0")+"#"+item.m_lLastLogon+"#"+item.m_nAutoLogon+"#"+item.m_nFaceID+"#"+item.m_nPlatformID+"#"+item.m_lUserId+"#"+item.m_lCustomID;
					Util.i(TAG,"保存用户信息["+i+"]"+item.m_szAccounts);
					editor.putString(ITEM_NAME+i,info );
				}
				
			}
			editor.commit();
		}
	}


	//更新账号信息
	public void onUpDataAccounts(tagAccounts acounts)
	{
		if(acounts==null||acounts.m_szAccounts==null||acounts.m_szAccounts.equals("")) return;
		// Runs at most once, and only for PLATFORM_ACCOUNT. An entry with the same account name is
		// updated in place; otherwise a copy made through set is appended, and then everything is
		// saved.
		while(acounts.m_nPlatformID==Define.PLATFORM_ACCOUNT)
		{
			//查找
			boolean bUpdata=false;
			for(int i=0;i<m_AccountsList.size();i++)
			{
				tagAccounts item=m_AccountsList.get(i);
				if(item.m_szAccounts.equals(acounts.m_szAccounts))
				{
					item.m_bSave=acounts.m_bSave;
					item.m_nAutoLogon=acounts.m_nAutoLogon;
					item.m_lLastLogon=acounts.m_lLastLogon;
					item.m_nFaceID=acounts.m_nFaceID;
					item.m_szPass=acounts.m_szPass;
					item.m_nPlatformID=acounts.m_nPlatformID;
					item.m_lCustomID=acounts.m_lCustomID;
					item.m_lUserId=acounts.m_lUserId;
					bUpdata=true;
					break;
				}
			}
			if(!bUpdata)
			{
				tagAccounts accounts=new tagAccounts();
				accounts.set(acounts);
				m_AccountsList.add(accounts);
				Util.i(TAG,"添加用户信息["+m_AccountsList.size()+"]"+m_AccountsList.toString());
			}
			//保存
			onSaveAccounts(AppMain.getInstance());
			break;
		}
	}

	
}
