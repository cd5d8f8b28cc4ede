/*
 * Drives the sign-in and low-balance allowance popup. showAwardView builds a full-screen popup
 * once, resets it to the sign-in tab and asks the kernel for sign-in data. Replies come in through
 * initCheckInto and initBaseInsure, while checkDone and baseInsureGeted adjust the view locally
 * after a successful action. The update paths return early while no popup exists, and
 * recycleBitmap tears the popup and bitmaps down so that the next show rebuilds them.
 */
package com.cyrato.guandan.scene.popwindow;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyrato.guandan.R;

import cmd.modify.CMD_GP_BaseEnsureParamter;
import cmd.modify.CMD_GP_CheckInInfo;

import define.Define;

import kernel.Kernel;

import util.Util;

/**
 * 奖励(签到、低保). All state is static like BankView. Each show asks for the check-in info; the
 * scene passes the replies in (initCheckInto, then initBaseInsure).
 */
public class AwardView {
	static PopupWindow m_PopupWindow;

	static View qdLayout;					// 签到布局
	static View ljLayout;					// 低保布局
	static RadioGroup m_Radio;				// 切换(签到、低保)

	static TextView m_txt_TopMes;			// 今日签到提示
	static ImageView m_img_Day;			// 连续签到天数
	static ImageView m_btCheckIn;			// 签到
	/**
	 * Indexed by day from 0 to LEN_WEEK-1 and filled in the build loop below.
	 */
	static ImageView[] m_img_DayPic = new ImageView[Define.LEN_WEEK];
	static ImageView[] m_img_DayFlag = new ImageView[Define.LEN_WEEK];
	static TextView[] m_txt_DayGold = new TextView[Define.LEN_WEEK];

	static ImageView m_btTake;				// 领取低保
	static TextView m_txt_Condition;
	static TextView m_txt_Times;
	static TextView m_txt_Money;

	static Bitmap numBitmap;				// 数字图
	static Bitmap dayBitmap;				// 天数位图

	/**
	 * Count of consecutive signed-in days; days with an index below it are drawn as checked.
	 */
	static int wSeriesDate;
	static boolean bTodayChecked;
	/**
	 * initCheckInto replaces this with the reply's own array, and each redraw reads one entry per
	 * day from it.
	 */
	static long[] lRewardGold = new long[Define.LEN_WEEK];

	public static void showAwardView(final Activity activity) {
		// Views and listeners are built only on the first show, or after recycleBitmap has nulled
		// the popup.
		if (m_PopupWindow == null) {
			View popupview = activity.getLayoutInflater().inflate(R.layout.layout_award, null, false);
			m_PopupWindow = new PopupWindow(popupview,
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
			m_PopupWindow.setBackgroundDrawable(new BitmapDrawable());
			m_PopupWindow.setOutsideTouchable(true);
			m_PopupWindow.setAnimationStyle(R.style.style_alpha_inout);

			qdLayout = popupview.findViewById(R.id.qd_layout);
			ljLayout = popupview.findViewById(R.id.lj_layout);
			m_Radio = (RadioGroup) popupview.findViewById(R.id.qd_radio);
			m_Radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					switchView();
				}
			});

			m_txt_TopMes = (TextView) popupview.findViewById(R.id.qd_top_mes);
			m_img_Day = (ImageView) popupview.findViewById(R.id.qd_day);
			m_btCheckIn = (ImageView) popupview.findViewById(R.id.qd_btn);
			// day_N_pic, day_N_qd_flag, day_N_text 的id连续
			for (int i = 0; i < Define.LEN_WEEK; i++) {
				// Relies on the three ids of each day being consecutive: day 2 (i = 1) uses
				// day_1_pic + 3, day_1_qd_flag + 3 and day_1_text + 3.
				m_img_DayPic[i] = (ImageView) popupview.findViewById(R.id.day_1_pic + i * 3);
				m_img_DayFlag[i] = (ImageView) popupview.findViewById(R.id.day_1_qd_flag + i * 3);
				m_txt_DayGold[i] = (TextView) popupview.findViewById(R.id.day_1_text + i * 3);
			}

			m_btTake = (ImageView) popupview.findViewById(R.id.lj_btn);
			m_txt_Condition = (TextView) popupview.findViewById(R.id.lj_condition);
			m_txt_Times = (TextView) popupview.findViewById(R.id.lj_times);
			m_txt_Money = (TextView) popupview.findViewById(R.id.lj_money);

