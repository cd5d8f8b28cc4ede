/*
 * Shows the lobby's room list and the player's header (avatar, nickname, coin and bean counts
 * drawn from digit bitmaps, level and experience bar), and reacts to taps and server replies while
 * this scene is active. Messages reach onUIMessage, which branches on the message type; network
 * replies are then routed by main command to socketRoomLogon, socketUserService, socketUserInfo or
 * scoketInsure, which branch again on the sub-command. UI setup is split: onCreate finds and wires
 * views, and onInitlScene posts initScene to fill them from the kernel's user item and room list.
 * In auto play, m_nAutoRecordID walks the kernel's room list, one login attempt per failure or
 * timeout, and is reset to 0 when auto play gives up. The digit bitmaps are cached in fields and
 * recycled in onQuit.
 */
package com.cyrato.guandan.scene;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cmd.bank.CMD_GP_UserInsureFailure;
import cmd.bank.CMD_GR_S_UserInsureFailure;
import cmd.exchange.CMD_GP_ExchangeParameter;
import cmd.exchange.CMD_GP_ExchangeResult;
import cmd.logon.CMD_MB_LogonFailure;
import cmd.modify.CMD_GP_BaseEnsureParamter;
import cmd.modify.CMD_GP_BaseEnsureResult;
import cmd.modify.CMD_GP_CheckInInfo;
import cmd.modify.CMD_GP_CheckInResult;
import cmd.modify.CMD_GP_GrowLevelUpgrade;
import cmd.serverlist.CMD_GR_LogonFailure;
import cmd.serverlist.CMD_GR_UpdateNotify;
import cmd.task.CMD_GP_TaskInfo;
import cmd.task.CMD_GP_TaskResult;
import cmd.user.CMD_GR_UserStatus;

import com.cyrato.guandan.ClientApp;
import com.cyrato.guandan.GDefine;
import com.cyrato.guandan.R;
import com.cyrato.guandan.adapter.RoomListAdapter;
import com.cyrato.guandan.enum_ex.Navigation;
import com.cyrato.guandan.scene.popwindow.AwardView;
import com.cyrato.guandan.scene.popwindow.BankView;
import com.cyrato.guandan.scene.popwindow.DialogProgress;
import com.cyrato.guandan.scene.popwindow.ExchangeView;
import com.cyrato.guandan.scene.popwindow.GameConfigView;
import com.cyrato.guandan.scene.popwindow.HelpView;
import com.cyrato.guandan.scene.popwindow.TaskView;

import define.Define;
import define.NetDefine;

import include.IClientUserItem;
import include.ISceneControl;

import java.text.NumberFormat;
import java.util.ArrayList;

import kernel.AppMain;
import kernel.Kernel;

import struct.tagRoomItem;
import struct.tagTaskParameter;
import struct.tagTaskStatus;
import struct.tagVersion;

import util.CustomFaceManage;
import util.Util;
import util.view.BaseTip;
import util.view.LevelMesView;
import util.view.QPButton;
import util.view.TipView;

/**
 * <pre>
 * 文件描述：房间列表Scene,主要用于ui的显示和ui相应事件触发与处理
 * 
 * 供外部接口 如下:
 * public boolean onUIMessage(int uMessage,int wParam,int lParam,Object lpData)//接收对应UI线程的socket返回的消息
 * public void onQuit()//该scene销毁的时候调用，用于销毁该类所用到的资源。
 * 
 * 功能：主要用于显示房间列表，进入房间等功能
 * 
 * 使用环境：RoomList_Scene使用到的环境是RoomList下需要操作和显示的状态。
 * </pre>
 */
