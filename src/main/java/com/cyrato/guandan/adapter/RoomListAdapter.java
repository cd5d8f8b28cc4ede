/*
 * Binds room entries to the rows of a room list view, one row per entry. Each row is inflated once
 * and then reused through a holder kept in its tag. A bind picks a pair of flag images from the
 * room's server level and toggles an anti-cheat marker from the server rule value through Util. It
 * then fills the row's three text fields.
 */
package com.cyrato.guandan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrato.guandan.R;

import define.Define;

import java.util.ArrayList;

import struct.tagRoomItem;

import util.Util;

/**
 * 房间列表适配器
 */
public class RoomListAdapter extends BaseAdapter{

	private Context mContext;
	private ArrayList<tagRoomItem> list;
	
	public RoomListAdapter(Context context,ArrayList<tagRoomItem> list){
		this.mContext = context;
		this.list = list;
	}
	
	@Override
	public int getCount() {
		// A null list is treated as empty, giving 0 rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the room entry; a caller that needs the entry must
		// index the list it passed in.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			RoomItem item = new RoomItem();
			convertView = View.inflate(mContext, R.layout.view_roomlist_item, null);
			item.txt_times = (TextView) convertView.findViewById(R.id.roomlist_item_times);
			item.txt_CellScore = (TextView) convertView.findViewById(R.id.roomlist_item_cellscore);
			item.txt_PlayerCount = (TextView) convertView.findViewById(R.id.roomlist_item_count);
			item.img_Flag = (ImageView) convertView.findViewById(R.id.roomlist_flag);
			item.img_Flag1 = (ImageView) convertView.findViewById(R.id.roomlist_flag1);
			item.img_FangZuoBi = (ImageView) convertView.findViewById(R.id.roomlist_fangzuobi);
			convertView.setTag(item);
		}
		// Runs for fresh and reused rows alike, so the holder always comes from the tag; the
		// constructor keeps the caller's list reference, so later changes to that list show on the
		// next bind.
		RoomItem item = (RoomItem) convertView.getTag();
		final tagRoomItem roomItem = list.get(position);
		if(roomItem != null){
			String mes = "游戏币";
			// Each known level sets both images so a reused row does not keep the previous room's
			// flags. Three flag images cover the levels: room_1 for most, room_2 for middle and
			// anti-cheat, and room_3 for high and match.
			switch(roomItem.nServerLevel){
			case Define.ROOMTYPE_NEWHAND:
				item.img_Flag.setBackgroundResource(R.drawable.room_1);
				item.img_Flag1.setBackgroundResource(R.drawable.roomlist_txt_xinshou);
				break;
			case Define.ROOMTYPE_BASICLEVEL:
				item.img_Flag.setBackgroundResource(R.drawable.room_1);
				item.img_Flag1.setBackgroundResource(R.drawable.roomlist_txt_chuji);
				break;
			case Define.ROOMTYPE_MIDDLELEVEL:
				item.img_Flag.setBackgroundResource(R.drawable.room_2);
				item.img_Flag1.setBackgroundResource(R.drawable.roomlist_txt_zhongji);
				break;
			case Define.ROOMTYPE_HIGHLEVEL:
				item.img_Flag.setBackgroundResource(R.drawable.room_3);
				item.img_Flag1.setBackgroundResource(R.drawable.roomlist_txt_gaoji);
				break;
			case Define.ROOMTYPE_SCORE:
				item.img_Flag.setBackgroundResource(R.drawable.room_1);
				item.img_Flag1.setBackgroundResource(R.drawable.roomlist_txt_jifen);
				break;
			case Define.ROOMTYPE_GOLD:
				item.img_Flag.setBackgroundResource(R.drawable.room_1);
				item.img_Flag1.setBackgroundResource(R.drawable.roomlist_txt_jinbi);
				break;
			case Define.ROOMTYPE_PRACTICE:
				item.img_Flag.setBackgroundResource(R.drawable.room_1);
				item.img_Flag1.setBackgroundResource(R.drawable.roomlist_txt_lianxi);
				break;
			case Define.ROOMTYPE_MATCH:
				item.img_Flag.setBackgroundResource(R.drawable.room_3);
				item.img_Flag1.setBackgroundResource(R.drawable.roomlist_txt_bisai);
				break;
			case Define.ROOMTYPE_FREE:
				item.img_Flag.setBackgroundResource(R.drawable.room_1);
				item.img_Flag1.setBackgroundResource(R.drawable.roomlist_txt_ziyou);
				break;
			case Define.ROOMTYPE_ANTICHEATING:
				item.img_Flag.setBackgroundResource(R.drawable.room_2);
				item.img_Flag1.setBackgroundResource(R.drawable.roomlist_txt_fangzuobi);
				break;
			default:
				// Resource 0 clears the background, so an unknown level shows no flag rather than
				// a stale one.
				item.img_Flag.setBackgroundResource(0);
				item.img_Flag1.setBackgroundResource(0);
				break;
			}
			
			//防作弊标志
			if(Util.IsAllowAvertCheatMode(roomItem.lServerRule))
			{
				// INVISIBLE rather than GONE keeps the row's layout the same whether or not the
				// marker shows.
				item.img_FangZuoBi.setVisibility(View.VISIBLE);
			}else{
				item.img_FangZuoBi.setVisibility(View.INVISIBLE);
			}
			
			if(Util.IsAllowAvertCheatMode(roomItem.lServerRule))
			{
				item.img_FangZuoBi.setVisibility(View.VISIBLE);
			}else{
				item.img_FangZuoBi.setVisibility(View.INVISIBLE);
			}
			
			// The times field shows lCellScore with a multiplier suffix, the cell-score field
			// shows lEnterScore with a currency suffix, and the count field shows the server name.
			item.txt_times.setText(roomItem.lCellScore +"倍");
			item.txt_CellScore.setText(roomItem.lEnterScore+mes);
			item.txt_PlayerCount.setText(roomItem.szServerName);
		}
		return convertView;
	}

	class RoomItem{
		TextView txt_times;
		TextView txt_CellScore;
		TextView txt_PlayerCount;
		
		ImageView img_Flag;
		ImageView img_Flag1;
		ImageView img_FangZuoBi;
	}
}
