/*
 * Feeds a ranking list into a list view and skips the list's first element, so row pos shows
 * element pos+1. Each row is inflated once and then reused through a view holder kept in the
 * view's tag. The top three rows get their own flag backgrounds instead of a rank number.
 */
package com.cyrato.guandan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrato.guandan.ClientApp;
import com.cyrato.guandan.R;

import java.util.ArrayList;

import struct.tagRankingItem;

/**
 * 排行榜适配器
 */
public class RankAdapter extends BaseAdapter
{
	ArrayList<tagRankingItem>  m_RankItemList;
	
	public RankAdapter(ArrayList<tagRankingItem> list)
	{
		m_RankItemList = list;
	}
	
	public int getCount()
	{
		// Reports one row fewer than the list holds because getView reads element pos+1; a list of
		// 1 gives 0 rows, and a list of 11 gives 10.
		return (m_RankItemList==null || m_RankItemList.size()==0)?0:(m_RankItemList.size()-1);	
	}

	public Object getItem(int arg0)
	{
		return arg0;
	}

	public long getItemId(int id)
	{
		return id;
	}

	private class RankingItem
	{
		RelativeLayout	flag;
		TextView		rank;
		TextView		name;
		TextView		score;
	};
	public View getView(int pos, View view, ViewGroup arg2)
	{
		RankingItem itemview = null;

		if( view == null )
		{
			itemview = new RankingItem();
			view = LayoutInflater.from(ClientApp.getInstance()).inflate(R.layout.view_rankitem,null);
			itemview.flag	= (RelativeLayout)	view.findViewById(R.id.rankitem_flag);
			itemview.rank	= (TextView)		view.findViewById(R.id.rankitem_rank);
			itemview.name	= (TextView)		view.findViewById(R.id.rankitem_name);
			itemview.score	= (TextView)		view.findViewById(R.id.rankitem_score);
			view.setTag(itemview);
		}else
		{
			itemview = (RankingItem) view.getTag();
		}
		
		// Rows 0 to 2 blank the rank text so a reused row never keeps an old number; other rows
		// show pos+1, so row 5 shows "6".
		switch( pos )
		{
		case 0:
			itemview.flag.setBackgroundResource(R.drawable.rank_flag_0);
			itemview.rank.setText("");
			break;

		case 1:
			itemview.flag.setBackgroundResource(R.drawable.rank_flag_1);
			itemview.rank.setText("");
			break;
			
		case 2:
			itemview.flag.setBackgroundResource(R.drawable.rank_flag_2);
			itemview.rank.setText("");
			break;
			
		default:
			itemview.flag.setBackgroundResource(R.drawable.rank_flag);
			itemview.rank.setText(pos+1+"");
			break;
		}
		
		itemview.name.setText(m_RankItemList.get(pos+1).szName);
		itemview.score.setText(m_RankItemList.get(pos+1).szScore);
		return view;
	}
}
