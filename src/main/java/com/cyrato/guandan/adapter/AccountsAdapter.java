/*
 * Shows saved accounts as rows with a face image, name, last-logon time and a delete button. It
 * keeps the caller's list object itself, so count and rows follow whatever that list holds when
 * the view next asks. A delete click closes the account popup, asks for confirmation, and on the
 * positive button posts the row position as an ACCOUNTS_SUB_DELET UI message rather than removing
 * the entry here.
 */
package com.cyrato.guandan.adapter;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrato.guandan.ClientApp;
import com.cyrato.guandan.GDefine;
import com.cyrato.guandan.R;
import com.cyrato.guandan.scene.popwindow.AccountList;

import define.Define;

import java.util.List;

import struct.tagAccounts;

import util.Util;

public class AccountsAdapter extends BaseAdapter implements OnClickListener{
	List<tagAccounts> m_AccountList;
	private class AccountItemView {
		ImageView      face;// 帐号头像
		TextView       name;// 帐号名称
		TextView       date;// 登录日期
		ImageButton    delet;// 删除按钮
	}
	
	public AccountsAdapter(List<tagAccounts> accountlist){
		m_AccountList = accountlist;
	}
	
	@Override
	public int getCount() {
		return m_AccountList.size();
	}

	@Override
	public Object getItem(int position) {
		return m_AccountList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AccountItemView itemview;
		// Only a fresh row inflates the layout and looks up its four child views; a recycled row
		// gets the same holder back from its tag, which saves repeated findViewById calls.
		if (convertView == null) {
			itemview = new AccountItemView();
			convertView = LayoutInflater.from(ClientApp.getInstance()).inflate(R.layout.account_item_view, null);
			itemview.face = (ImageView) convertView.findViewById(R.id.account_item_face);
			itemview.name = (TextView) convertView.findViewById(R.id.account_item_name);
			itemview.date = (TextView) convertView.findViewById(R.id.account_item_date);
			itemview.delet = (ImageButton) convertView.findViewById(R.id.account_item_delet);
			convertView.setTag(itemview);
		} else {
			itemview = (AccountItemView) convertView.getTag();
		}

		tagAccounts item = (tagAccounts) getItem(position);
		// Face ids wrap onto 16 drawables, which assumes head_01..head_16 have consecutive resource
		// ids. For example, face 18 maps to head_01 + 2.
		itemview.face.setImageResource(R.drawable.head_01+item.m_nFaceID%16);
		itemview.name.setText(item.m_szAccounts);
		itemview.date.setText(Util.getCurrentDate(item.m_lLastLogon,Define.DATE_MDHM));
		// The position tag is rewritten on every bind, so a recycled row's button always reports
		// its current position rather than the one it was first built for.
		itemview.delet.setTag(Integer.valueOf(position));
		itemview.delet.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		if(v.getTag() != null){
			AccountList.dismiss();
			// Declared final so the dialog listener below can use it after onClick returns.
			final int position = (Integer) v.getTag();
			tagAccounts item = (tagAccounts) getItem(position);
			
			DialogInterface.OnClickListener deletlisten = new DialogInterface.OnClickListener(){

		    	@Override
					public void onClick(DialogInterface dialog, int which) {
		    		dialog.dismiss();
						// The same listener serves both buttons; every choice closes the dialog,
						// and only the positive one sends the delete.
						if(which == DialogInterface.BUTTON_POSITIVE){
							ClientApp.sendUIMessage(GDefine.MSG_UI_ACCOUNTS, GDefine.ACCOUNTS_SUB_DELET, position, null);
						}
					}
					
		    };
		    ClientApp.onShowAlertDialog(GDefine.GAME_NAME,"是否删除帐号:"+item.m_szAccounts,0,deletlisten,deletlisten);
		}
	}
	

}
