/*
 * Fills and shows a centered popup with one user's head image, gender flag, nickname, game id,
 * score and win/loss record. The window and its six view references are static; they are built
 * when none exists or the activity changes, and reused otherwise. Every call first closes any open
 * copy, returns early for a missing user, then rewrites every field before showing.
 */
package com.cyrato.guandan.scene.popwindow;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyrato.guandan.R;

import define.Define;

import include.IClientUserItem;

import kernel.Kernel;

import util.CustomFaceManage;
import util.Util;

public class UserInfoView {

	static PopupWindow m_PopupWindow;
	
	static ImageView m_img_head;
	static ImageView m_img_gender;
	static TextView  m_txt_name;
	static TextView  m_txt_id;
	static TextView  m_txt_score;
	static TextView  m_txt_win;
	
	//---------------------------------------------------------------
	public static void dismiss(){
		if (m_PopupWindow != null) {
			m_PopupWindow.dismiss();
		}
	}
	
	//显示用户信息
	//useritem = 用户数据
	//activity = 当前触发用户信息的UI
	public static void showUserInfo(Activity activity,IClientUserItem useritem){
		dismiss();
		// A null item or user id 0 counts as no user. Nothing is shown, though an open window has
		// already been closed.
		if (useritem == null || useritem.GetUserID() == 0) {
			return;
		}
		//--------------------------------------------------------------
		if (m_PopupWindow == null || m_PopupWindow.getContentView().getContext() != activity) {
			LayoutInflater ll = activity.getLayoutInflater();
			View popupview = ll.inflate(R.layout.pop_userinfo, null, false);
			m_PopupWindow = new PopupWindow(popupview, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			m_PopupWindow.setBackgroundDrawable(new BitmapDrawable());
			m_PopupWindow.setOutsideTouchable(true);
			m_PopupWindow.setAnimationStyle(R.style.style_alpha_inout);
			
			m_img_head = (ImageView)popupview.findViewById(R.id.pop_userinfo_img_head);
			m_img_gender = (ImageView)popupview.findViewById(R.id.pop_userinfo_flg_gender);
			m_txt_name = (TextView)popupview.findViewById(R.id.pop_userinfo_txt_name);

			m_txt_id = (TextView)popupview.findViewById(R.id.pop_userinfo_txt_id);
			m_txt_score = (TextView)popupview.findViewById(R.id.pop_userinfo_txt_score);
			m_txt_win = (TextView)popupview.findViewById(R.id.pop_userinfo_txt_win);
		}
		
		
		//设置参数
		if (useritem.GetCustomID() != 0){
			// A non-zero custom id means the user's own picture is used. If no bitmap comes back,
			// the default head is shown instead.
			Bitmap bm = CustomFaceManage.getInstance().getBitmap(useritem.GetUserID(), useritem.GetCustomID());
			if (bm != null) {
				m_img_head.setImageBitmap(bm);
			}
			else{
				m_img_head.setImageResource(R.drawable.head_def);
			}
		}
		else{
			// A preset face is picked by face id mod 16, added to head_01. For example, face 18
			// gives offset 2, the third image. This needs 16 consecutive head resource ids.
			m_img_head.setImageResource(useritem.GetFaceID() % 16 + R.drawable.head_01);
		}
		// GENDER_MANKIND shows player_gender_1; any other value shows player_gender_0.
		m_img_gender.setBackgroundResource((useritem.GetGender() == Define.GENDER_MANKIND) ?  R.drawable.player_gender_1 : R.drawable.player_gender_0);
		//分/币
		if ((Kernel.getKernel().getCurRoomType() & Define.GAME_GENRE_GOLD) == 0 && (Kernel.getKernel().getCurRoomType() & Define.GAME_GENRE_MATCH) == 0) {
			// Rooms with neither the gold nor the match genre bit show the user's points.
			m_txt_score.setText(Util.getFormatScore(useritem.getUserPoint(),"#,##0.00"));
		}
		else{
			// Gold or match rooms show the score instead, in the same format.
			m_txt_score.setText(Util.getFormatScore(useritem.GetUserScore(),"#,##0.00"));
		}
		m_txt_name.setText(useritem.GetNickName());
		m_txt_id.setText(String.valueOf(useritem.GetGameID()));
		// For example, a rate of 60 with 3 wins and 2 losses reads "60% 3胜 2负".
		m_txt_win.setText(String.valueOf(useritem.GetUserWinRate()) +"% " + useritem.GetUserWinCount() + "胜 "+ useritem.GetUserLostCount()+ "负");
		//显示窗口
		m_PopupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		
	}
	
	
	
	//---------------------------------------------------------------
}
