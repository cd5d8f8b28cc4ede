/*
 * Presents a full-screen exchange popup with two tabs, one turning ingots and one turning game
 * beans into game coins, each in three fixed amounts. The window and all widget references are
 * built only on the first onShowView, which also asks the kernel for the exchange parameters.
 * Later calls only refresh the balances, reapply the tab choice and show the window again.
 * initExchageParameter fills the per-amount labels from two rates, and initMyData reads the
 * balances from the kernel's own user item. Visitor accounts get a toast instead of the window.
 */
package com.cyrato.guandan.scene.popwindow;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.cyrato.guandan.R;

import java.text.NumberFormat;

import kernel.AppMain;
import kernel.Kernel;

public class ExchangeView {
	
	/**
	 * Looked up lazily in onShowView and cleared by dismiss(), so every showing fetches
	 * Kernel.getKernel() again before any button uses it.
	 */
	static Kernel m_Kernel;
	/**
	 * Created once and kept after dismiss(); its non-null value is what skips rebuilding the
	 * layout on later calls.
	 */
	static PopupWindow m_PopupWindow = null;
	
	static RadioGroup switchRadio;
	/** 元宝兑换的比数*/
	static int[] yb_num={10,20,30};
	/** 元宝兑换界面的布局层*/
	static View ybdh_layout;
	/** 元宝兑换用户自己的元宝和游币*/
	static TextView yb_have;

	static TextView yxb_have;
	/**
	 * Index i of yxbs_yb and ybs labels the amount yb_num[i]; yxbs_yxd and yxds pair with yxd_num
	 * in the same way.
	 */
	static TextView[] yxbs_yb=new TextView[3];
	static TextView[] ybs=new TextView[3];
	static ImageView yddh_10;
	static ImageView yddh_20;
	static ImageView yddh_30;
	
	/** 游戏豆兑换的比数*/
	static int[] yxd_num={10,20,30};
	/** 游戏豆兑换界面的布局层*/
	static View yxddh_layout;
	/** 游戏豆兑换用户自己的游戏豆和游币*/
	static TextView yxd_have;
	static TextView yxb_have_yxd;
	static TextView[] yxbs_yxd=new TextView[3];
	static TextView[] yxds=new TextView[3];
	static ImageView yxddh_10;
	static ImageView yxddh_20;
	static ImageView yxddh_30;
	
	public static void onShowView(Activity activity){
		if(m_Kernel==null)
			m_Kernel=Kernel.getKernel();
		// Checked before anything is built, so a visitor never triggers the parameter query or the
		// inflation.
		if(m_Kernel.IsVistor()) {
			AppMain.onToastMsg(AppMain.getInstance().getString(R.string.vistor_error_able));
			return;
		}
		if (m_PopupWindow == null) {
			//发送查询兑换参数的消息
			m_Kernel.QueryExchageParameter();
			
			View popupview = activity.getLayoutInflater().inflate(
					R.layout.layout_exchange, null,false);
			
			m_PopupWindow = new PopupWindow(popupview, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
			m_PopupWindow.setBackgroundDrawable(new BitmapDrawable());
			m_PopupWindow.setOutsideTouchable(true);
			m_PopupWindow.setAnimationStyle(R.style.style_alpha_inout);
			
			// One listener serves all seven buttons: back dismisses, dh1 to dh3 exchange
			// yb_num[0..2] ingots and dh4 to dh6 exchange yxd_num[0..2] beans. For example,
			// exchange_dh2 sends ExchangeIngotToMoney(20).
			OnClickListener clickListener=new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(v.getId()==R.id.exchange_back){
						dismiss();
					}else if(v.getId()==R.id.exchange_dh1){
						m_Kernel.ExchangeIngotToMoney(yb_num[0]);
					}else if(v.getId()==R.id.exchange_dh2){
						m_Kernel.ExchangeIngotToMoney(yb_num[1]);
					}else if(v.getId()==R.id.exchange_dh3){
						m_Kernel.ExchangeIngotToMoney(yb_num[2]);
					}else if(v.getId()==R.id.exchange_dh4){
						m_Kernel.ExchangeBeanToMoney(yxd_num[0]);
					}else if(v.getId()==R.id.exchange_dh5){
						m_Kernel.ExchangeBeanToMoney(yxd_num[1]);
					}else if(v.getId()==R.id.exchange_dh6){
						m_Kernel.ExchangeBeanToMoney(yxd_num[2]);
					}
					
				}
			};
			switchRadio = (RadioGroup)popupview.findViewById(R.id.exchange_radio);
			// Each tab change swaps which of the two layouts is visible.
			switchRadio.setOnCheckedChangeListener(new OnCheckedChangeListener() {						
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					switchView();
				}
			});
			//设置布局层
			ybdh_layout=popupview.findViewById(R.id.ybdh_layout);
			yxddh_layout=popupview.findViewById(R.id.yxddh_layout);
			