public class RoomList_Scene extends Activity implements ISceneControl,
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Log tag passed to Util.d when an update notice is logged.
	 */
	public static final String TAG = "RoomList_Scene";

	/**
	 * Hidden until a MSG_ROOM_NOTICE arrives; this class only ever sets it to VISIBLE.
	 */
	RelativeLayout m_Area_Web;

	WebView m_WebView;

	// 自动进入的房间列表索引
	int m_nAutoRecordID = 0;

	// 房间列表
	GridView m_RoomListView;
	// 头像
	ImageView m_img_Head;
	// 昵称
	TextView m_txt_NickName;

	TextView m_txt_Score;

	// 等级
	ImageView level;

	/**
	 * Kernel singleton fetched in onCreate; it supplies login info, the own user item, the room
	 * list and both sockets.
	 */
	Kernel m_Kernel;
	// 底部
	LinearLayout m_bottom;

	// 底部 经验值 等级
	ProgressBar experiencePro;
	/**
	 * Shows "current/upgrade" experience, filled on SUB_GP_GROWLEVEL_PARAMETER.
	 */
	TextView experienceTxt;

	/**
	 * Strip of 11 equal glyph cells shared by showJinBi and showJinDou: cells 0-9 are digits, cell
	 * 10 is the glyph for any non-digit. It is decoded on first use and stays cached until onQuit.
	 */
	private Bitmap moneyNumBitmap;

	/** 任务按钮 */
	ImageView task;

	// 临时数字位图
	private Bitmap bimtapTemp1;
	/**
	 * bimtapTemp1 holds the coin image and bimtapTemp2 the bean image; each is replaced by a new
	 * bitmap on every redraw and recycled in onQuit.
	 */
	private Bitmap bimtapTemp2;

	// 等级数字位图
	private Bitmap levelNumBitmap;

	// 等级数字临时位图
	private Bitmap tempBitmap2;

	// 金币
	ImageView jinbiImage;
	// 金豆
	ImageView jindouImage;

	/**
	 * Tasks from the last SUB_GP_TASK_LIST whose kind is GDefine.KIND_ID; SUB_GP_TASK_INFO matches
	 * statuses against this list to decide whether the task button flashes.
	 */
	ArrayList<tagTaskParameter> lists = new ArrayList<tagTaskParameter>();

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_roomlist);

		// Must be set before initScene or any click handler runs, since they all read it without a
		// null check.
		m_Kernel = Kernel.getKernel();

		m_RoomListView = (GridView) findViewById(R.id.roomlist_gridview);

		m_img_Head = (ImageView) findViewById(R.id.roomlist_user_face);

		m_txt_NickName = (TextView) findViewById(R.id.roomlist_txt_nickname);

		QPButton back = (QPButton) findViewById(R.id.roomlist_back);

		// All these buttons share this Activity as listener and are told apart by view id in
		// onClick.
		ImageView jl = (ImageView) this.findViewById(R.id.roomlist_bt_jiangli);
		ImageView bank = (ImageView) this.findViewById(R.id.roomlist_bt_bank);
		task = (ImageView) this.findViewById(R.id.roomlist_bt_task);
		ImageView help = (ImageView) this.findViewById(R.id.roomlist_bt_help);
		ImageView set = (ImageView) this.findViewById(R.id.roomlist_bt_set);

		m_img_Head.setOnClickListener(this);
		back.setOnClickListener(this);

		bank.setOnClickListener(this);
		task.setOnClickListener(this);
		help.setOnClickListener(this);
		set.setOnClickListener(this);
		jl.setOnClickListener(this);

		m_bottom = (LinearLayout) findViewById(R.id.roomlist_area_bottom);
		m_Area_Web = (RelativeLayout) findViewById(R.id.roomlist_area_web);

		experiencePro = (ProgressBar) findViewById(R.id.experience_pro);
		experienceTxt = (TextView) findViewById(R.id.experience_txt);
		level = (ImageView) this.findViewById(R.id.level);
		jinbiImage = (ImageView) this.findViewById(R.id.jinbi);
		jindouImage = (ImageView) this.findViewById(R.id.jindou);

		this.findViewById(R.id.add_jinbi).setOnClickListener(this);
		this.findViewById(R.id.add_jindou).setOnClickListener(this);
		// Holding the level area shows the level popup and lifting the finger closes it.
		this.findViewById(R.id.level_layout).setOnTouchListener(
				new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Returning true for ACTION_DOWN claims the gesture so the later ACTION_UP
						// is delivered here; any other event returns false.
						boolean flag = true;
						if (event.getAction() == MotionEvent.ACTION_DOWN)
							LevelMesView.showLevelMesView(RoomList_Scene.this, v);
						else {
							if (event.getAction() == MotionEvent.ACTION_UP)
								LevelMesView.dismiss();
							flag = false;
						}
						return flag;
					}
				});

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// Clearing first lets the slide-in animation restart from the start on every resume.
		m_bottom.clearAnimation();
		m_bottom.startAnimation(AnimationUtils.loadAnimation(this,
				R.anim.move_in_bottom));

	}

	@Override
	public void onClick(View v) {
		// Visitor accounts (PLATFORM_VISITOR) get a toast and no action for exchange, recharge,
		// award and bank; the task button silently does nothing for them; help and settings open
		// for everyone.
		switch (v.getId()) {
		case R.id.roomlist_user_face:
			ClientApp.showScene(Navigation.SCENE_USER_CONFIG);
			break;
		case R.id.add_jinbi:
			if (m_Kernel.getLoginInfo().m_nPlatformID == Define.PLATFORM_VISITOR) {
				AppMain.onToastMsg("游客无法进入!");
				return;
			}
			ExchangeView.onShowView(this);
			break;
		case R.id.add_jindou:
			if (m_Kernel.getLoginInfo().m_nPlatformID == Define.PLATFORM_VISITOR) {
				AppMain.onToastMsg("游客无法进入!");
				return;
			}
			// Recharge for a logged-in account only shows a notice toast.
			AppMain.onToastMsg("充值尚未实现，敬请期待!");
			break;

		case R.id.roomlist_back:
			onKeyBack();
			break;

		case R.id.roomlist_bt_task: // 任务
			// Unlike the other guarded buttons, no toast is shown to a visitor here.
			if (m_Kernel.getLoginInfo().m_nPlatformID != Define.PLATFORM_VISITOR) {
				TaskView.showTaskView(this);
			}
			break;
		case R.id.roomlist_bt_jiangli: // 奖励
			if (m_Kernel.getLoginInfo().m_nPlatformID == Define.PLATFORM_VISITOR) {
				AppMain.onToastMsg("游客无法进入!");
				return;
			}
			AwardView.showAwardView(this);
			break;
		case R.id.roomlist_bt_bank: // 大厅保险柜
			if (m_Kernel.getLoginInfo().m_nPlatformID == Define.PLATFORM_VISITOR) {
				AppMain.onToastMsg("游客无法进入!");
				return;
			}
			BankView.showBankView(this);
			break;
		case R.id.roomlist_bt_help: { // 帮助
			HelpView.onShowView(this);

		}

			break;
		case R.id.roomlist_bt_set: {
			GameConfigView.show(this);

		}

			break;
		default:
			break;
		}

	}

	/**
	 * The Handler is bound to the calling thread's Looper, so initScene runs later on that thread
	 * after the current message; this method returns true without waiting for it.
	 */
	@Override
	public boolean onInitlScene(Object data) {
		// 这里应该是设置像头像ImageView的UI操作
		Runnable run = new Runnable() {
			@Override
			public void run() {
				initScene();
			}
		};
		Handler handl = new Handler();
		handl.post(run);
		return true;
	}

	/**
	 * Fills the header and room grid from kernel data, then redraws coin and bean counts.
	 */
	private void initScene() {

		m_Kernel.onPrepareLoginRoom();

		// 更新个人头像部分
		IClientUserItem MeItem = m_Kernel.GetMeUserItem();
		// 有自定义头像时读取自定义头像
		if (MeItem != null && MeItem.GetCustomID() != 0) {
			// The cached custom face may not be ready yet; head_def is shown until a
			// MSG_USER_CUSTOM_FACE message swaps in the real bitmap.
			Bitmap bm = CustomFaceManage.getInstance().getBitmap(
					MeItem.GetUserID(), MeItem.GetCustomID());
			if (bm != null) {
				m_img_Head.setImageBitmap(bm);
			} else
				m_img_Head.setImageResource(R.drawable.head_def);

		}
		// 默认头像
		else {
			// 根据服务器发来的faceid选取对应的默认头像资源
			m_img_Head.setImageResource(R.drawable.head_01 + MeItem.GetFaceID() % 16);
		}

		// 呢称
		m_txt_NickName.setText(MeItem.GetNickName());

		// GirdView 房间列表
		m_RoomListView.setFocusable(false);
		// The grid is a single row: one column per room plus one, each a third of the screen wide.
		// Example: 4 rooms on a 720 px wide screen gives 5 columns of 240 px and a grid 1200 px
		// wide.
		m_RoomListView.setNumColumns(m_Kernel.getRoomList().size() + 1);
		m_RoomListView.setColumnWidth(ClientApp.getWidth() / 3);
		m_RoomListView.getLayoutParams().width = (m_Kernel.getRoomList()
				.size() + 1) * ClientApp.getWidth() / 3;
		m_RoomListView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
		m_RoomListView.setAdapter(new RoomListAdapter(this, m_Kernel
				.getRoomList()));
		m_RoomListView.setOnItemClickListener(this);

		// Only non-visitors ask the kernel to modify the score; the counts below are drawn from
		// whatever user info is held either way.
		if (m_Kernel.getLoginInfo().m_nPlatformID != Define.PLATFORM_VISITOR) {
			m_Kernel.ModifyUserScore();
		}
		this.showJinBi();

		showJinDou();

	}

	/*
	 * 自动进入下一个房间
	 */
	private boolean onAutoEnterRoom() {
		// Tries the room at m_nAutoRecordID and advances the index, returning false once the list
		// is used up. Example: with 3 rooms, calls try indexes 0, 1 and 2, and the fourth returns
		// false; callers then turn auto play off and reset the index to 0.
		boolean flag = false;
		ArrayList<tagRoomItem> list = m_Kernel.getRoomList();
		if (m_nAutoRecordID < list.size()) {
			tagRoomItem item = list.get(m_nAutoRecordID);
			m_Kernel.onPrepareLoginRoom();
			m_Kernel.loginRoom(item, false);
			++m_nAutoRecordID;
			flag = true;

		}
		return flag;
	}

	@Override
	public void onQuit() {

		// Each field is set to null after recycling, so the lazy decode in the draw methods
		// reloads the strip if they run again.
		if (moneyNumBitmap != null && !moneyNumBitmap.isRecycled()) {
			moneyNumBitmap.recycle();
			moneyNumBitmap = null;
		}

		if (bimtapTemp1 != null && !bimtapTemp1.isRecycled()) {
			bimtapTemp1.recycle();
			bimtapTemp1 = null;
		}
		if (bimtapTemp2 != null && !bimtapTemp2.isRecycled()) {
			bimtapTemp2.recycle();
			bimtapTemp2 = null;
		}

		// 等级数字的位图
		if (levelNumBitmap != null && !levelNumBitmap.isRecycled()) {
			levelNumBitmap.recycle();
			levelNumBitmap = null;
		}
		// 临时位图资源的回收
		if (tempBitmap2 != null && !tempBitmap2.isRecycled()) {
			tempBitmap2.recycle();
			tempBitmap2 = null;
		}
		// ----资源回收
		AwardView.recycleBitmap();
	}

	@Override
	public boolean onCancelScene() {
		// Always lets the scene be cancelled.
		return true;
	}

	@Override
	public boolean onUIMessage(int uMessage, int wParam, int lParam, Object lpData) {
		// Stays false unless a branch handles the message, so unhandled messages report false to
		// the caller.
		boolean flag = false;
		switch (uMessage) {
		case Define.MSG_NET_REV:
			flag = socketMission(wParam, lParam, lpData);
			break;
		case Define.MSG_NET_ERROR:
			flag = socketError(wParam, lParam, lpData);
			break;
		case Define.MSG_LOGIN_OPERATE: {
			// A login timeout during auto play moves on to the next room and keeps the progress
			// dialog open; otherwise, or once rooms run out, auto play ends and the timeout alert
			// is shown.
			if (m_Kernel.getAutoPlay()) {
				if (onAutoEnterRoom()) {
					flag = true;
					// Leaves the switch, skipping the alert below.
					break;
				} else

					m_Kernel.setAutoPlay(false);
			}
			// 为了关闭进度框
			ClientApp.onDismissProgressDialog();

			// 用于重连的置位
			m_Kernel.onPrepareLoginRoom();

			// The alert's button only closes the dialog.
			DialogInterface.OnClickListener listen = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			};
			// 用于自动进入房间的位置
			m_nAutoRecordID = 0;
			ClientApp.onShowAlertDialog("爱掼蛋",
					this.getResources().getString(R.string.error_connect_overtime), 0 ,listen , null);
			flag = true;

		}
			break;
		// For message code 10 in auto play, the next room is tried and a wait dialog shown; the
		// message counts as handled even when nothing happens.
		case 10: {
			if (m_Kernel.getAutoPlay()) {
				if (onAutoEnterRoom()) {
					ClientApp.onShowDialog("爱掼蛋", "请稍候！", true, false);
				}
			}
			flag = true;

		}
			break;
		case GDefine.MSG_HELP_LOAD: {
			HelpView.loadOver();

		}
			break;
		// Sent by SUB_GP_TASK_INFO handling below: wParam 1 starts a pulse between half and full
		// opacity, any other value stops it.
		case GDefine.TASK_BTN_ANIMATION:
			if (wParam == 1) {
				AlphaAnimation animation = new AlphaAnimation(0.5f, 1.0f);
				animation.setDuration(200);// 设置动画持续时间
				// -1 is Animation.INFINITE, and REVERSE makes each 200 ms pass fade back, so the
				// pulse runs until clearAnimation.
				animation.setRepeatCount(-1);// 设置重复次数
				animation.setRepeatMode(AlphaAnimation.REVERSE);
				task.startAnimation(animation);
			}

			else {
				task.clearAnimation();
			}

			break;
		// lpData carries a boxed Long user id; only the own user's avatar is refreshed, and only
		// when the cache now returns a bitmap. With null lpData the message is reported unhandled.
		case Define.MSG_USER_CUSTOM_FACE: {
			if (lpData != null) {
				long lUserID = (Long) lpData;
				IClientUserItem item = m_Kernel.GetMeUserItem();
				if (null != item && lUserID == m_Kernel.GetMeUserItem().GetUserID()) {
					Bitmap bm = CustomFaceManage.getInstance().getBitmap(
							item.GetUserID(), item.GetCustomID());
					if (bm != null) {
						m_img_Head.setImageBitmap(bm);
					}
				}
				flag = true;
			}
		}
			break;

		case GDefine.MSG_ROOM_NOTICE:
			// Only reveals the web area; it is never hidden again by this class.
			if (m_Area_Web.getVisibility() != View.VISIBLE) {
				m_Area_Web.setVisibility(View.VISIBLE);
			}
			flag = true;
			break;

		default:
			break;
		}

		return flag;
	}

	/**
	 * Any network error closes both progress dialogs, cuts the plaza connection and shows the
	 * logon failure text if one came with it, else a generic network error toast. Always reports
	 * handled.
	 */
	private boolean socketError(int wParam, int lParam, Object lpData) {
		// 结束游戏加载对话框
		DialogProgress.dimiss();

		m_Kernel.getPlazaSocket().IntermitConnect();
		ClientApp.onDimissProgressDialog();
		// 网络环境没开对于情况会返回这个
		if (lpData instanceof CMD_MB_LogonFailure) {

			CMD_MB_LogonFailure failure = (CMD_MB_LogonFailure) lpData;
			ClientApp.onToastMsg(failure.szDescribeString, Toast.LENGTH_SHORT);

		} else {
			ClientApp.onToastMsg("网络错误！", Toast.LENGTH_SHORT);

		}

		return true;
	}

	@Override
	public void onKeyBack() {
		ClientApp.showScene(Navigation.SCENE_MENU);
	}

	@Override
	public void onKeyMenu() {
		GameConfigView.show(this);
	}

	/**
	 * wParam is the main command; lParam, the sub-command, is passed on as each handler's first
	 * argument. Unknown main commands return false.
	 */
	private boolean socketMission(int wParam, int lParam, Object lpData) {
		boolean flag = false;
		switch (wParam) {
		case NetDefine.MDM_GR_LOGON:
			flag = socketRoomLogon(lParam, lpData);
			break;
		case NetDefine.MDM_GP_USER_SERVICE_EX:
			flag = socketUserService(lParam, lpData);
			break;
		case NetDefine.MDM_GR_USER:
			flag = socketUserInfo(lParam, lpData);
			break;
		case NetDefine.MDM_GR_INSURE:
			flag = scoketInsure(lParam, lpData);

			break;
		default:
			break;
		}

		return flag;
	}

	/**
	 * Only SUB_GR_USER_STATUS for the own user is handled: the table and chair are stored in the
	 * kernel. Status of other users returns false.
	 */
	private boolean socketUserInfo(int wParam, Object lpData) {
		boolean flag = false;
		switch (wParam) {
		case NetDefine.SUB_GR_USER_STATUS: {
			CMD_GR_UserStatus userStatus = (CMD_GR_UserStatus) lpData;

			if (userStatus.lUserID == this.m_Kernel.GetMeUserItem().GetUserID()) {
				// 记录位置信息
				m_Kernel.setCurTableID(userStatus.UserStatus.nTableID);
				m_Kernel.setCurChairID(userStatus.UserStatus.nChairID);
				flag = true;

			}
		}
			break;
		}

		return flag;
	}

	/**
	 * 添加与GameRoom相关部分的逻辑
	 * 
	 * @param wCmd
	 * @param lpData
	 * @return boolean
	 */
	private boolean socketRoomLogon(int wCmd, Object lpData) {
		// Starts true; only the default case clears it. Logon success needs no action here because
		// SUB_GR_LOGON_FINISH does the scene switch.
		boolean flag = true;
		switch (wCmd) {
		case NetDefine.SUB_GR_LOGON_SUCCESS: {
			break;
		}
		case NetDefine.SUB_GR_LOGON_FAILURE: {
			// Same pattern as the timeout path: in auto play a failure moves on to the next room
			// without showing the server's reason.
			if (m_Kernel.getAutoPlay()) {
				if (onAutoEnterRoom()) {
					break;
				} else
					m_Kernel.setAutoPlay(false);
			}
			// Restarts auto play from the first room next time.
			m_nAutoRecordID = 0;
			CMD_GR_LogonFailure failure = (CMD_GR_LogonFailure) lpData;
			ClientApp.onDismissProgressDialog();
			ClientApp.onShowAlertDialog("爱掼蛋", failure.szDescribeString,
					0, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

						}
					}, null);

			break;
		}
		case NetDefine.SUB_GR_LOGON_FINISH: {
			// Reaching logon finish ends auto play. If Util.IsAllowAvertCheatMode accepts the
			// room's server rule, the temporary chair and table are reset to -1 and the game scene
			// opens directly; otherwise the table list scene opens.
			m_Kernel.setAutoPlay(false);
			{
				tagRoomItem item = m_Kernel.getTagerRoom();
				if (Util.IsAllowAvertCheatMode(item.lServerRule) == true) {
					m_Kernel.nChairIdTemp = -1;
					m_Kernel.nTableIdTemp = -1;
					ClientApp.showScene(Navigation.SCENE_GAME);
				} else
					ClientApp.showScene(Navigation.SCENE_ROOM_TABLE);
			}

			break;
		}
		// 更新提示
		case NetDefine.SUB_GR_UPDATE_NOTIFY: {
			// Closes the progress dialog, asks the kernel to query an app update, and logs the
			// three version numbers from the notice.
			ClientApp.onDismissProgressDialog();
			CMD_GR_UpdateNotify notify = (CMD_GR_UpdateNotify) lpData;

			m_Kernel.onQueryUpdateApp("");

			// 显示报文数据
			Util.d(TAG, "新版本号："
					+ tagVersion.showVersion(notify.lCurrentPlazaVersion) + "#"
					+ tagVersion.showVersion(notify.lCurrentFrameVersion) + "#"
					+ tagVersion.showVersion(notify.lCurrentClientVersion));

			break;
		}
		default:
			flag = false;
			break;
		}

		return flag;
	}

	/**
	 * 添加与银行服务相关的逻辑
	 * 
	 * @param wCmd
	 * @param lpData
	 * @return boolean
	 */
	private boolean scoketInsure(int wCmd, Object lpData) {
		// Handles bank replies from the room server; all three branches close the progress dialog,
		// and the bank view is refreshed only if it is showing.
		boolean flag = true;
		switch (wCmd) {

		// 保险柜信息
		case NetDefine.SUB_GR_USER_INSURE_INFO: {
			// 更新保险柜数据显示
			if (BankView.isDisplay()) {
				BankView.updateData();
			}
			ClientApp.onDismissProgressDialog();
			break;
		}
		// 银行成功
		case NetDefine.SUB_GR_USER_INSURE_SUCCESS: {
			// 更新保险柜数据显示
			if (BankView.isDisplay()) {
				BankView.updateData();
			}
			TipView.show(this, new BaseTip("爱掼蛋",
					"保险柜操作成功，请查验您的账户信息！", 0));
			ClientApp.onDismissProgressDialog();

			break;
		}
		// 保险柜错误
		case NetDefine.SUB_GR_USER_INSURE_FAILURE:

		{
			CMD_GR_S_UserInsureFailure failure = (CMD_GR_S_UserInsureFailure) lpData;
			TipView.show(this, new BaseTip("爱掼蛋",
					failure.szDescribeString, 0));
			ClientApp.onDismissProgressDialog();

			break;

		}

		default:
			flag = false;
			break;
		}
		return flag;
	}

	/**
	 * 添加与UserService相关的逻辑
	 * 
	 * @param wCmd
	 * @param lpData
	 * @return boolean
	 */
	private boolean socketUserService(int wCmd, Object lpData) {
		// Handles plaza-side user service replies: bank, transfer, tasks, level, base ensure,
		// check-in and exchange. Returns false for unknown sub-commands.
		boolean flag = true;

		switch (wCmd) {
		// 银行成功
		case NetDefine.SUB_GP_USER_INSURE_SUCCESS: {
			// Same handling as the room-side success reply in scoketInsure, with the tip shown
			// after the dialog closes.
			if (BankView.isDisplay()) {
				BankView.updateData();
			}
			ClientApp.onDismissProgressDialog();
			// 弹出消息框
			TipView.show(this, new BaseTip("爱掼蛋",
					"保险柜操作成功，请查验您的账户信息！", 0));

			break;
		}
		// 保险柜错误
		case NetDefine.SUB_GP_USER_INSURE_FAILURE:

		{
			CMD_GP_UserInsureFailure failure = (CMD_GP_UserInsureFailure) lpData;

			TipView.show(this, new BaseTip("爱掼蛋",
					failure.szDescribeString, 0));

			ClientApp.onDismissProgressDialog();
			break;
		}
		// 更新保险柜
		case NetDefine.SUB_GP_USER_INSURE_INFO: {

			if (BankView.isDisplay()) {
				BankView.updateData();
			}
			// While auto play is entering rooms, the progress dialog is left open. It is closed
			// here outside auto play or once auto play has no room left to try.
			if (m_Kernel.getAutoPlay()) {
				if (onAutoEnterRoom()) {
					break;
				}
				m_Kernel.setAutoPlay(false);
				ClientApp.onDismissProgressDialog();
			} else {
				ClientApp.onDismissProgressDialog();
			}

			// Redraws coin and bean counts from the updated user info even while auto play is
			// still running.
			showJinBi();
			showJinDou();
			// 保险柜界面未显示时查询等级信息
			if (!BankView.isDisplay()) {
				m_Kernel.QueryLevelInfo();
			}

			break;
		}
		// 转账通知
		case NetDefine.SUB_GP_QUERY_USER_INFO_RESULT: {

			// Second step of a transfer: the amount and bank password saved in BankView's static
			// copies are sent with the reply's string form as the third argument.
			Kernel.getKernel().TransferScore(BankView.lScoreCopy,
					BankView.bankPassCopy, lpData.toString(), false);
			break;
		}

		// 银行开通成功
		case NetDefine.SUB_GP_USER_INSURE_ENABLE_RESULT: {

			ClientApp.onDismissProgressDialog();
			AppMain.onToastMsg("银行开通成功!");
			BankView.switchInitView();

			break;
		}

		// 任务列表
		case NetDefine.SUB_GP_TASK_LIST:

		{
			// Rebuilt on every list reply, keeping only tasks of this game's kind. Example: a
			// reply with kinds [KIND_ID, other, KIND_ID] leaves two entries.
			if (lists == null) {
				lists = new ArrayList<tagTaskParameter>();
			} else
				lists.clear();
			ArrayList<tagTaskParameter> taskList = (ArrayList<tagTaskParameter>) lpData;
			for (int i = 0; i < taskList.size(); i++) {
				tagTaskParameter tag = taskList.get(i);
				if (tag.wKindID == GDefine.KIND_ID) {
					lists.add(tag);
				}

			}
			TaskView.onTakeList(lists, GDefine.KIND_ID);
			break;
		}
		case NetDefine.SUB_GP_TASK_INFO: {
			// Passes all statuses to TaskView first, then checks whether any listed task is in the
			// success state.
			CMD_GP_TaskInfo taskInfo = (CMD_GP_TaskInfo) lpData;
			TaskView.onTaskInfo(taskInfo.TaskStatus);
			boolean bCanReward = false;
			tagTaskStatus[] m_TagTaskStatus = taskInfo.TaskStatus;
			if (lists != null)
				for (int i = 0; i < lists.size(); i++) {
					tagTaskParameter tag = lists.get(i);
					for (int j = 0; j < m_TagTaskStatus.length; j++) {
						tagTaskStatus tagStatus = m_TagTaskStatus[j];
						// Status entries may be null and are skipped.
						if (tagStatus == null)
							continue;
						if (tag.wTaskID != tagStatus.wTaskID)
							continue;
						// Status 1 on any listed task turns the button flashing on. The break only
						// leaves the inner loop, but bCanReward stays true.
						if (tagStatus.cbTaskStatus == Define.TASK_STATUS_SUCCESS) {
							bCanReward = true;
							break;
						}
					}
				}
			// 有可领取的任务奖励时让任务按钮闪烁
			if (bCanReward)
				AppMain.sendUIMessage(GDefine.TASK_BTN_ANIMATION, 1, 0, null);

			else
				AppMain.sendUIMessage(GDefine.TASK_BTN_ANIMATION, 0, 0, null);

			break;
		}
		// 获取任务列表失败
		case 101: {
			// Only closes the dialog and shows a failure toast.
			ClientApp.onDismissProgressDialog();
			ClientApp.onToastMsg("获取任务列表失败!");
			break;
		}
		// 等级信息
		case NetDefine.SUB_GP_GROWLEVEL_PARAMETER: {
			ClientApp.onDismissProgressDialog();
			// Experience and level are read from the own user item, not from lpData.
			long currentExp = m_Kernel.GetMeUserItem().GetUserInfo().dwExperience;
			long upgradeExp = m_Kernel.GetMeUserItem().GetUserInfo().dwUpgradeExperience;
			int wCurrLevelID = m_Kernel.GetMeUserItem().GetUserInfo().wCurrLevelID;
			// Percentage in long arithmetic with 1 added to the divisor so an upgrade value of 0
			// cannot divide by zero. Example: current 50, upgrade 199 gives 5000 / 200 = 25.
			experiencePro.setProgress((int) (100L * currentExp / (1L + upgradeExp)));
			// With no upgrade target the text shows current/current instead of current/0.
			if (upgradeExp != 0)
				experienceTxt.setText(currentExp + "/" + upgradeExp);
			else
				experienceTxt.setText(currentExp + "/" + currentExp);

			// Strip of 10 digit cells, decoded once and kept until onQuit.
			if (levelNumBitmap == null) {
				levelNumBitmap = BitmapFactory.decodeResource(
						this.getResources(), R.drawable.level_num);
			}

			// 进行缩放
			if (levelNumBitmap.getWidth() % 10 != 0) {
				// When the width is not a multiple of 10 the strip is passed through
				// Util.onZoomImage before cells are cut, so numw below covers whole cells.
				levelNumBitmap = Util.onZoomImage(levelNumBitmap, 10, 1);
			}

			int numw = levelNumBitmap.getWidth() / 10;
			int numh = levelNumBitmap.getHeight();
			String levelStr = "" + wCurrLevelID;
			int length = levelStr.length();
			// One cell per decimal digit of the level; digit d is copied from x = d*numw. Example:
			// level 12 with 20 px cells gives a 40 px image, '1' copied from x 20 to x 0 and '2'
			// from x 40 to x 20.
			tempBitmap2 = Bitmap.createBitmap(levelNumBitmap.getWidth() / 10
					* length, levelNumBitmap.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas1 = new Canvas(tempBitmap2);
			for (int i = 0; i < length; i++) {
				int data = Integer.parseInt(levelStr.substring(i, i + 1));
				Util.DrawImage(canvas1, levelNumBitmap, i * numw, 0, data
						* numw, 0, numw, numh);
			}
			level.setImageBitmap(tempBitmap2);
			break;
		}
		case NetDefine.SUB_GP_GROWLEVEL_UPGRADE:

		{
			// Shows the server's notice, then redraws both counts.
			CMD_GP_GrowLevelUpgrade upgrade = (CMD_GP_GrowLevelUpgrade) lpData;
			AppMain.onToastMsg(upgrade.szNotifyContent);

			showJinBi();
			showJinDou();
			// 等级更新

			break;
		}
		// 任务完成
		case NetDefine.SUB_GP_TASK_RESULT: {
			// Counts are redrawn before the result text reaches the toast and TaskView.
			showJinBi();
			showJinDou();
			CMD_GP_TaskResult taskResult = (CMD_GP_TaskResult) lpData;
			AppMain.onToastMsg(taskResult.szNotifyContent);
			TaskView.onTaskResult(taskResult.szNotifyContent, taskResult.bSuccessed,
					taskResult.lCurrScore, taskResult.lCurrIngot);
			break;
		}
		// 低保参数
		case NetDefine.SUB_GP_BASEENSURE_PARAMETER:

		{
			CMD_GP_BaseEnsureParamter param = (CMD_GP_BaseEnsureParamter) lpData;
			// AwardView receives the raw parameters; nothing is shown here.
			AwardView.initBaseInsure(param);

			break;
		}
		// 低保领取结果
		case NetDefine.SUB_GP_BASEENSURE_RESULT:

		{

			// Only a successful claim redraws coins and marks the base ensure as taken; the notice
			// toast shows either way.
			CMD_GP_BaseEnsureResult result = (CMD_GP_BaseEnsureResult) lpData;
			AppMain.onToastMsg(result.szNotifyContent);
			if (result.bSuccessed) {
				showJinBi();
				AwardView.baseInsureGeted();
			}

			break;
		}
		// 签到信息
		case NetDefine.SUB_GP_CHECKIN_INFO:

		{
			// After check-in info reaches AwardView, the base ensure query is sent, so both award
			// sections get filled.
			AwardView.initCheckInto((CMD_GP_CheckInInfo) lpData);
			m_Kernel.queryBaseInsure();
			break;
		}
		// 签到结果
		case NetDefine.SUB_GP_CHECKIN_RESULT:

		{
			CMD_GP_CheckInResult result = (CMD_GP_CheckInResult) lpData;
			// Coins are redrawn even when check-in fails; on failure the server's text is toasted
			// instead of marking it done.
			showJinBi();
			if (result.bSuccessed)

				AwardView.checkDone();
			else
				AppMain.onToastMsg(result.szNotifyContent);
			break;
		}

		// 兑换配置
		case NetDefine.SUB_GP_EXCHANGE_PARAMETER:

		{
			CMD_GP_ExchangeParameter param = (CMD_GP_ExchangeParameter) lpData;
			// Only the two rates are passed on to ExchangeView.
			ExchangeView.initExchageParameter(param.wRateYuanbao, param.wRateBean);
			break;
		}

		// 兑换结果
		case NetDefine.SUB_GP_EXCHANGE_RESULT:

		{
			CMD_GP_ExchangeResult result = (CMD_GP_ExchangeResult) lpData;
			// Toasts success or failure plus the server text; on success the exchange view and
			// both counts refresh.
			AppMain.onToastMsg("兑换" + (result.bSuccessed ? "成功" : "失败")
					+ result.szNotifyContent);
			if (result.bSuccessed) {
				ExchangeView.initMyData();
				showJinBi();
				showJinDou();
			}
			break;
		}

		default:
			flag = false;
			break;
		}

		return flag;
	}

	/**
	 * Draws lScore in decimal, one strip cell per digit. Example: 305 with 18 px cells gives a 54
	 * px image with cells from x 54, 0 and 90.
	 */
	private void showJinBi() {
		long jinbi = m_Kernel.GetMeUserItem().GetUserInfo().lScore;
		String jinbiStr = jinbi + "";
		int length = jinbiStr.length();
		if (moneyNumBitmap == null) {
			moneyNumBitmap = BitmapFactory.decodeResource(
					this.getResources(), R.drawable.jinbi_num);
		}

		// 进行缩放
		if (moneyNumBitmap.getWidth() % 11 != 0) {
			moneyNumBitmap = Util.onZoomImage(moneyNumBitmap, 11, 1);
		}

		bimtapTemp1 = Bitmap.createBitmap(moneyNumBitmap.getWidth() / 11
				* length, moneyNumBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas1 = new Canvas(bimtapTemp1);
		int numw = moneyNumBitmap.getWidth() / 11;
		int numh = moneyNumBitmap.getHeight();
		for (int i = 0; i < length; i++) {
			int data = Integer.parseInt(jinbiStr.substring(i, i + 1));
			Util.DrawImage(canvas1, moneyNumBitmap, i * numw, 0, data * numw, 0,
					numw, numh);
		}
		jinbiImage.setImageBitmap(bimtapTemp1);
	}

	private void showJinDou() {
		double jindou = m_Kernel.GetMeUserItem().GetUserInfo().dUserBeans;
		// Default-locale NumberFormat with grouping off, so no separators appear but a decimal
		// point can, and at most three fraction digits are kept, e.g. 3.14159 becomes "3.142".
		NumberFormat nf = NumberFormat.getInstance();
		nf.setGroupingUsed(false);
		String jindouStr = "" + nf.format(jindou);

		int length = jindouStr.length();
		if (moneyNumBitmap == null) {
			moneyNumBitmap = BitmapFactory.decodeResource(
					this.getResources(), R.drawable.jinbi_num);
		}

		// 进行缩放
		if (moneyNumBitmap.getWidth() % 11 != 0) {
			moneyNumBitmap = Util.onZoomImage(moneyNumBitmap, 11, 1);
		}

		bimtapTemp2 = Bitmap.createBitmap(moneyNumBitmap.getWidth() / 11
				* length, moneyNumBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas1 = new Canvas(bimtapTemp2);
		int numw = moneyNumBitmap.getWidth() / 11;
		int numh = moneyNumBitmap.getHeight();
		for (int i = 0; i < length; i++) {
			// Characters that are not digits throw NumberFormatException and are drawn from cell
			// 10. Example: "12.5" draws four cells, with '.' copied from x 10*numw.
			try {
				int data = Integer.parseInt(jindouStr.substring(i, i + 1));
				Util.DrawImage(canvas1, moneyNumBitmap, i * numw, 0, data
						* numw, 0, numw, numh);

			} catch (NumberFormatException e) {
				// 非数字字符（小数点）使用第11格
				Util.DrawImage(canvas1, moneyNumBitmap, i * numw, 0, 10
						* numw, 0, numw, numh);

			}

		}
		jindouImage.setImageBitmap(bimtapTemp2);
	}

	/**
	 * position indexes the kernel's room list directly. Match rooms are refused, password rooms
	 * first ask for a password, others log in at once.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int position,
			long id) {
		final tagRoomItem item = m_Kernel.getRoomList().get(position);
		if ((item.nServerType & Define.GAME_GENRE_MATCH) != 0) {
			AppMain.onToastMsg("暂不支持比赛场!");
			return;
		} else if ((item.nServerKind & Define.SERVER_GENRE_PASSWORD) != 0) {
			// The password layout is placed on the dialog's window, so its views are looked up
			// there rather than in the Activity.
			final Dialog myDialog = new Dialog(this, R.style.loading_dialog1);

			myDialog.show();

			Window d_window = myDialog.getWindow();
			d_window.setContentView(R.layout.view_input_room_password);

			d_window.findViewById(R.id.room_psd_close).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							myDialog.dismiss();
						}
					});

			final EditText roomPsdEdit = (EditText) d_window
					.findViewById(R.id.room_psd_edit);

			d_window.findViewById(R.id.room_psd_bt).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							String roomPsdTxt = roomPsdEdit.getText()
									.toString();
							// An empty password keeps the dialog open; otherwise the password is
							// stored on the room item itself before logging in.
							if (roomPsdTxt.length() < 1) {
								AppMain.onToastMsg("密码不能为空");
							} else {
								item.szPassword = roomPsdTxt;
								loginRoom(item);
								myDialog.dismiss();
							}

						}
					});

		} else {
			loginRoom(item);
		}

	}

	/**
	 * If the room socket is serving and the tapped room is the current target server, the game
	 * scene opens without a new login; otherwise a fresh login starts. A null item is ignored.
	 */
	private void loginRoom(tagRoomItem item) {
		if (item != null) {
			if (m_Kernel.getRoomSocket().isServe()
					&& (m_Kernel.getTagerRoom() != null)
					&& (item.nServerID == m_Kernel.getTagerRoom().nServerID)) {
				m_Kernel.onPrepareLoginRoom();
				ClientApp.showScene(Navigation.SCENE_GAME);
			} else {
				m_Kernel.onPrepareLoginRoom();
				m_Kernel.loginRoom(item, false);

			}
		}
	}

}