			View.OnClickListener listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int id = v.getId();
					if (id == R.id.qd_btn) {
						Kernel.getKernel().CheckIn();
					} else if (id == R.id.lj_btn) {
						Kernel.getKernel().getBaseInsure();
					} else {
						// Any other view given this listener, here the two close buttons,
						// dismisses the popup.
						m_PopupWindow.dismiss();
					}
				}
			};
			m_btCheckIn.setOnClickListener(listener);
			m_btTake.setOnClickListener(listener);
			popupview.findViewById(R.id.qd_close).setOnClickListener(listener);
			popupview.findViewById(R.id.lj_close).setOnClickListener(listener);
		}

		// Each show starts on the sign-in tab; switchView is called directly because check() with
		// an already checked id fires no change callback.
		m_Radio.check(R.id.qd_);
		switchView();
		m_PopupWindow.showAtLocation(activity.getWindow().getDecorView(),
				Gravity.CENTER, 0, 0);
		// The query is sent after showing, so the days keep their stored values until
		// initCheckInto redraws them.
		Kernel.getKernel().QueryCheckinInfo();
	}

	private static void switchView() {
		boolean bCheckIn = m_Radio.getCheckedRadioButtonId() == R.id.qd_;
		qdLayout.setVisibility(bCheckIn ? View.VISIBLE : View.GONE);
		ljLayout.setVisibility(bCheckIn ? View.GONE : View.VISIBLE);
	}

	//签到信息
	public static void initCheckInto(CMD_GP_CheckInInfo cmd) {
		wSeriesDate = cmd.wSeriesDate;
		bTodayChecked = cmd.bTodayChecked;
		lRewardGold = cmd.lRewardGold;
		updateCheckIn();
	}

	//签到成功
	public static void checkDone() {
		// Advances the count locally instead of querying again, so 2 becomes 3 and day index 2 is
		// drawn as checked.
		wSeriesDate++;
		bTodayChecked = true;
		updateCheckIn();
	}

	private static void updateCheckIn() {
		// With no popup the views don't exist; the stored state waits for a later redraw.
		if (m_PopupWindow == null) return;
		m_txt_TopMes.setText(bTodayChecked ? "今日已签到，明天再来吧！" : "今日还未签到！");
		m_btCheckIn.setEnabled(!bTodayChecked);
		// 已签的天数用 qd_dayN_1 并显示签到标记
		for (int i = 0; i < Define.LEN_WEEK; i++) {
			boolean bChecked = i < wSeriesDate;
			// The images for successive days sit two ids apart: with wSeriesDate 3, index 2 uses
			// qd_day1_1 + 4 and index 3 uses qd_day1_0 + 6.
			m_img_DayPic[i].setImageResource((bChecked ? R.drawable.qd_day1_1 : R.drawable.qd_day1_0) + i * 2);
			m_img_DayFlag[i].setVisibility(bChecked ? View.VISIBLE : View.INVISIBLE);
			m_txt_DayGold[i].setText(Util.getFormatScore(lRewardGold[i], "#,##0"));
		}

		// 连续天数 qd_day_num 为10格数字图
		if (numBitmap == null) {
			numBitmap = BitmapFactory.decodeResource(m_img_Day.getResources(), R.drawable.qd_day_num);
			// numw below is width / 10; when the width is not a multiple of 10 the image goes
			// through Util.onZoomImage first.
			if (numBitmap.getWidth() % 10 != 0)
				numBitmap = Util.onZoomImage(numBitmap, 10, 1);
		}
		int numw = numBitmap.getWidth() / 10;
		int numh = numBitmap.getHeight();
		// One cell is copied per digit: for 12 the bitmap is 2*numw wide, and digit '2' is copied
		// from source x = 2*numw to x = numw.
		String dayStr = "" + wSeriesDate;
		// The previous count image is recycled before a new one takes its place on the view.
		if (dayBitmap != null) dayBitmap.recycle();
		dayBitmap = Bitmap.createBitmap(numw * dayStr.length(), numh, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(dayBitmap);
		for (int i = 0; i < dayStr.length(); i++) {
			Util.DrawImage(canvas, numBitmap, i * numw, 0, (dayStr.charAt(i) - '0') * numw, 0, numw, numh);
		}
		m_img_Day.setImageBitmap(dayBitmap);
	}

	//低保参数
	public static void initBaseInsure(CMD_GP_BaseEnsureParamter cmd) {
		// Parameters that arrive while no popup exists are dropped, not stored.
		if (m_PopupWindow == null) return;
		m_txt_Condition.setText("金币低于" + Util.getFormatScore(cmd.lScoreCondition, "#,##0") + "时可领取");
		m_txt_Money.setText("每次领取" + Util.getFormatScore(cmd.lScoreAmount, "#,##0") + "金币");
		m_txt_Times.setText("每日可领取" + cmd.cbTakeTimes + "次");
		// Enabled on every parameter reply; baseInsureGeted disables it until the next reply.
		m_btTake.setEnabled(true);
	}

	//低保领取成功 下次打开重新查询
	public static void baseInsureGeted() {
		if (m_btTake != null) m_btTake.setEnabled(false);
	}

	/**
	 * Called when the scene quits: the popup belongs to that scene, so it is dropped and built
	 * again on the next show.
	 */
	public static void recycleBitmap() {
		// Dismissed and nulled so that showAwardView rebuilds it against the next activity.
		if (m_PopupWindow != null) {
			m_PopupWindow.dismiss();
			m_PopupWindow = null;
		}
		// Both bitmaps are nulled after recycling, so updateCheckIn decodes the digit image again
		// and makes a new count image.
		if (dayBitmap != null && !dayBitmap.isRecycled()) dayBitmap.recycle();
		dayBitmap = null;
		if (numBitmap != null && !numBitmap.isRecycled()) numBitmap.recycle();
		numBitmap = null;
	}
}
