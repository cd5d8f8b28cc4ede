/*
 * Shows a full-screen help page whose text is read from the asset txt/help.txt on a background
 * thread and cached in szHelp. The window is built on the first onShowView and reused. Until the
 * text is cached, each call starts a new load, and loadOver later puts the cached text into the
 * view. onDestroy hides the window only when it is showing.
 */
package com.cyrato.guandan.scene.popwindow;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyrato.guandan.ClientApp;
import com.cyrato.guandan.GDefine;
import com.cyrato.guandan.R;

import java.io.IOException;
import java.io.InputStream;

import util.view.QPButton;

public class HelpView {
	public final static String TAG = "BankView";
	private static QPButton back;
	private static PopupWindow helpPopupwindow;
	private static TextView  helpTxt;
	/**
	 * Stays null or empty until a load succeeds, so after a failed load the next onShowView tries
	 * again.
	 */
	static String szHelp;
	public static void onShowView(Activity activity){
		if(helpPopupwindow==null){
			View popupview = activity.getLayoutInflater().inflate(
					R.layout.view_help, null,false);
			helpPopupwindow = new PopupWindow(popupview, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
			helpPopupwindow.setBackgroundDrawable(new BitmapDrawable());
			helpPopupwindow.setOutsideTouchable(true);
		
			back=(QPButton)popupview.findViewById(R.id.menu_reg_bt_back);
			back.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onDestroy();
					
				}
			});
			helpTxt=(TextView)popupview.findViewById(R.id.help_txt);
			
		}
		helpTxt.setMovementMethod(ScrollingMovementMethod.getInstance());
		if(szHelp==null||szHelp.equals("")){
			// 从assets加载帮助文本，加载完成后通知UI
			Thread loadtxt = new Thread() {
				@Override
				public void run() {
					InputStream is = null;
					String msg = "";
					try {
						is = ClientApp.getInstance().getAssets()
								.open("txt/help.txt");
						if (is != null) {
							// Reads the whole asset in one call into a buffer sized by
							// available(); Windows line endings become \n and tabs become four
							// spaces.
							int size = is.available();
							byte[] buffer = new byte[size];
							is.read(buffer);
							msg = new String(buffer, "UTF-8");
							if (msg != null&&!"".equals(msg)) {
								msg = msg.replace("\r\n", "\n");
								msg = msg.replace("\t", "    ");
							}
						}
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						if (is != null) {
							try {
								is.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						// A failed or empty read leaves szHelp unchanged, but MSG_HELP_LOAD is
						// still sent.
						if (msg != null && !msg.equals("")) {
							
							szHelp=msg;
						}
						// The TextView is not touched on this thread, since Android views may only
						// be changed on the UI thread; the message passes the result to that
						// thread.
						ClientApp.sendUIMessage(GDefine.MSG_HELP_LOAD, 0, 0,
								null);
					}
				}
			}; loadtxt.start();
			
			
		}else{
			helpTxt.setText(szHelp);
		}
		
		helpPopupwindow.setAnimationStyle(R.style.style_alpha_inout);
		helpPopupwindow.showAtLocation(activity.getWindow()
				.getDecorView(), Gravity.TOP|Gravity.LEFT, 0, 0);
	}
	public static void loadOver(){
		helpTxt.setText(szHelp);
	}
	
	public static void onDestroy(){
		if(isVisibility()){
			helpPopupwindow.dismiss();
		}
	}
	public static boolean isVisibility(){
		return helpPopupwindow!=null&&helpPopupwindow.isShowing();
	}
}
