/*
 * Shows a full-screen popup offering three ways to log in, and hands the chosen platform constant
 * to the kernel's onOtherLogin. Each of the three buttons shares one listener, which first closes
 * the window and then branches on the view id; the visitor choice also opens a progress dialog on
 * the captured activity. The window stays in a static field across calls and is built again only
 * when none exists or its content was inflated for another activity. Touching the popup's
 * background also closes it.
 */
package com.cyrato.guandan.scene.popwindow;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cyrato.guandan.R;

import define.Define;

import kernel.Kernel;

import util.view.QPButton;

/**登陆时候的平台选择界面*/
public class PlatformChoose {

	/**
	 * Created on the first show and reused while the same activity shows it, so the click listener
	 * keeps the activity that shows it.
	 */
	static PopupWindow m_PopupWindow;
	
	//--------------------------------------------------------
	public static void show(final Activity activity){
		if (m_PopupWindow == null || m_PopupWindow.getContentView().getContext() != activity) {
			LayoutInflater ll = activity.getLayoutInflater();
			View popupview = ll.inflate(R.layout.pop_platformchoose, null, false);
			// The last argument makes the window focusable.
			m_PopupWindow = new PopupWindow(popupview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true);
			// An empty BitmapDrawable is set as the background so the window reacts to touches
			// outside it, which setOutsideTouchable relies on.
			m_PopupWindow.setBackgroundDrawable(new BitmapDrawable());
			m_PopupWindow.setOutsideTouchable(true);
			m_PopupWindow.setAnimationStyle(R.style.style_alpha_inout);
			
			//------------------------------------------
			View.OnClickListener clickListener = new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					// The window closes before any login call. An id that matches none of the
					// cases just closes it.
					dismiss();   				
   					switch (v.getId()) {
					   case R.id.platformchoose_renren:{
						   Kernel.getKernel().onOtherLogin(Define.PLATFORM_RENREN);
						   break;
					   }
					   case R.id.platformchoose_weibo:{
						   Kernel.getKernel().onOtherLogin(Define.PLATFORM_SINA);
						   break;
					   }
					   case R.id.platformchoose_visitor:{
						   // Only the visitor path shows a progress dialog. The dialog is built
						   // for the activity captured when the window was created.
						   DialogProgress.createDialog(activity).show();
						   Kernel.getKernel().onOtherLogin(Define.PLATFORM_VISITOR);
						   break;
					   }
   					}
				}
			};
			//------------------------------------------
			//人人
			QPButton bt_renren = (QPButton)popupview.findViewById(R.id.platformchoose_renren);
			bt_renren.setOnClickListener(clickListener);
			//微博
			QPButton bt_webo = (QPButton)popupview.findViewById(R.id.platformchoose_weibo);
			bt_webo.setOnClickListener(clickListener);
			//游客
			QPButton bt_visitor = (QPButton)popupview.findViewById(R.id.platformchoose_visitor);
			bt_visitor.setOnClickListener(clickListener);			
			//------------------------------------------
			//消除窗口事件
			popupview.setOnTouchListener(new View.OnTouchListener(){
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// The content fills the screen, so a touch on any empty area closes the
					// window. Returning false leaves the event unconsumed.
					m_PopupWindow.dismiss();
					return false;
				}      
			});			
			//------------------------------------------
		}	
		
		//显示窗口
		m_PopupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}
	
	//--------------------------------------------------------
	public static void dismiss(){
		// Guards a dismiss that comes before the first show.
		if (m_PopupWindow != null) {
			m_PopupWindow.dismiss();
		}
	}
	
}