			//元宝兑换的三个按钮
			yddh_10=(ImageView)popupview.findViewById(R.id.exchange_dh1);
			yddh_20=(ImageView)popupview.findViewById(R.id.exchange_dh2);
			yddh_30=(ImageView)popupview.findViewById(R.id.exchange_dh3);
			yddh_10 .setOnClickListener(clickListener);
			yddh_20 .setOnClickListener(clickListener);
			yddh_30 .setOnClickListener(clickListener);
			//返回按钮
			popupview.findViewById(R.id.exchange_back).setOnClickListener(clickListener);
			//自己的元宝，游币
			yb_have=(TextView)popupview.findViewById(R.id.yb_have);
			yxb_have=(TextView)popupview.findViewById(R.id.yxb_have);
			//赋值兑换比例，用于显示
			yxbs_yb[0]=(TextView)popupview.findViewById(R.id.yxb1);
			yxbs_yb[1]=(TextView)popupview.findViewById(R.id.yxb2);
			yxbs_yb[2]=(TextView)popupview.findViewById(R.id.yxb3);
			ybs[0]=(TextView)popupview.findViewById(R.id.yb1);
			ybs[1]=(TextView)popupview.findViewById(R.id.yb2);
			ybs[2]=(TextView)popupview.findViewById(R.id.yb3);
			//兑换游币按钮
			yxddh_10=(ImageView)popupview.findViewById(R.id.exchange_dh4);
			yxddh_20=(ImageView)popupview.findViewById(R.id.exchange_dh5);
			yxddh_30=(ImageView)popupview.findViewById(R.id.exchange_dh6);
			yxddh_10 .setOnClickListener(clickListener);
			yxddh_20 .setOnClickListener(clickListener);
			yxddh_30 .setOnClickListener(clickListener);
			//自己的游元豆，游币
			yxd_have=(TextView)popupview.findViewById(R.id.yxd_have);
			yxb_have_yxd=(TextView)popupview.findViewById(R.id.yxb_have1);
			//赋值兑换比例，用于显示
			yxbs_yxd[0]=(TextView)popupview.findViewById(R.id.yxb4);
			yxbs_yxd[1]=(TextView)popupview.findViewById(R.id.yxb5);
			yxbs_yxd[2]=(TextView)popupview.findViewById(R.id.yxb6);
			yxds[0]=(TextView)popupview.findViewById(R.id.yxd1);
			yxds[1]=(TextView)popupview.findViewById(R.id.yxd2);
			yxds[2]=(TextView)popupview.findViewById(R.id.yxd3);
			
		}
		//显示用户自己的钱
		initMyData();
		//切换layout
		switchView();
		
		m_PopupWindow.showAtLocation(activity.getWindow()
				.getDecorView(), Gravity.CENTER, 0, 0);
		
	}
	/**
	 * 显示用户自己的钱
	 */
	static public void initMyData() {
		// Grouping is off, so a balance prints as plain digits, for example 1234567 rather than
		// 1,234,567. The default formatter still keeps up to three fraction digits for the bean
		// balance.
		NumberFormat nf = NumberFormat.getInstance();
		nf.setGroupingUsed(false);
		//设置自己的元宝和游戏币
		yb_have.setText(nf.format(m_Kernel.GetMeUserItem().GetUserInfo().lUserIngot));
		// Coins are shown by string concatenation, and both coin labels print the same raw value.
		yxb_have.setText(m_Kernel.GetMeUserItem().GetUserInfo().lScore+"");
		//设置自己的游戏币和游戏豆
		yxb_have_yxd.setText(m_Kernel.GetMeUserItem().GetUserInfo().lScore+"");
		yxd_have.setText(nf.format(m_Kernel.GetMeUserItem().GetUserInfo().dUserBeans));
		
	}
	/**
	 * 动态改变兑换比例
	 * @param yb_rate
	 * @param yxd_rate
	 */
	static public void initExchageParameter(int yb_rate,int yxd_rate){
		
		// Fills all three rows of both tabs, and the coin label is the amount times its rate. For
		// example, yb_num[1]=20 with yb_rate 50 shows "x1000". The widget arrays must already have
		// been filled by a first onShowView.
		for(int i=0;i<3;i++){
			ybs[i].setText("所需元宝:"+yb_num[i]);
			yxbs_yb[i].setText("x"+(yb_num[i]*yb_rate));
			yxds[i].setText("所需游戏豆:"+yxd_num[i]);
			yxbs_yxd[i].setText("x"+(yxd_num[i]*yxd_rate));
		}
		
	}
	static private void switchView(){
		// Any checked id other than ybdh_mode, including no selection, shows the bean layout.
		if(switchRadio.getCheckedRadioButtonId()==R.id.ybdh_mode){
			ybdh_layout.setVisibility(View.VISIBLE);
			yxddh_layout.setVisibility(View.GONE);
		}else{
			ybdh_layout.setVisibility(View.GONE);
			yxddh_layout.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 关闭图像
	 */
	public static void dismiss()
	{
		if(m_PopupWindow!=null)
			m_PopupWindow.dismiss();
		// Only the kernel reference is dropped; the window and widget fields remain, so the next
		// onShowView reuses them.
		if(m_Kernel!=null)
			m_Kernel=null;
			
	}
	
	/**
	 * 图像是否显示
	 * @return
	 */
	public static boolean isDisplay()
	{
		return m_PopupWindow != null && m_PopupWindow.isShowing();
	}
	
}
