/*
 * Shows a centered, focusable announcement popup of 410 by 258 dp that displays the given message
 * with a close button. A new window is built on each show() unless the previous one is still
 * showing, in which case the new message is dropped.
 */
package com.cyrato.guandan.scene.popwindow;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyrato.guandan.R;

import util.Util;
import util.view.QPButton;

public class NoticeView {

	static PopupWindow m_PopupWindow = null;
	
	/**
	 * 关闭图像
	 */
	public static void dismiss()
	{
		if(m_PopupWindow!=null)
			m_PopupWindow.dismiss();
	}
	
	public static void show(Activity activity,String msg)
	{
		if(m_PopupWindow!=null&&m_PopupWindow.isShowing())
			return;
		
		dismiss();
		
		View popupview= activity.getLayoutInflater().inflate(
				R.layout.pop_notice, null,false);
		popupview.setFocusable(true);
		m_PopupWindow = new PopupWindow(
				popupview,Util.dip2px(410),Util.dip2px(258), true);
		m_PopupWindow.setFocusable(true);
		m_PopupWindow.setOutsideTouchable(true);
		m_PopupWindow.setAnimationStyle(R.style.style_alpha_inout);

		QPButton close = (QPButton)popupview.findViewById(R.id.notice_close);
		close.setRes(R.drawable.notice_close_up, R.drawable.notice_close_down, 0);
		close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		
		TextView msgView = (TextView)popupview.findViewById(R.id.notice_msg);
		
		// A message that is empty or only whitespace shows the placeholder "暂无公告" (no announcement
		// yet); any other message is shown untrimmed.
		msgView.setText(msg.trim().equals("") ? "暂无公告" : msg);
		
		m_PopupWindow.showAtLocation(activity.getWindow()
				.getDecorView(), Gravity.CENTER, 0, 0);
	}
}
