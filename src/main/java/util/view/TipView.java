/*
 * Shows one centred popup tip with an optional icon, an underlined bold title and a scrollable
 * message. Both show overloads first dismiss the current tip and copy title, message and icon from
 * an ITipViewInitRes source into static fields. They then build a fresh popup from those fields.
 * The second overload creates that source by reflection from a class. Dismiss is also wired to the
 * close button; it hides the popup and clears the fields.
 */
package util.view;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qp.lib_6603s.R;

import include.ITipViewInitRes;

import util.Util;

public abstract class TipView implements ITipViewInitRes {
	static PopupWindow m_PopupWindow;
	static String szInfo = "";
	static String szTitle = "";
	static int nIcon = 0 ;
	public static void dismiss() {
		if(m_PopupWindow != null)m_PopupWindow.dismiss();
		szInfo = "";
		szTitle = "";
		nIcon =0;
	}
	
	/**
	 * Inflates a new layout each time. An empty title or message hides its view as INVISIBLE,
	 * keeping its space, and icon 0 hides the icon.
	 */
	static private void  showTipView(Activity parent) {
		View popupview = parent.getLayoutInflater().inflate(R.layout.gametip, null, false);
		m_PopupWindow = new PopupWindow(popupview, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,true);
		// An empty background drawable together with outside-touchable lets a touch outside the
		// popup close it.
		m_PopupWindow.setBackgroundDrawable(new BitmapDrawable());
		m_PopupWindow.setOutsideTouchable(true);
		m_PopupWindow.setAnimationStyle(R.style.style_alpha_inout);
		ImageView icon = (ImageView) popupview.findViewById(R.id.gametip_icon);
		if(nIcon != 0){
			icon.setBackgroundResource(nIcon);
			icon.setVisibility(View.VISIBLE);
		}else{
			icon.setVisibility(View.INVISIBLE);
		}
		TextView title = (TextView)popupview.findViewById(R.id.gametip_title);
		if(szTitle!=null && !szTitle.equals("")){
			title.setText(szTitle);
			title.getPaint().setAntiAlias(true);
			title.getPaint().setFlags( title.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG );
			title.getPaint().setFakeBoldText(true);
			title.setVisibility(View.VISIBLE);
		}else{
			title.setVisibility(View.INVISIBLE);
		}
		
		TextView info = (TextView)popupview.findViewById(R.id.gametip_txt);
		if(szInfo!=null && !szInfo.equals("")){
			info.setText(szInfo);
			info.setVisibility(View.VISIBLE);
		}else{
			info.setVisibility(View.INVISIBLE);
		}
		// Lets a long message scroll inside its text view.
		info.setMovementMethod(ScrollingMovementMethod.getInstance());
		QPButton bt = (QPButton) popupview.findViewById(R.id.gametip_close);
		bt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		m_PopupWindow.showAtLocation(parent.getWindow().getDecorView(), Gravity.CENTER,0,0);
        }

 

	static public void show(Activity parent,ITipViewInitRes TipViewInitIn){
		// A null source is ignored and leaves the current tip showing.
		if(TipViewInitIn != null){
			dismiss();
			szInfo = TipViewInitIn.getMessage();
			szTitle = TipViewInitIn.getTitle();
			nIcon = TipViewInitIn.getIcon();
             showTipView(parent);
		}
  }
	static public void show(Activity parent ,Class<?> cls){
		// Classes that fail Util.isRealizeInterface are ignored without dismissing the current
		// tip.
		if(Util.isRealizeInterface(cls, ITipViewInitRes.class.getName())){
			dismiss();
			Object TipViewInit = null;
			try {
				// Needs an accessible no-argument constructor, such as BaseTip's. On failure the
				// stack trace is printed and nothing is shown, though the previous tip was already
				// dismissed.
				TipViewInit = cls.newInstance();
				if(TipViewInit == null){
					return;
				}
			} catch (InstantiationException e) {
				e.printStackTrace();
				return;
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				return;
			}
			
			szInfo = ((ITipViewInitRes)TipViewInit).getMessage();
			szTitle = ((ITipViewInitRes)TipViewInit).getTitle();
			nIcon = ((ITipViewInitRes)TipViewInit).getIcon();
         showTipView(parent);
		}
	}
}
