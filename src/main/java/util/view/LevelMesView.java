/*
 * Shows a popup with the current user's level, experience and upgrade reward, read from the Kernel
 * singleton's own user item. The popup and its text views sit in static fields. They are built on
 * the first show and reused after that. Dismiss hides the popup and drops the cached Kernel, so
 * the next show fetches it again. Visitors get a toast instead of the popup.
 */
package util.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qp.lib_6603s.R;

import define.Define;

import kernel.AppMain;
import kernel.Kernel;

import util.Util;

public class LevelMesView {
	static PopupWindow m_PopupWindow;
	static TextView m_txt_exp;
	static TextView m_txt_level;
	static TextView m_txt_reward;
	static TextView m_txt_reward_title;
	static Kernel m_Kernel;
	
	/**
	 * Only the text and visibility are refreshed on each call; the layout is inflated once, with
	 * the first caller's activity, and kept.
	 */
	public static void showLevelMesView(Activity parent , View container){
       if(m_Kernel == null){
    	   m_Kernel = Kernel.getKernel();
       }
        if(m_Kernel.IsVistor())
        {
        	AppMain.onToastMsg(AppMain.getInstance().getString(R.string.vistor_error_able));
        }else{
        
        if(m_PopupWindow == null) {	
        	View popupview = parent.getLayoutInflater().inflate(R.layout.layout_level, null, false);
			m_PopupWindow = new PopupWindow(popupview, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,true);
			m_txt_exp = (TextView)popupview.findViewById(R.id.experience_txt);
			m_txt_level = (TextView)popupview.findViewById(R.id.rest_exp_txt);
			m_txt_reward = (TextView)popupview.findViewById(R.id.level_reward);
			m_txt_reward_title = (TextView)popupview.findViewById(R.id.level_reward_title);
			
			
		}
        // Below the maximum level, the remaining experience is upgrade experience minus current,
        // e.g. 1200 and 800 give 400. At the maximum, the experience and reward lines are hidden
        // and only the level line is shown.
        if(m_Kernel.GetMeUserItem().GetUserInfo().wCurrLevelID<Define.MAX_LV)
		{ 
			m_txt_exp.setVisibility(View.VISIBLE);
			m_txt_reward.setVisibility(View.VISIBLE);
			m_txt_reward_title.setVisibility(View.VISIBLE);
			m_txt_exp.setText("*当前经验/升级经验："+m_Kernel.GetMeUserItem().GetUserInfo().dwExperience+"/"+m_Kernel.GetMeUserItem().GetUserInfo().dwUpgradeExperience);
			m_txt_level.setText("*您现在是等级 "+m_Kernel.GetMeUserItem().GetUserInfo().wCurrLevelID+" ,升级还需 "+(m_Kernel.GetMeUserItem().GetUserInfo().dwUpgradeExperience-m_Kernel.GetMeUserItem().GetUserInfo().dwExperience)+" 经验值");
			m_txt_reward.setText( m_Kernel.GetMeUserItem().GetUserInfo().lUpgradeRewardGold + " 游戏币+ "+ m_Kernel.GetMeUserItem().GetUserInfo().lUpgradeRewardIngot + " 元宝");
		
		}else
		{
			m_txt_exp.setVisibility(View.GONE);
			m_txt_level.setText("*您现在是等级 "+m_Kernel.GetMeUserItem().GetUserInfo().wCurrLevelID+" ,已满级 ");
			m_txt_reward.setVisibility(View.GONE);
			m_txt_reward_title.setVisibility(View.GONE);
		}
         	// Anchored to the window's decor view at the left edge, vertically centred, with an x
         	// offset of 20 and Util.dip2px(70) as the y offset.
         	m_PopupWindow.showAtLocation(parent.getWindow().getDecorView(), Gravity.LEFT
         			| Gravity.CENTER_VERTICAL, 20, Util.dip2px(70));
        }
        
	}
	public static void dismiss() {
		 if(isDisplay())m_PopupWindow.dismiss();
		 if(m_Kernel!=null)
			 m_Kernel = null;
	     
	}
	
	private static boolean isDisplay() {
		return ((m_PopupWindow!=null) && m_PopupWindow.isShowing());
	}
}
