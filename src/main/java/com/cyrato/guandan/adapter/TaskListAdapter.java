/*
 * Binds task entries to the rows of a task list view and wires each row's button to the game
 * kernel. Each row is inflated once and then reused through a holder kept in its tag. A bind sets
 * the task icon by type, the description, the time limit formatted by getDateStr, and the standard
 * and member gold and medal rewards. The task's status then decides which of the status image,
 * action button and progress panel show. A task not taken offers TakeTask, a finished one offers
 * TakeReward, and the other states show only a status image.
 */
package com.cyrato.guandan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyrato.guandan.R;

import define.Define;

import java.util.ArrayList;

import kernel.Kernel;

import struct.tagTaskParameter;

import util.view.QPButton;

public class TaskListAdapter extends BaseAdapter{

	private Context mContext;
	private ArrayList<tagTaskParameter> list;

	public TaskListAdapter(Context context,ArrayList<tagTaskParameter> listItem) {
		this.mContext = context;
		list = listItem;
	}
	
	@Override
	public int getCount() {
		// A null list gives 0 rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			TaskViewItem item = new TaskViewItem();
			convertView =View.inflate(mContext, R.layout.view_tasklist_item, null);
			item.m_TaskImg=(ImageView) convertView.findViewById(R.id.task_img);
			item.m_TaskName=(TextView) convertView.findViewById(R.id.task_msg_name);
			item.m_TaskTime=(TextView) convertView.findViewById(R.id.task_msg_time);
			item.m_TaskNormalCoin=(TextView) convertView.findViewById(R.id.task_msg_coin_normal);
			item.m_TaskNormalBao=(TextView) convertView.findViewById(R.id.task_msg_bao_normal);
			item.m_TaskVipCoin=(TextView) convertView.findViewById(R.id.task_msg_coin_vip);
			item.m_TaskVipBao=(TextView) convertView.findViewById(R.id.task_msg_bao_vip);
			item.m_TaskBt=(QPButton) convertView.findViewById(R.id.task_bt);
			item.m_TaskJd=(LinearLayout) convertView.findViewById(R.id.jd);
			item.m_TaskBar=(ProgressBar) convertView.findViewById(R.id.task_bar);
			item.m_TaskBarNum=(TextView) convertView.findViewById(R.id.bar_num);
			item.m_TaskIng=(ImageView) convertView.findViewById(R.id.task_ing);
			convertView.setTag(item);
				
		}
		// Runs for fresh and reused rows alike. Each of the five status branches below sets the
		// visibility of the status image, button and progress panel, so a reused row does not keep
		// the previous task's layout.
		TaskViewItem item=(TaskViewItem) convertView.getTag();			
		if(list.size()>0){
			final tagTaskParameter taskItem = list.get(position);
			if(taskItem!=null){
				if(taskItem.wTaskType==Define.TASK_TYPE_WIN_INNINGS)
					item.m_TaskImg.setBackgroundResource(R.drawable.task_totalwin);
				else if(taskItem.wTaskType==Define.TASK_TYPE_SUM_INNINGS)
					item.m_TaskImg.setBackgroundResource(R.drawable.task_total);
				else if(taskItem.wTaskType==Define.TASK_TYPE_FIRST_WIN)
					item.m_TaskImg.setBackgroundResource(R.drawable.first_win);
				//任务名称
				item.m_TaskName.setText(taskItem.szTaskDescribe);	
				
				//有效期
				item.m_TaskTime.setText(getDateStr(taskItem.dwTimeLimit));
				//普通游戏币
				item.m_TaskNormalCoin.setText("+ "+taskItem.lStandardAwardGold);
				//普通奖券
				item.m_TaskNormalBao.setText("+ "+taskItem.lStandardAwardMedal);
				//VIP游戏币
				item.m_TaskVipCoin.setText("+ "+taskItem.lMemberAwardGold);
				//VIP奖券
				item.m_TaskVipBao.setText("+ "+taskItem.lMemberAwardMedal);								
				//任务状态为空
				if(taskItem.m_TagTaskStatus==null){
					// A null status means the task is not taken yet, so progress reads 0 of
					// wTaskObject and the button takes the task.
					item.m_TaskIng.setVisibility(View.GONE);
					item.m_TaskBt.setVisibility(View.VISIBLE);
					item.m_TaskJd.setVisibility(View.VISIBLE);
					item.m_TaskBt.setBackgroundResource(R.drawable.no_take_reward_up);
					item.m_TaskBt.setRes(R.drawable.no_take_reward_up,R.drawable.no_take_reward_down,R.drawable.no_take_reward_up);
					// The untaken row resets the bar and label to zero because a reused row may
					// still carry another task's progress.
					item.m_TaskBar.setProgress(0);
					item.m_TaskBarNum.setText("0/"+taskItem.wTaskObject);
										
					// A new listener is set on each bind, replacing the one from the row's
					// previous task. It captures this row's task, so a click sends that task's ID
					// to TakeTask.
					item.m_TaskBt.setOnClickListener(new View.OnClickListener() {							
						@Override
						public void onClick(View v) {
							Kernel.getKernel().TakeTask(taskItem.wTaskID);									
						}
					});
				}
				//任务正在进行中
				else if(taskItem.m_TagTaskStatus.cbTaskStatus==Define.TASK_STATUS_UNFINISH){
					item.m_TaskIng.setVisibility(View.VISIBLE);
					item.m_TaskBt.setVisibility(View.GONE);
					item.m_TaskJd.setVisibility(View.VISIBLE);
					// Progress is scaled in floating point and then truncated: 3 of 5 gives
					// 0.6*100 = 60, where plain int division would give 3/5 = 0.
					item.m_TaskBar.setProgress((int)(taskItem.m_TagTaskStatus.wTaskProgress/(taskItem.wTaskObject*1.0)*100));
					item.m_TaskBarNum.setText(taskItem.m_TagTaskStatus.wTaskProgress+"/"+taskItem.wTaskObject);
					item.m_TaskIng.setBackgroundResource(R.drawable.task_playing);
				}
				//已领取
				else if(taskItem.m_TagTaskStatus.cbTaskStatus==Define.TASK_STATUS_REWARD)
				{
					item.m_TaskIng.setVisibility(View.VISIBLE);
					item.m_TaskBt.setVisibility(View.GONE);
					// A rewarded task hides both the button and the progress panel, leaving only
					// the status image.
					item.m_TaskJd.setVisibility(View.GONE);
					item.m_TaskIng.setBackgroundResource(R.drawable.task_flish);
				}
				//任务已完成
				else if(taskItem.m_TagTaskStatus.cbTaskStatus==Define.TASK_STATUS_SUCCESS)
				{
					item.m_TaskIng.setVisibility(View.GONE);
					item.m_TaskBt.setVisibility(View.VISIBLE);
					item.m_TaskJd.setVisibility(View.VISIBLE);
					item.m_TaskBt.setBackgroundResource(R.drawable.task_reward_button_up);
					// The background is set directly and again through setRes, switching the
					// QPButton from its take-task images to its claim-reward images.
					item.m_TaskBt.setRes(R.drawable.task_reward_button_up,R.drawable.task_reward_button_down,R.drawable.task_reward_button_up);
					// A finished task shows a full bar, but the label keeps the actual progress
					// count.
					item.m_TaskBar.setProgress(100);
					item.m_TaskBarNum.setText(taskItem.m_TagTaskStatus.wTaskProgress+"/"+taskItem.wTaskObject);					
					item.m_TaskBt.setOnClickListener(new View.OnClickListener() {									
						@Override
						public void onClick(View v) {
							// The click claims the reward for this row's task by its ID.
							Kernel.getKernel().TakeReward(taskItem.wTaskID);	
						}
					});
				}
				//任务已失败
				else if(taskItem.m_TagTaskStatus.cbTaskStatus==Define.TASK_STATUS_FAILED)
				{
					// A failed task shows only the failure image, as in the rewarded case.
					item.m_TaskIng.setVisibility(View.VISIBLE);
					item.m_TaskBt.setVisibility(View.GONE);
					item.m_TaskJd.setVisibility(View.GONE);
					item.m_TaskIng.setBackgroundResource(R.drawable.task_lose);
				}
			}
		}					
		return convertView;
	}

	class TaskViewItem{
		
		ImageView m_TaskImg;
		TextView m_TaskName;
		TextView m_TaskTime;
		TextView m_TaskNormalCoin;
		TextView m_TaskNormalBao;
		TextView m_TaskVipCoin;
		TextView m_TaskVipBao;
		QPButton m_TaskBt;
		
		LinearLayout m_TaskJd;
		ProgressBar m_TaskBar;
		TextView m_TaskBarNum;
		ImageView m_TaskIng;
	}
	
	//获取时间
	private String getDateStr(int dwAvailabilityTime)
	{
		// Splits a count of seconds into hours, minutes and seconds, so 3725 gives 1 hour, 2
		// minutes and 5 seconds. Hours are not wrapped at 24, so 90000 gives 25 hours.
		int dwHour = dwAvailabilityTime/3600;
		int dwMinute = (dwAvailabilityTime%3600)/60;
		int dwSecond = (dwAvailabilityTime%3600)%60;
		
		return dwHour+"时:"+dwMinute+"分:"+dwSecond+"秒";
	}
}
