/*
 * Shows the task-list popup and keeps its rows in a static list that the kernel callbacks fill.
 * showTaskView turns visitors away with a toast; otherwise it builds the window once, asks the
 * kernel to load tasks, and shows it. onTakeList keeps only tasks of this game's kind. onTaskInfo
 * attaches matching statuses, reports the list to the kernel and refreshes the adapter.
 * onTaskResult updates the stored score and ingot on success and reloads the tasks. dismiss clears
 * the list and drops the cached kernel.
 */
package com.cyrato.guandan.scene.popwindow;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cyrato.guandan.ClientApp;
import com.cyrato.guandan.GDefine;
import com.cyrato.guandan.R;
import com.cyrato.guandan.adapter.TaskListAdapter;

import java.util.ArrayList;

import kernel.AppMain;
import kernel.Kernel;

import struct.tagTaskParameter;
import struct.tagTaskStatus;
import struct.tagUserInfo;

import util.view.QPButton;

public class TaskView {

	static PopupWindow m_PopupWindow;
	static ListView m_ListView;
	static TaskListAdapter m_TaskListAdapter;
	static Kernel m_Kernel;

	/**
	 * Cleared and refilled in place, never reassigned, so the adapter keeps the same list object
	 * it was given.
	 */
	private static ArrayList<tagTaskParameter> itemlists = new ArrayList<tagTaskParameter>();
	
	//-----------------------------------------------------------------
	public static void showTaskView(Activity activity)
	{
		// Fetched lazily because dismiss sets it back to null.
		if (m_Kernel == null) m_Kernel = Kernel.getKernel();
		// A visitor only gets a toast; the window does not open.
		if (m_Kernel.IsVistor()) {
			AppMain.onToastMsg(AppMain.getInstance().getString(R.string.vistor_error_able));
			return;
		}
		//--------------------------------------------------------
		if (m_PopupWindow == null) {
			LayoutInflater ll = activity.getLayoutInflater();
			View popupview = ll.inflate(R.layout.layout_task, null, false);
			m_PopupWindow = new PopupWindow(popupview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
			m_PopupWindow.setBackgroundDrawable(new BitmapDrawable());
			m_PopupWindow.setOutsideTouchable(true);
			m_PopupWindow.setAnimationStyle(R.style.style_alpha_inout);
			//------------------------------------------------------------
			QPButton bt_back = (QPButton)popupview.findViewById(R.id.task_bt_back);
			bt_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			//------------------------------------------------------------
			//设置数据源
			m_ListView = (ListView) popupview.findViewById(R.id.task_listview1);
			m_TaskListAdapter = new TaskListAdapter(activity,itemlists);
			m_ListView.setAdapter(m_TaskListAdapter);
		}
		//请求任务
		m_Kernel.LoadTask(true);
		m_PopupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}
	
	public static void onTakeList(ArrayList<tagTaskParameter> lists,int nKindID){
		// Replaces the whole contents. Only tasks whose wKindID equals GDefine.KIND_ID are kept;
		// for example, three tasks with one of this kind leave one row.
		itemlists.clear();
		for(int i=0;i<lists.size();i++){
			tagTaskParameter tag = lists.get(i);
			if(tag.wKindID==GDefine.KIND_ID){
			 itemlists.add(tag);
			}
		}
	}
	
	public static void onTaskInfo(tagTaskStatus[] status){
		// An empty list gives a toast instead of a refresh.
		if(itemlists.size()>0){
			//刷新
			for(int i=0;i<itemlists.size();i++){
				tagTaskParameter tag= itemlists.get(i);
				// The first non-null status with the same wTaskID is attached. A task with no
				// match keeps whatever status it already had.
				for(int j=0;j<status.length;j++){
					tagTaskStatus tagStatus = status[j];
					if(tagStatus!=null && tag.wTaskID==tagStatus.wTaskID){
						tag.m_TagTaskStatus = tagStatus;
						break;
					}
				}
			}
			
			Kernel.getKernel().onEventTaskList(itemlists);
			
			//刷新列表
			if (m_TaskListAdapter != null) {
				// The adapter exists only after the first show, so early callbacks skip the
				// refresh.
				m_TaskListAdapter.notifyDataSetInvalidated();
			}
					
		}else{
			ClientApp.onToastMsg("没有任务！");
		}
	}
	
	public static void onTaskResult(String content,boolean ifSuccess,long lCurrScore,long lCurrIngot){
		if(ifSuccess)
		{
			//刷新任务
			tagUserInfo userInfo = Kernel.getKernel().GetMeUserItem().GetUserInfo();
			// A zero score or ingot leaves the stored value unchanged.
			if (lCurrScore != 0) userInfo.lScore = lCurrScore;
			if (lCurrIngot != 0) userInfo.lUserIngot = lCurrIngot;
			// Reloads the tasks after a success so their statuses can be shown again.
			Kernel.getKernel().LoadTask(true);
		}
		//显示Toast
		AppMain.onToastMsg(content);
	}
	
	
	//-----------------------------------------------------------------
	public static void dismiss(){
		// Empties the rows, so the next show starts with no stale tasks.
		itemlists.clear();
		if (m_PopupWindow != null) {
			m_PopupWindow.dismiss();
		}
		if (m_Kernel != null) {
			// The next show fetches the kernel again.
			m_Kernel = null;
		}
	}
	
	//-----------------------------------------------------------------
	public static boolean isDisplay(){
		// True only when a window has been built and is currently showing.
		return ((m_PopupWindow != null) && (m_PopupWindow.isShowing()));
	}
	
	//-----------------------------------------------------------------
}
