/*
 * Provides the in-game chat popup with three tabs: preset phrases, an 80-item expression grid and
 * a log of received messages. The popup and its views are built on the first showChatControl and
 * reused; later calls only show it again. Outgoing text and expressions go through the Kernel.
 * Incoming ones are appended to m_ChatArray by the onRecord methods, and ReSelectAdapter reads
 * that list for the log tab. onInit empties it.
 */
package com.cyrato.guandan.gamescene.assist;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyrato.guandan.R;

import java.util.ArrayList;

import kernel.Kernel;

import util.Util;
import util.view.QPButton;

public class UserChatControl implements android.widget.RadioGroup.OnCheckedChangeListener
{
	public static final String TAG = "UserChatControl";
	PopupWindow m_Popupwindow;
	/**
	 * Set on first show and used by all adapters, so none of them can render before that.
	 */
	Context m_Context;
	ReSelectAdapter m_ReSelectAdapter;
	/**
	 * Log entries, where nIndex of -1 marks text and any other value marks an expression.
	 */
	ArrayList<tagChatInfo> m_ChatArray;
	
	ListView m_ListTxt;
	ListView m_ListRe;
	GridView m_GridEx;
	EditText m_edit_SendInfo;
	Kernel m_Kernel;
	public UserChatControl() 
	{
		m_ChatArray = new ArrayList<tagChatInfo>();
	}
	
