/*
 * Shows a small centered popup that asks for a table password, stores the typed text in the
 * kernel's sTablePassWordTemp and then switches to the game scene. show() inflates a new view and
 * window on every call unless the previous window is still showing, and dismiss() only hides the
 * current window.
 */
package com.cyrato.guandan.scene.popwindow;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.cyrato.guandan.ClientApp;
import com.cyrato.guandan.R;
import com.cyrato.guandan.enum_ex.Navigation;

import kernel.Kernel;

import util.Util;
import util.view.QPButton;

public class EnterView {

	/**
	 * Holds the most recently built window, replaced by each show() call that gets past the
	 * isShowing check.
	 */
	static PopupWindow m_PopupWindow = null;
	
	/**
	 * 关闭图像
	 */
	public static void dismiss()
	{
		if(m_PopupWindow!=null)
			m_PopupWindow.dismiss();
	}
	
	public static void show(Activity activity)
	{
		if(m_PopupWindow!=null&&m_PopupWindow.isShowing())
			return;
		
		dismiss();
		
		View popupview= activity.getLayoutInflater().inflate(
				R.layout.pop_enter_2, null,false);
		// Both the view and the window are focusable so the EditText can take keyboard input; the
		// window is 270 by 220 dp, converted to pixels through Util.dip2px.
		popupview.setFocusable(true);
		m_PopupWindow = new PopupWindow(
				popupview,Util.dip2px(270),Util.dip2px(220), true);
		m_PopupWindow.setFocusable(true);
		m_PopupWindow.setOutsideTouchable(true);
		m_PopupWindow.setAnimationStyle(R.style.style_alpha_inout);
		final EditText edit = (EditText)popupview.findViewById(R.id.enter_enter_edit);
		QPButton set = (QPButton)popupview.findViewById(R.id.enter_enter_bt);
		set.setRes(R.drawable.bt_ok_up, R.drawable.bt_ok_down, 0);
		set.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The text is stored before ClientApp.showScene runs, so the game scene switch
				// already sees it; an empty field stores an empty string.
				Kernel.getKernel().sTablePassWordTemp = edit.getText().toString();
				ClientApp.showScene(Navigation.SCENE_GAME);
				dismiss();
			}
		});
		QPButton close =(QPButton)popupview.findViewById(R.id.enter_2_close);
		close.setRes(R.drawable.set_close_up, R.drawable.set_close_down, 0);
		close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				edit.setText("");
				dismiss();
			}
		});
		
		m_PopupWindow.showAtLocation(activity.getWindow()
				.getDecorView(), Gravity.CENTER, 0, 0);
	}
}
