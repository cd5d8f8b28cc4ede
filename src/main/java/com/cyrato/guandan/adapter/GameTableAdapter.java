/*
 * Builds the pages of a Gallery of game tables, four tables per page and four seats per table,
 * from a user list and a per-table status array. getView inflates or reuses a page, hooks up the
 * seat taps and then calls updateShow, which redraws every seat of the page's tables by looking up
 * each seat's user through searchUserByTableInfo. updateView repaints one seat on a page that is
 * on screen. A tap on an empty seat stores the table and chair in the Kernel, then opens EnterView
 * for a locked table or the game scene otherwise. setTagTableStatus must be given an array
 * covering every table id below tableSize before a page is drawn or tapped, because both
 * updateShow and the tap handlers index it directly.
 */
package com.cyrato.guandan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import cmd.struct.tagTableStatus;

import com.cyrato.guandan.ClientApp;
import com.cyrato.guandan.R;
import com.cyrato.guandan.enum_ex.Navigation;
import com.cyrato.guandan.gamescene.GameRoomTables;
import com.cyrato.guandan.scene.popwindow.EnterView;

import define.Define;

import include.IClientUserItem;

import java.util.ArrayList;

import kernel.AppMain;
import kernel.Kernel;

import util.CustomFaceManage;

/**
 * Each adapter item is a page index, not a table, so a table's 0-based id is page * 4 + slot, with
 * slot 0 to 3 on the page.
 */
public class GameTableAdapter extends BaseAdapter
{
	private Context mContext;
	// table数目
	int tableSize;
	private int currentTableSize;
	/**
	 * The adapter keeps the list reference it was given, so users its owner adds or removes show
	 * up on the next updateShow.
	 */
	ArrayList<IClientUserItem> userInfosShow;
	/**
	 * Indexed by 0-based table id; a nonzero nTableLock shows the lock icon and makes a seat tap
	 * open EnterView instead of the game scene.
	 */
	public tagTableStatus[] TableStatusArray;

	public void setCurrentTableSize(int currentTableSize)
	{
		this.currentTableSize = currentTableSize;
	}

	/**
	 * myGallery is the widget this adapter feeds; updateView, updateShow and the tap handlers use
	 * it to map between page indexes and on-screen child views.
	 */
	public GameTableAdapter(Context c, int tableSize, ArrayList<IClientUserItem> userInfosShow, Gallery myGallery)
	{
		mContext = c;
		this.tableSize = tableSize;
		this.userInfosShow = userInfosShow;
		this.myGallery = myGallery;
	}

	/**
	 * Only the reference is stored, so later changes to the array's entries are seen on the next
	 * redraw or tap.
	 */
	public void setTagTableStatus(tagTableStatus[] tableStatusArray)
	{
		TableStatusArray = tableStatusArray;
	}

	/**
	 * Changing the size alters getCount and which slots are hidden, but nothing is redrawn until
	 * the Gallery asks for views again.
	 */
	public void setTableSize(int size)
	{
		this.tableSize = size;
	}

	/**
	 * Rounds up so a partial last page still counts. For example, 10 tables give (10 + 3) / 4 = 3
	 * pages, 8 give 2, and 0 give none.
	 */
	@Override
	public int getCount()
	{
		// 每一屏四桌
		return (tableSize + 3) / 4;
	}

	/**
	 * The item is the page index itself, boxed; getItemId returns the same number.
	 */
	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * Builds the page at the given index. A fresh view gets its child views looked up once and
	 * kept in a TableItem set as its tag. A recycled view reuses that holder and only has slot
	 * visibility recomputed. Both paths end in updateShow, which fills in ids, seats, locks and
	 * playing flags.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		LayoutInflater mInflate = LayoutInflater.from(mContext);
		TableItem holder = null;