	public void showChatControl(Activity activity)
	{
		// Fetched lazily; while it is null, sending quietly does nothing.
		if(m_Kernel == null)
		{
			m_Kernel = Kernel.getKernel();
		}
		
		if(m_Popupwindow == null)
		{
			m_Context = activity;
			View popupview = activity.getLayoutInflater().inflate(R.layout.pop_chatcontrol, null, false);
			
			// The popup is focusable, and it gets a background drawable, which PopupWindow needs
			// for outside touches to dismiss it.
			m_Popupwindow = new PopupWindow(popupview, Util.dip2px(400), Util.dip2px(260), true);
			m_Popupwindow.setBackgroundDrawable(new BitmapDrawable());
			m_Popupwindow.setOutsideTouchable(true);
			
			RadioGroup radioGroup = (RadioGroup)popupview.findViewById(R.id.chatcontrol_show_mode);
			radioGroup.setOnCheckedChangeListener(this);
			
			QPButton send = (QPButton)popupview.findViewById(R.id.chatcontrol_bt_send);
			send.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v)
				{
					// Sends the typed text before closing the popup.
					onChat();
					dismiss();
				}
			});
			
			m_edit_SendInfo = (EditText)popupview.findViewById(R.id.chatcontrol_edit_msg);
			
			m_ListTxt = (ListView)popupview.findViewById(R.id.chat_tx_select);
			m_GridEx = (GridView)popupview.findViewById(R.id.chat_ex_select);
			m_ListRe = (ListView)popupview.findViewById(R.id.chat_re_select);
			
			m_ListTxt.setAdapter(new TxtSelectAdapter());
			m_ListTxt.setOnItemClickListener(new AdapterView.OnItemClickListener() 
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
				{
					onChat(position);
				}
			});
			
			m_GridEx.setAdapter(new ExSelectAdapter());
			m_GridEx.setOnItemClickListener(new AdapterView.OnItemClickListener() 
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
				{
					onExpression(position);
				}
			});
			// Ten columns over 80 items gives 8 rows.
			m_GridEx.setNumColumns(10);
			
			// Kept in a field so the onRecord methods and onInit can refresh the log.
			m_ReSelectAdapter = new ReSelectAdapter();
			m_ListRe.setAdapter(m_ReSelectAdapter);
	
		}
		// Every call reaches this line, whether or not the popup was just built.
		m_Popupwindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}
	
	public void dismiss()
	{
		if(m_Popupwindow!=null)
		{
			m_Popupwindow.dismiss();
		}
	}
	
	/**
	 * Entries recorded before the popup is first built are still stored and appear once the
	 * adapter exists.
	 */
	public void onRecordMessage(String nickname, String msg)
	{
		tagChatInfo info = new tagChatInfo();
		info.szNickName = nickname;
		info.szMsg = msg;
		m_ChatArray.add(info);
		if(m_ReSelectAdapter!=null)
			m_ReSelectAdapter.notifyDataSetChanged();
	}
	
	public void onRecordExpression(String nickname, int index)
	{
		tagChatInfo info = new tagChatInfo();
		info.szNickName = nickname;
		// Stored unwrapped; the log view applies %80 when it picks the drawable.
		info.nIndex = index;
		m_ChatArray.add(info);
		if(m_ReSelectAdapter!=null)
			m_ReSelectAdapter.notifyDataSetChanged();
	}
	
	/**
	 * The grid position, 0 to 79, is sent directly as the expression index.
	 */
	protected void onExpression(int position)
	{
		dismiss();
		if(m_Kernel!=null)
			m_Kernel.SendGameExpression(position);
	}
	
	protected void onChat(int position)
	{
		dismiss();
		if(m_Context!=null)
		{
			// Assumes chatitem_00 and the next nine string ids are consecutive, matching the 10
			// rows of TxtSelectAdapter.
			String sendinfo = m_Context.getResources().getString(R.string.chatitem_00+position);
			// Preset phrases use the same send path as typed text.
			onChat(sendinfo);
		}
	}
	private void onChat(String sendinfo)
	{
		if(m_Kernel!=null)
		{
			// Null or empty text is dropped without sending.
			if(sendinfo!=null && !sendinfo.equals(""))
			{
				m_Kernel.SendGameChat(sendinfo);
			}
		}
	}
	protected void onChat()
	{
		//发送聊天
		String sendinfo = m_edit_SendInfo.getText().toString();
		// The edit box is cleared even when nothing was sent; this needs the popup to have been
		// built.
		onChat(sendinfo);
		m_edit_SendInfo.setText("");
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) 
	{
		// Exactly one of the three panes is visible per tab; INVISIBLE keeps their layout space.
		switch(checkedId)
		{
			case R.id.chatcontrol_rbt_words:
				m_GridEx.setVisibility(View.INVISIBLE);
				m_ListTxt.setVisibility(View.VISIBLE);
				m_ListRe.setVisibility(View.INVISIBLE);
				break;
			case R.id.chatcontrol_rbt_face:
				m_GridEx.setVisibility(View.VISIBLE);
				m_ListTxt.setVisibility(View.INVISIBLE);
				m_ListRe.setVisibility(View.INVISIBLE);
				break;
			case R.id.chatcontrol_rbt_record:
				m_GridEx.setVisibility(View.INVISIBLE);
				m_ListTxt.setVisibility(View.INVISIBLE);
				m_ListRe.setVisibility(View.VISIBLE);
				break;
		}
	}

	class ExSelectAdapter extends BaseAdapter
	{
		@Override
		public int getCount() {
			// 80 expressions, taken from consecutive drawable ids starting at e01. The log wraps
			// indexes with %80 to stay in this range.
			return 80;
		}
		@Override
		public Object getItem(int position) {
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		/**
		 * Reuses the recycled ImageView and only swaps its drawable.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			if(convertView == null)
			{
				convertView = new ImageView(m_Context);
			}
			((ImageView)convertView).setImageResource(R.drawable.e01+position);
			return convertView;
		}
	}
	
	class ReSelectAdapter extends BaseAdapter
	{
		@Override
		public int getCount() {
			return m_ChatArray.size();
		}
		@Override
		public Object getItem(int position) {
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			// The holder stored in the row's tag avoids repeating findViewById on recycled rows.
			ReInfoView itemview;
			if(convertView == null)
			{
				convertView = LayoutInflater.from(m_Context).inflate(R.layout.view_chatrecord_item, null);
				itemview = new ReInfoView();
				itemview.name = (TextView)convertView.findViewById(R.id.chatrecord_nickname);
				itemview.info = (TextView)convertView.findViewById(R.id.chatrecord_info);
				convertView.setTag(itemview);
			}else {
				itemview = (ReInfoView)convertView.getTag();
			}
			tagChatInfo info = m_ChatArray.get(position);
			itemview.name.setText(info.szNickName);
			// For an expression, an image span covers the whole placeholder text "ex" plus the
			// index; index 85 shows the drawable at e01 plus 5.
			if(info.nIndex!=-1)
			{
				ImageSpan span = new ImageSpan(m_Context, R.drawable.e01+info.nIndex%80);
				SpannableString spanStr = new SpannableString("ex"+info.nIndex);
				spanStr.setSpan(span, 0, spanStr.length(), Spannable.SPAN_MARK_MARK);
				itemview.info.setText(spanStr);
			}else {
				itemview.info.setText(m_ChatArray.get(position).szMsg);
			}
			return convertView;
		}
		class ReInfoView
		{
			TextView name;
			TextView info;
		}
		
	}
	class TxtSelectAdapter extends BaseAdapter
	{
		String[] szMsgInfo = new String[0];
		@Override
		public int getCount() {
			return 10;
		}
		@Override
		public Object getItem(int position) {
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// New rows are styled once as white, bold and antialiased; recycled rows keep that
			// style and only change text.
			if(convertView == null)
			{
				convertView = new TextView(m_Context);
				((TextView)convertView).setTextColor(Color.WHITE);
				((TextView)convertView).getPaint().setFakeBoldText(true);
				((TextView)convertView).getPaint().setAntiAlias(true);
			}
			((TextView)convertView).setText(m_Context.getResources().getString(R.string.chatitem_00 + position));
			return convertView;
		}
	}
	
	/**
	 * Clears the log and refreshes the log tab if it has been built.
	 */
	public void onInit()
	{
		m_ChatArray.clear();
		if(m_ReSelectAdapter!=null)
			m_ReSelectAdapter.notifyDataSetChanged();
	}
}
