/*
 * Shows a centered popup sized to its layout, with two buttons for choosing a system face or a
 * custom face; both are wired to the caller's listener. Each call closes the previous window and
 * builds a new one.
 */
package com.cyrato.guandan.scene.popwindow;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.cyrato.guandan.R;

public class UpLoadFaceMode {

	static PopupWindow m_PopupWindow;
	
	//-----------------------------------------------------------
	public static void dismiss(){
		if (m_PopupWindow != null) {
			m_PopupWindow.dismiss();
		}
	}
	
	//------------------------------------------------------------
	public static void showUpLoadFaceSelect(final Activity activity,View.OnClickListener clickListener){
		// Closes the old window before the field is overwritten, since after that it could no
		// longer be reached to close it.
		dismiss();
		LayoutInflater ll = activity.getLayoutInflater();
		View popupview = ll.inflate(R.layout.pop_uploadfacemode, null, false);
		
		// The window takes the size of its layout.
		m_PopupWindow = new PopupWindow(popupview, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// The empty background lets the window react to touches outside it.
		m_PopupWindow.setBackgroundDrawable(new BitmapDrawable());
		m_PopupWindow.setOutsideTouchable(true);
		m_PopupWindow.setAnimationStyle(R.style.style_alpha_inout);
		//监听事件
		if (clickListener != null) {
			Button bt_system = (Button)popupview.findViewById(R.id.uploadfacemode_system);	
			Button bt_custom = (Button)popupview.findViewById(R.id.uploadfacemode_custom);	
			bt_system.setOnClickListener(clickListener);
			bt_custom.setOnClickListener(clickListener);
		}
		
		//显示窗口
		m_PopupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		
	}
	
	//--------------------------------------------------------
}