		if (convertView == null)
		{
			holder = new TableItem();
			convertView = mInflate.inflate(R.layout.view_roomtable_item, null);
			// Each page fills the whole Gallery, so one page of four tables is seen at a time.
			convertView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.FILL_PARENT));
			holder.TableView[0] = convertView.findViewById(R.id.table1);
			holder.TableView[1] = convertView.findViewById(R.id.table2);
			holder.TableView[2] = convertView.findViewById(R.id.table3);
			holder.TableView[3] = convertView.findViewById(R.id.table4);
			holder.TableView[0].setVisibility(View.VISIBLE);
			holder.TableView[1].setVisibility(View.VISIBLE);
			holder.TableView[2].setVisibility(View.VISIBLE);
			holder.TableView[3].setVisibility(View.VISIBLE);

			// hide the unused tables on the last page
			if (tableSize % 4 != 0 && position == getCount() - 1)
			{
				// Hides the trailing slots from the end. With 10 tables the last page has 10 % 4 =
				// 2 tables, so the loop runs twice and hides slots 3 and 2.
				for (int i = 0; i < 4 - tableSize % 4; i++)
					holder.TableView[3 - i].setVisibility(View.INVISIBLE);
			}

			// These labels show the 1-based table number that updateShow writes in.
			holder.table1_tableId = (TextView) convertView.findViewById(R.id.table1_table_id);
			holder.table2_tableId = (TextView) convertView.findViewById(R.id.table2_table_id);
			holder.table3_tableId = (TextView) convertView.findViewById(R.id.table3_table_id);
			holder.table4_tableId = (TextView) convertView.findViewById(R.id.table4_table_id);

			holder.table1_playing = (ImageView) convertView.findViewById(R.id.table1_playing_flag);
			// table_locks is indexed by slot on the page, unlike the per-table arrays that follow,
			// which are indexed by chair.
			holder.table_locks[0] = (ImageView) convertView.findViewById(R.id.table1_lock);

			holder.table2_playing = (ImageView) convertView.findViewById(R.id.table2_playing_flag);
			holder.table_locks[1] = (ImageView) convertView.findViewById(R.id.table2_lock);

			holder.table3_playing = (ImageView) convertView.findViewById(R.id.table3_playing_flag);
			holder.table_locks[2] = (ImageView) convertView.findViewById(R.id.table3_lock);

			holder.table4_playing = (ImageView) convertView.findViewById(R.id.table4_playing_flag);
			holder.table_locks[3] = (ImageView) convertView.findViewById(R.id.table4_lock);

			// seat views of one table are laid out with ids three apart: head, ready, nick name
			for (int i = 0; i < 4; i++)
			{
				holder.table1_nicknames[i] = (TextView) convertView.findViewById(R.id.table1_nickname1 + i * 3);
				holder.table1_heads[i] = (ImageView) convertView.findViewById(R.id.table1_head_img1 + i * 3);
				// The listener reads nothing from the loop. It works out the chair from the view
				// id and the page from the Gallery, so one handler serves whichever page the
				// recycled view now shows.
				holder.table1_heads[i].setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View arg0)
					{
						// updateShow and updateView set the head's tag to 1 for an occupied seat
						// and 0 for an empty one, so a tag above 0 refuses the tap with a toast.
						if (Integer.parseInt(arg0.getTag().toString()) > 0)
						{
							AppMain.onToastMsg("该座位已有人");
						} else
						{
							// Reverses the three-apart id layout. For example, the head id
							// table1_head_img1 + 6 gives chair 6 / 3 = 2.
							int chairId = (arg0.getId() - R.id.table1_head_img1) / 3;
							// The page index times four plus this table's slot gives the 0-based
							// table id. For example, a tap on slot 0 of page 2 gives table 8,
							// which is labelled 9.
							int tableId = myGallery.getPositionForView(arg0) * 4 + 0;
							// The chosen table and chair are parked in the Kernel for whatever
							// runs next, the EnterView popup or the game scene.
							Kernel.getKernel().nTableIdTemp = tableId;
							Kernel.getKernel().nChairIdTemp = chairId;
							// Casting the context assumes the adapter was built with a
							// GameRoomTables as its context.
							if (TableStatusArray[tableId].nTableLock != 0)
							{
								EnterView.show((GameRoomTables) mContext);
							} else
							{
								ClientApp.showScene(Navigation.SCENE_GAME);
							}
						}
					}
				});
				holder.table1_ready[i] = (ImageView) convertView.findViewById(R.id.table1_ready1 + i * 3);

				holder.table2_nicknames[i] = (TextView) convertView.findViewById(R.id.table2_nickname1 + i * 3);
				holder.table2_heads[i] = (ImageView) convertView.findViewById(R.id.table2_head_img1 + i * 3);
				holder.table2_heads[i].setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View arg0)
					{
						if (Integer.parseInt(arg0.getTag().toString()) > 0)
						{
							AppMain.onToastMsg("该座位已有人");
						} else
						{
							// Same as the first table's handler, with slot 1 added to the page's
							// first table id.
							int chairId = (arg0.getId() - R.id.table2_head_img1) / 3;
							int tableId = myGallery.getPositionForView(arg0) * 4 + 1;
							Kernel.getKernel().nTableIdTemp = tableId;
							Kernel.getKernel().nChairIdTemp = chairId;
							if (TableStatusArray[tableId].nTableLock != 0)
							{
								EnterView.show((GameRoomTables) mContext);
							} else
							{
								ClientApp.showScene(Navigation.SCENE_GAME);
							}
						}
					}
				});
				holder.table2_ready[i] = (ImageView) convertView.findViewById(R.id.table2_ready1 + i * 3);

				holder.table3_nicknames[i] = (TextView) convertView.findViewById(R.id.table3_nickname1 + i * 3);
				holder.table3_heads[i] = (ImageView) convertView.findViewById(R.id.table3_head_img1 + i * 3);
				holder.table3_heads[i].setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View arg0)
					{
						if (Integer.parseInt(arg0.getTag().toString()) > 0)
						{
							AppMain.onToastMsg("该座位已有人");
						} else
						{
							// Same as the first table's handler, with slot 2 added to the page's
							// first table id.
							int chairId = (arg0.getId() - R.id.table3_head_img1) / 3;
							int tableId = myGallery.getPositionForView(arg0) * 4 + 2;
							Kernel.getKernel().nTableIdTemp = tableId;
							Kernel.getKernel().nChairIdTemp = chairId;
							if (TableStatusArray[tableId].nTableLock != 0)
							{
								EnterView.show((GameRoomTables) mContext);
							} else
							{
								ClientApp.showScene(Navigation.SCENE_GAME);
							}
						}
					}
				});
				holder.table3_ready[i] = (ImageView) convertView.findViewById(R.id.table3_ready1 + i * 3);

				holder.table4_nicknames[i] = (TextView) convertView.findViewById(R.id.table4_nickname1 + i * 3);
				holder.table4_heads[i] = (ImageView) convertView.findViewById(R.id.table4_head_img1 + i * 3);
				holder.table4_heads[i].setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View arg0)
					{
						if (Integer.parseInt(arg0.getTag().toString()) > 0)
						{
							AppMain.onToastMsg("该座位已有人");
						} else
						{
							// Same as the first table's handler, with slot 3 added to the page's
							// first table id.
							int chairId = (arg0.getId() - R.id.table4_head_img1) / 3;
							int tableId = myGallery.getPositionForView(arg0) * 4 + 3;
							Kernel.getKernel().nTableIdTemp = tableId;
							Kernel.getKernel().nChairIdTemp = chairId;
							if (TableStatusArray[tableId].nTableLock != 0)
							{
								EnterView.show((GameRoomTables) mContext);
							} else
							{
								ClientApp.showScene(Navigation.SCENE_GAME);
							}
						}
					}
				});
				holder.table4_ready[i] = (ImageView) convertView.findViewById(R.id.table4_ready1 + i * 3);
			}
			// Storing the holder in the tag is what lets recycled views, updateView and updateShow
			// reach the child views without looking them up again.
			convertView.setTag(holder);
		} else
		{
			holder = (TableItem) convertView.getTag();
			// the page may now be, or no longer be, the partial last page
			for (int i = 0; i < 4; i++)
				holder.TableView[i].setVisibility(position * 4 + i < tableSize ? View.VISIBLE : View.INVISIBLE);
		}
		// Passing the holder directly lets updateShow draw a page that the Gallery has not yet
		// attached as a child.
		updateShow(position, holder);
		return convertView;
	}

	/**
	 * Repaints one seat. position is the page index; the page slot comes from tableId % 4, or from
	 * the user's last table when tableId is INVALID_TABLE. The chair falls back the same way to
	 * nChairIdLast. A page that is not on screen is skipped, because getView will draw it from
	 * current data when it appears.
	 */
	public void updateView(int position, int tableId, int chairId, IClientUserItem userItem)
	{
		int firstPos = myGallery.getFirstVisiblePosition();
		int lastPos = this.myGallery.getLastVisiblePosition();
		if (position < firstPos || position > lastPos)
		{
			return;
		}
		// Children are numbered from the first visible page. With pages 3 to 4 visible, page 4 is
		// child 1.
		View view = myGallery.getChildAt(position - firstPos);
		if (view == null)
		{
			return;
		}
		TableItem holder = (TableItem) view.getTag();

		int realTableId = -1;
		boolean ifPlaying = true;

		// Only the slot within the page is needed here, since the page was already chosen by
		// position. For example, table 9 gives slot 1.
		if (tableId != Define.INVALID_TABLE)
			realTableId = tableId % 4;
		else
		{
			if (userItem != null && userItem.GetUserInfo().nTableIdLast != Define.INVALID_TABLE)
				realTableId = userItem.GetUserInfo().nTableIdLast % 4;
		}
		if (realTableId == -1)
			return;
		int realChairId = -1;
		if (chairId != Define.INVALID_CHAIR)
		{
			realChairId = chairId;
		} else
		{
			if (userItem != null && userItem.GetUserInfo().nChairIdLast != Define.INVALID_CHAIR)
				realChairId = userItem.GetUserInfo().nChairIdLast;
		}
		if (realChairId == -1)
			return;

		// A missing user or a free one empties the seat and its tag, so the seat can be tapped
		// again.
		if (userItem == null || userItem.GetUserInfo().GetUserStatus() == Define.US_FREE)
		{
			ifPlaying = false;

			if (realTableId == 0)
			{
				holder.table1_heads[realChairId].setImageBitmap(null);
				holder.table1_nicknames[realChairId].setText("");
				holder.table1_ready[realChairId].setVisibility(View.INVISIBLE);
				holder.table1_heads[realChairId].setTag(0);
			} else if (realTableId == 1)
			{
				holder.table2_heads[realChairId].setImageBitmap(null);
				holder.table2_nicknames[realChairId].setText("");
				holder.table2_ready[realChairId].setVisibility(View.INVISIBLE);
				holder.table2_heads[realChairId].setTag(0);
			} else if (realTableId == 2)
			{
				holder.table3_heads[realChairId].setImageBitmap(null);
				holder.table3_nicknames[realChairId].setText("");
				holder.table3_ready[realChairId].setVisibility(View.INVISIBLE);
				holder.table3_heads[realChairId].setTag(0);
			} else
			{
				holder.table4_heads[realChairId].setImageBitmap(null);
				holder.table4_nicknames[realChairId].setText("");
				holder.table4_ready[realChairId].setVisibility(View.INVISIBLE);
				holder.table4_heads[realChairId].setTag(0);
			}

		} else
		{
			if (userItem.GetCustomID() != 0)
			{
				// Falls back to head_def when the manager returns no bitmap for this user and
				// custom face.
				Bitmap bm = CustomFaceManage.getInstance().getBitmap(userItem.GetUserID(), userItem.GetCustomID());
				if (bm != null)
				{
					if (realTableId == 0)
					{
						holder.table1_heads[realChairId].setImageBitmap(bm);
					} else if (realTableId == 1)
					{
						holder.table2_heads[realChairId].setImageBitmap(bm);
					} else if (realTableId == 2)
					{
						holder.table3_heads[realChairId].setImageBitmap(bm);
					} else
					{
						holder.table4_heads[realChairId].setImageBitmap(bm);
					}
				} else
				{
					if (realTableId == 0)
					{
						holder.table1_heads[realChairId].setImageResource(R.drawable.head_def);
					} else if (realTableId == 1)
					{
						holder.table2_heads[realChairId].setImageResource(R.drawable.head_def);
					} else if (realTableId == 2)
					{
						holder.table3_heads[realChairId].setImageResource(R.drawable.head_def);
					} else
					{
						holder.table4_heads[realChairId].setImageResource(R.drawable.head_def);
					}
				}
			} else
			{
				// R.drawable.head_01 is the first of the 16 built-in head images
				if (realTableId == 0)
				{
					holder.table1_heads[realChairId].setImageResource(R.drawable.head_01 + (userItem.GetFaceID() % 16));
				} else if (realTableId == 1)
				{
					holder.table2_heads[realChairId].setImageResource(R.drawable.head_01 + (userItem.GetFaceID() % 16));
				} else if (realTableId == 2)
				{
					holder.table3_heads[realChairId].setImageResource(R.drawable.head_01 + (userItem.GetFaceID() % 16));
				} else
				{
					holder.table4_heads[realChairId].setImageResource(R.drawable.head_01 + (userItem.GetFaceID() % 16));
				}
			}

			if (realTableId == 0)
			{
				holder.table1_heads[realChairId].setTag(1);
				holder.table1_nicknames[realChairId].setText(userItem.GetNickName());
				// Here realTableId is the slot, and the slot's parity matches updateShow's check
				// on the absolute id, 4 * page + slot. So slots 0 and 2 always get the green name
				// and slots 1 and 3 the gold one in both methods.
				if (realTableId % 2 == 1)
					holder.table1_nicknames[realChairId].setTextColor(0xffd4a04b);
				else
					holder.table1_nicknames[realChairId].setTextColor(0xff5ec95f);

				// An occupied seat that is not ready has its ready image set to GONE, while an
				// empty seat uses INVISIBLE, as updateShow does.
				if (userItem.GetUserStatus() == Define.US_READY)
					holder.table1_ready[realChairId].setVisibility(View.VISIBLE);
				else
					holder.table1_ready[realChairId].setVisibility(View.GONE);
			} else if (realTableId == 1)
			{
				holder.table2_heads[realChairId].setTag(1);
				holder.table2_nicknames[realChairId].setText(userItem.GetNickName());
				if (realTableId % 2 == 1)
					holder.table2_nicknames[realChairId].setTextColor(0xffd4a04b);
				else
					holder.table2_nicknames[realChairId].setTextColor(0xff5ec95f);

				if (userItem.GetUserStatus() == Define.US_READY)
					holder.table2_ready[realChairId].setVisibility(View.VISIBLE);
				else
					holder.table2_ready[realChairId].setVisibility(View.GONE);
			} else if (realTableId == 2)
			{
				holder.table3_heads[realChairId].setTag(1);
				holder.table3_nicknames[realChairId].setText(userItem.GetNickName());
				if (realTableId % 2 == 1)
					holder.table3_nicknames[realChairId].setTextColor(0xffd4a04b);
				else
					holder.table3_nicknames[realChairId].setTextColor(0xff5ec95f);

				if (userItem.GetUserStatus() == Define.US_READY)
					holder.table3_ready[realChairId].setVisibility(View.VISIBLE);
				else
					holder.table3_ready[realChairId].setVisibility(View.GONE);
			} else
			{
				holder.table4_heads[realChairId].setTag(1);
				holder.table4_nicknames[realChairId].setText(userItem.GetNickName());
				if (realTableId % 2 == 1)
					holder.table4_nicknames[realChairId].setTextColor(0xffd4a04b);
				else
					holder.table4_nicknames[realChairId].setTextColor(0xff5ec95f);

				if (userItem.GetUserStatus() == Define.US_READY)
					holder.table4_ready[realChairId].setVisibility(View.VISIBLE);
				else
					holder.table4_ready[realChairId].setVisibility(View.GONE);
			}

			// Here the playing flag depends on this one user alone. updateShow instead needs all
			// four seats filled and playing.
			if (userItem.GetUserStatus() != Define.US_PLAYING)
				ifPlaying = false;

		}

		if (realTableId == 0)
		{
			if (ifPlaying)
				holder.table1_playing.setVisibility(View.VISIBLE);
			else
				holder.table1_playing.setVisibility(View.GONE);
		} else if (realTableId == 1)
		{
			if (ifPlaying)
				holder.table2_playing.setVisibility(View.VISIBLE);
			else
				holder.table2_playing.setVisibility(View.GONE);
		} else if (realTableId == 2)
		{
			if (ifPlaying)
				holder.table3_playing.setVisibility(View.VISIBLE);
			else
				holder.table3_playing.setVisibility(View.GONE);
		} else
		{
			if (ifPlaying)
				holder.table4_playing.setVisibility(View.VISIBLE);
			else
				holder.table4_playing.setVisibility(View.GONE);
		}
	}

	/**
	 * Holds the child views of one page. Each per-table array is indexed by chair 0 to 3, and
	 * TableView and table_locks are indexed by slot 0 to 3.
	 */
	static class TableItem
	{
		TextView[] table1_nicknames = new TextView[4];
		ImageView[] table1_heads = new ImageView[4];
		ImageView[] table_locks = new ImageView[4];
		TextView[] table2_nicknames = new TextView[4];
		ImageView[] table2_heads = new ImageView[4];
		TextView[] table3_nicknames = new TextView[4];
		ImageView[] table3_heads = new ImageView[4];
		TextView[] table4_nicknames = new TextView[4];
		ImageView[] table4_heads = new ImageView[4];
		View[] TableView = new View[4];
		TextView table1_tableId;
		TextView table2_tableId;
		TextView table3_tableId;
		TextView table4_tableId;

		ImageView[] table1_ready = new ImageView[4];
		ImageView table1_playing;
		ImageView[] table2_ready = new ImageView[4];
		ImageView table2_playing;
		ImageView[] table3_ready = new ImageView[4];
		ImageView table3_playing;
		ImageView[] table4_ready = new ImageView[4];
		ImageView table4_playing;
	}

	/**
	 * Set only in the constructor; every method that maps pages to on-screen children depends on
	 * it.
	 */
	private Gallery myGallery;

	/**
	 * Returns the first user in userInfosShow seated at this 0-based table and chair. It returns
	 * null if either id is the invalid marker or no user matches, and updateShow draws that as an
	 * empty seat.
	 */
	private IClientUserItem searchUserByTableInfo(int tableId, int chairId)
	{
		IClientUserItem responseItem = null;
		if (chairId == Define.INVALID_CHAIR)
			return null;
		if (tableId == Define.INVALID_TABLE)
			return null;
		IClientUserItem item = null;
		// This is a linear scan for each seat, so a full page costs 16 passes over the list.
		for (int i = 0; i < userInfosShow.size(); i++)
		{
			item = userInfosShow.get(i);
			if (item.GetTableID() == tableId && item.GetChairID() == chairId)
			{
				responseItem = item;
				break;
			}
		}
		return responseItem;
	}

	/**
	 * Redraws the four tables of one page, and position is the page index. When showHolder is
	 * null, the holder is taken from the page's on-screen view, if there is one.
	 */
	public void updateShow(int position, TableItem showHolder)
	{

		TableItem holder = null;
		int firstVisible = myGallery.getFirstVisiblePosition();
		// getChildAt yields null when the page is not among the attached children, so an
		// off-screen page with no holder passed in is left alone.
		View view = myGallery.getChildAt(position - firstVisible);
		if (showHolder == null && view != null)
		{
			holder = (TableItem) view.getTag();
		} else
		{
			holder = showHolder;
		}

		int firstTableNum = 4 * position;

		// Returns early when no holder could be found, or when the holder's views were never
		// looked up.
		if (holder == null || holder.table1_tableId == null )
			return;

		// Labels are 1-based. For example, page 1 shows tables 5 to 8.
		holder.table1_tableId.setText((firstTableNum + 1) + "");
		holder.table2_tableId.setText((firstTableNum + 2) + "");
		holder.table3_tableId.setText((firstTableNum + 3) + "");
		holder.table4_tableId.setText((firstTableNum + 4) + "");

		int realTableId = -1;
		IClientUserItem chairItem = null;
		boolean ifPlaying = true;
		// k walks the four table slots and i the four chairs of each table; ifPlaying is reset for
		// each table.
		for (int k = 0; k < 4; k++)
		{
			ifPlaying = true;
			for (int i = 0; i < 4; i++)
			{
				realTableId = firstTableNum + k;

				// Stops the whole redraw at the first table id at or beyond tableSize. With 10
				// tables, page 2 returns at k = 2, leaving slots 2 and 3 untouched, since they are
				// the ones getView hides.
				if (realTableId > tableSize - 1)
					return;

				// Seats are matched on the absolute table id, not the slot.
				chairItem = searchUserByTableInfo(realTableId, i);

				// The lock icon depends only on the table, so it is set again for each of the four
				// chairs with the same result.
				if ((TableStatusArray[realTableId].nTableLock > 0))
					holder.table_locks[k].setVisibility(View.VISIBLE);
				else
					holder.table_locks[k].setVisibility(View.GONE);

				if (chairItem == null)
				{
					// One empty chair is enough to hide the table's playing flag.
					ifPlaying = false;

					if (k == 0)
					{
						holder.table1_heads[i].setImageBitmap(null);
						holder.table1_nicknames[i].setText("");
						holder.table1_ready[i].setVisibility(View.INVISIBLE);
						holder.table1_heads[i].setTag(0);
					} else if (k == 1)
					{
						holder.table2_heads[i].setImageBitmap(null);
						holder.table2_nicknames[i].setText("");
						holder.table2_ready[i].setVisibility(View.INVISIBLE);
						holder.table2_heads[i].setTag(0);
					} else if (k == 2)
					{
						holder.table3_heads[i].setImageBitmap(null);
						holder.table3_nicknames[i].setText("");
						holder.table3_ready[i].setVisibility(View.INVISIBLE);
						holder.table3_heads[i].setTag(0);
					} else
					{
						holder.table4_heads[i].setImageBitmap(null);
						holder.table4_nicknames[i].setText("");
						holder.table4_ready[i].setVisibility(View.INVISIBLE);
						holder.table4_heads[i].setTag(0);
					}

				} else
				{
					// Faces follow the same rules as in updateView: a custom bitmap or head_def
					// when custom id is nonzero, otherwise one of the 16 built-in heads.
					if (chairItem.GetCustomID() != 0)
					{
						Bitmap bm = CustomFaceManage.getInstance().getBitmap(chairItem.GetUserID(), chairItem.GetCustomID());
						if (bm != null)
						{
							if (k == 0)
							{
								holder.table1_heads[i].setImageBitmap(bm);
							} else if (k == 1)
							{
								holder.table2_heads[i].setImageBitmap(bm);
							} else if (k == 2)
							{
								holder.table3_heads[i].setImageBitmap(bm);
							} else
							{
								holder.table4_heads[i].setImageBitmap(bm);
							}
						} else
						{
							if (k == 0)
							{
								holder.table1_heads[i].setImageResource(R.drawable.head_def);
							} else if (k == 1)
							{
								holder.table2_heads[i].setImageResource(R.drawable.head_def);
							} else if (k == 2)
							{
								holder.table3_heads[i].setImageResource(R.drawable.head_def);
							} else
							{
								holder.table4_heads[i].setImageResource(R.drawable.head_def);
							}

						}
					} else
					{
						if (k == 0)
						{
							holder.table1_heads[i].setImageResource(R.drawable.head_01 + (chairItem.GetFaceID() % 16));
						} else if (k == 1)
						{
							holder.table2_heads[i].setImageResource(R.drawable.head_01 + (chairItem.GetFaceID() % 16));
						} else if (k == 2)
						{
							holder.table3_heads[i].setImageResource(R.drawable.head_01 + (chairItem.GetFaceID() % 16));
						} else
						{
							holder.table4_heads[i].setImageResource(R.drawable.head_01 + (chairItem.GetFaceID() % 16));
						}
					}

					if (k == 0)
					{
						// Tag 1 marks the seat as occupied for the tap handler.
						holder.table1_heads[i].setTag(1);
						holder.table1_nicknames[i].setText(chairItem.GetNickName());
						if (realTableId % 2 == 1)
							holder.table1_nicknames[i].setTextColor(0xffd4a04b);
						else
							holder.table1_nicknames[i].setTextColor(0xff5ec95f);

						if (chairItem.GetUserStatus() == Define.US_READY)
							holder.table1_ready[i].setVisibility(View.VISIBLE);
						else
							holder.table1_ready[i].setVisibility(View.GONE);
					} else if (k == 1)
					{
						holder.table2_heads[i].setTag(1);
						holder.table2_nicknames[i].setText(chairItem.GetNickName());
						if (realTableId % 2 == 1)
							holder.table2_nicknames[i].setTextColor(0xffd4a04b);
						else
							holder.table2_nicknames[i].setTextColor(0xff5ec95f);
						if (chairItem.GetUserStatus() == Define.US_READY)
							holder.table2_ready[i].setVisibility(View.VISIBLE);
						else
							holder.table2_ready[i].setVisibility(View.GONE);
					} else if (k == 2)
					{
						holder.table3_heads[i].setTag(1);
						holder.table3_nicknames[i].setText(chairItem.GetNickName());
						if (realTableId % 2 == 1)
							holder.table3_nicknames[i].setTextColor(0xffd4a04b);
						else
							holder.table3_nicknames[i].setTextColor(0xff5ec95f);

						if (chairItem.GetUserStatus() == Define.US_READY)
							holder.table3_ready[i].setVisibility(View.VISIBLE);
						else
							holder.table3_ready[i].setVisibility(View.GONE);
					} else
					{
						holder.table4_heads[i].setTag(1);
						holder.table4_nicknames[i].setText(chairItem.GetNickName());
						if (realTableId % 2 == 1)
							holder.table4_nicknames[i].setTextColor(0xffd4a04b);
						else
							holder.table4_nicknames[i].setTextColor(0xff5ec95f);

						if (chairItem.GetUserStatus() == Define.US_READY)
							holder.table4_ready[i].setVisibility(View.VISIBLE);
						else
							holder.table4_ready[i].setVisibility(View.GONE);
					}

					// The table's playing flag stays on only if every one of its four chairs holds
					// a user whose status is US_PLAYING.
					if (chairItem.GetUserStatus() != Define.US_PLAYING)
						ifPlaying = false;

				}
			}// for
				// 内
			if (k == 0)
			{
				if (ifPlaying)
					holder.table1_playing.setVisibility(View.VISIBLE);
				else
					holder.table1_playing.setVisibility(View.GONE);
			} else if (k == 1)
			{
				if (ifPlaying)
					holder.table2_playing.setVisibility(View.VISIBLE);
				else
					holder.table2_playing.setVisibility(View.GONE);
			} else if (k == 2)
			{
				if (ifPlaying)
					holder.table3_playing.setVisibility(View.VISIBLE);
				else
					holder.table3_playing.setVisibility(View.GONE);
			} else
			{
				if (ifPlaying)
					holder.table4_playing.setVisibility(View.VISIBLE);
				else
					holder.table4_playing.setVisibility(View.GONE);
			}
		}// for
		// 外
	}

}
