/*
 * Popup for entering a table password, sized 270 by 220 dp and centred on the activity. It opens
 * prefilled with the password saved for the current user ID and target room's server ID, and a
 * prompt image shows whether one was saved. Confirming sends the text to the kernel, saves it
 * under the same user and server IDs, and closes the popup; the close button only closes it.
 */
package com.cyrato.guandan.scene.popwindow;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.cyrato.guandan.R;

import kernel.Kernel;

import util.Util;
import util.view.QPButton;

public class EnterSetView {
	
	static PopupWindow m_PopupWindow;
	
	public static void dismiss(){
		if(m_PopupWindow != null) m_PopupWindow.dismiss();
	}
	
	public static void show(final Activity activity){
		// A call while the popup is already showing leaves it as it is, with no rebuild and no
		// reset of the field.
		if(m_PopupWindow != null && m_PopupWindow.isShowing()) return;
		dismiss();
		
		final Kernel m_Kernel = Kernel.getKernel();
		
		View popupview = activity.getLayoutInflater().inflate(R.layout.pop_enter_1, null, false);
		popupview.setFocusable(true);
		// The size is fixed in dp and turned into pixels, so the layout scales with screen
		// density.
		m_PopupWindow = new PopupWindow(popupview, Util.dip2px(270.0F), Util.dip2px(220.0F), true);
		m_PopupWindow.setFocusable(true);
		m_PopupWindow.setOutsideTouchable(true);
		m_PopupWindow.setAnimationStyle(R.style.style_alpha_inout);
		
		ImageView msgView = (ImageView)popupview.findViewById(R.id.enter_msg);
		final EditText edit = (EditText)popupview.findViewById(R.id.enter_set_edit);
		QPButton set = (QPButton)popupview.findViewById(R.id.enter_set_bt);
		set.setRes(R.drawable.bt_ok_up, R.drawable.bt_ok_down, 0);
		set.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The password is sent to the table first, then stored, so the next show for the
				// same user and server opens with this text filled in.
				m_Kernel.SendTablePassWord(edit.getText().toString());
				m_Kernel.getConfig().saveRoomPassWord(
						m_Kernel.GetMeUserItem().GetUserID(), 
						m_Kernel.getTagerRoom().nServerID, 
						edit.getText().toString());
				dismiss();
			}
		});
		
		String sPassWord = m_Kernel.getConfig().getRoomPassWord(
				m_Kernel.GetMeUserItem().GetUserID(), 
				m_Kernel.getTagerRoom().nServerID);
		// An empty result means nothing is saved: the enter_text4 prompt shows with an empty
		// field; otherwise the enter_text1 prompt shows with the saved password.
		if(sPassWord.equals("")){
			msgView.setBackgroundResource(R.drawable.enter_text4);
			edit.setText("");
		}else{
			msgView.setBackgroundResource(R.drawable.enter_text1);
			edit.setText(sPassWord);
		}
		
		QPButton close = (QPButton)popupview.findViewById(R.id.enter_1_close);
		close.setRes(R.drawable.set_close_up, R.drawable.set_close_down, 0);
		close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		
		m_PopupWindow.showAtLocation(activity.getWindow().getDecorView(), 
				Gravity.CENTER, 0, 0);
	}
	
	
}
