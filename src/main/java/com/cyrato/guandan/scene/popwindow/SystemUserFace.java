/*
 * Shows a centered popup with a grid of eight preset face images, one set for boys and one for
 * girls, and passes grid taps to the caller's listener. Each call closes any open window and
 * builds a new one. The window is sized from the first head bitmap.
 */
package com.cyrato.guandan.scene.popwindow;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.cyrato.guandan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SystemUserFace {

	static PopupWindow m_PopupWindow;
	
	//----------------------------------------------
	public static void dismiss(){
		if (m_PopupWindow != null) {
			m_PopupWindow.dismiss();
		}
	}
	
	//----------------------------------------------
	public static void showUserIconView(Activity activity,boolean isBoy,AdapterView.OnItemClickListener itemlister){
		dismiss();
		LayoutInflater ll = activity.getLayoutInflater();
		View popupview = ll.inflate(R.layout.pop_face_select, null, false);
		BitmapDrawable bm = (BitmapDrawable)activity.getResources().getDrawable(R.drawable.head_01);
		// The size is four icons wide plus 160 pixels, and three icons tall. For a 100x100 icon
		// that is 560 by 300.
		m_PopupWindow = new PopupWindow(popupview, bm.getBitmap().getWidth()*4 + 160, bm.getBitmap().getHeight()*3, true);
		m_PopupWindow.setBackgroundDrawable(new BitmapDrawable());
		m_PopupWindow.setOutsideTouchable(true);
		m_PopupWindow.setAnimationStyle(R.style.style_alpha_inout);
		
		//------------------------------------------------
		//GridView
		GridView gridview = (GridView)popupview.findViewById(R.id.gridview_iconselect);
		// The adapter binds each map's "img" value to the usericon view of every grid item.
		SimpleAdapter adapter = new SimpleAdapter(activity, getFaceIconData(isBoy), 
				R.layout.view_face_select_item, 
				new String[] { "img" },
				new int[] { R.id.usericon });
		gridview.setAdapter(adapter);
		// The listener gets positions 0 to 7, matching the list built below.
		gridview.setOnItemClickListener(itemlister);
		
		//------------------------------------------------
		m_PopupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}
	
	
	//------------------------------------------------
	public static List<HashMap<String, Integer>> getFaceIconData(boolean isBoy){
		List<HashMap<String, Integer>> list = new ArrayList<HashMap<String,Integer>>();
		for (int i = 0; i < 8; i++) {
			//获取列表选项
			HashMap<String, Integer> map = new HashMap<String, Integer>();
			// Resource ids are computed as offsets from head_01 (boys) or head_09 (girls). This
			// needs the eight heads of each set to have consecutive ids.
			if (isBoy) map.put("img",R.drawable.head_01 + i);
			else map.put("img", R.drawable.head_09 + i);
			list.add(map);
		}
		
		return list;
	}
	
	//----------------------------------------------
}
