/*
 * Shows the user's accounts as a drop-down list under an anchor view and reports the tapped row
 * back to the UI. One static popup is kept, and each call closes the previous one before building
 * a new window, so only one list is open at a time. A tap closes the list and posts
 * MSG_UI_ACCOUNTS with sub-code ACCOUNTS_SUB_CHANGE and the row position.
 */
package com.cyrato.guandan.scene.popwindow;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cyrato.guandan.ClientApp;
import com.cyrato.guandan.GDefine;
import com.cyrato.guandan.R;
import com.cyrato.guandan.adapter.AccountsAdapter;

import java.util.List;

import struct.tagAccounts;

/**
 * 账号列表
 */
public class AccountList {
	static PopupWindow m_PopupWindow;
	/**@param view 需要将窗口挂靠的控件
	 * @param accountList 账号信息列表数据
	 * */
	public static void showAccountsList(final Activity activity, View view, 
			List<tagAccounts> accountList, int popWindowWidth){
		// A null list returns before dismiss, so any list already open stays on screen.
		if(null == accountList) return;
		
		dismiss();
		
		View popupview = activity.getLayoutInflater().inflate(R.layout.accounts_list,
	            null, false);
		m_PopupWindow = new PopupWindow(popupview, 
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    	// The popup is given a non-null background so that, on older platform versions, outside
    	// touches and the back key can close it.
    	m_PopupWindow.setBackgroundDrawable(new BitmapDrawable());
    	m_PopupWindow.setOutsideTouchable(true);

    	m_PopupWindow.setAnimationStyle(R.style.style_alpha_inout);
    	
    	
		ListView AccountListView = (ListView)popupview.findViewById(R.id.accounts_listview);
		AccountListView.setAdapter(new AccountsAdapter(accountList));
		AccountListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> adapterview,View view, int position,long id) {
				// The list is closed before the message is posted; position is the adapter index,
				// so the first account sends 0.
				dismiss();
				// 将所选账号的位置通知界面
				ClientApp.sendUIMessage(GDefine.MSG_UI_ACCOUNTS, GDefine.ACCOUNTS_SUB_CHANGE, position, null);
			}
		});

    	m_PopupWindow.showAsDropDown(view);
	}
	public static void dismiss(){
		if(m_PopupWindow!=null) m_PopupWindow.dismiss(); 	
  	}
}
