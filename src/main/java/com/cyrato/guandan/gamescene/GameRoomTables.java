/*
 * Shows the tables inside a game room as a paged Gallery, with the player's face, nickname, coins,
 * beans and level in a bottom bar, and routes server messages for the bank, exchange, tasks, room
 * config and table status to popups and redraws. onCreate builds the views and one index dot per
 * page; onInitlScene posts initMes, which fills in the user data and jumps straight to the game
 * scene when the player already holds a seat. socketMainStatus creates the table adapter when
 * table info arrives and later patches single table entries; page numbers shared by the dots, the
 * selection listener and the status handler assume four tables per page. Coin, bean and level
 * numbers are drawn by copying cells out of digit strip bitmaps that are cached in fields and
 * freed in onQuit.
 */
package com.cyrato.guandan.gamescene;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cmd.ICmd;
import cmd.bank.CMD_GR_S_UserInsureEnableResult;
import cmd.bank.CMD_GR_S_UserInsureFailure;
import cmd.bank.CMD_GR_S_UserInsureInfo;
import cmd.bank.CMD_GR_S_UserInsureSuccess;
import cmd.exchange.CMD_GR_ExchangeParameter;
import cmd.exchange.CMD_GR_ExchangeResult;
import cmd.match.CMD_GR_Match_Wait_Tip;
import cmd.serverlist.CMD_GR_ConfigServer;
import cmd.serverlist.CMD_GR_TableInfo;
import cmd.serverlist.CMD_GR_TableStatus;
import cmd.task.CMD_GR_TaskInfo;
import cmd.task.CMD_GR_TaskResult;

import com.cyrato.guandan.ClientApp;
import com.cyrato.guandan.GDefine;
import com.cyrato.guandan.R;
import com.cyrato.guandan.adapter.GameTableAdapter;
import com.cyrato.guandan.enum_ex.Navigation;
import com.cyrato.guandan.scene.Game_Scene;
import com.cyrato.guandan.scene.popwindow.AwardView;
import com.cyrato.guandan.scene.popwindow.BankView;
import com.cyrato.guandan.scene.popwindow.EnterSetView;
import com.cyrato.guandan.scene.popwindow.ExchangeView;
import com.cyrato.guandan.scene.popwindow.GameConfigView;
import com.cyrato.guandan.scene.popwindow.HelpView;
import com.cyrato.guandan.scene.popwindow.TaskView;

import define.Define;
import define.NetDefine;

import include.IClientUserItem;

import java.text.NumberFormat;
import java.util.ArrayList;

import kernel.AppMain;
import kernel.Kernel;

import struct.tagTaskParameter;
import struct.tagTaskStatus;

import util.CustomFaceManage;
import util.Util;
import util.view.BaseTip;
import util.view.LevelMesView;
import util.view.QPButton;
import util.view.TipView;

/**
 * 房间内部的游戏桌列表显示界面
 */

public class GameRoomTables extends Game_Scene implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Gallery whose positions are pages of tables; radio button k selects position k and the
	 * selection listener moves the checked dot back in step.
	 */
	Gallery m_RoomTableView;
	ImageView m_img_Head;
	TextView m_txt_NickName;

	/**
	 * Index of the selected Gallery page. initMes keeps it only when returning from the game
	 * scene, and socketMainStatus uses it to decide whether a changed table is on screen.
	 */
	int currentPosition;
	Kernel m_Kernel;
	/**
	 * Task definitions from the last task list, filtered to this game's kind; null until a list
	 * arrives, and read by the task info handler to decide whether the task button blinks.
	 */
	ArrayList<tagTaskParameter> lists;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_roomtables);
		initCreate();
	}

	private void initCreate() {
		m_Kernel = Kernel.getKernel();
		m_RoomTableView = (Gallery) findViewById(R.id.roomtable_gallery);
		m_img_Head = (ImageView) findViewById(R.id.roomlist_user_face);
		m_txt_NickName = (TextView) findViewById(R.id.roomlist_txt_nickname);

		QPButton back = (QPButton) findViewById(R.id.roomlist_back);
		ImageView jl = (ImageView) findViewById(R.id.roomlist_bt_jiangli);
		// The reward button is hidden but still gets the click listener, so it reacts only if made
		// visible elsewhere.
		jl.setVisibility(View.GONE);

		ImageView bank = (ImageView) findViewById(R.id.roomlist_bt_bank);
		task = (ImageView) findViewById(R.id.roomlist_bt_task);
		ImageView help = (ImageView) findViewById(R.id.roomlist_bt_help);
		ImageView set = (ImageView) findViewById(R.id.roomlist_bt_set);
		// 设置监听
		m_img_Head.setOnClickListener(this);
		back.setOnClickListener(this);
		bank.setOnClickListener(this);
		task.setOnClickListener(this);
		help.setOnClickListener(this);
		set.setOnClickListener(this);
		jl.setOnClickListener(this);

		m_bottom = (LinearLayout) findViewById(R.id.roomlist_area_bottom);

		experiencePro = (ProgressBar) findViewById(R.id.experience_pro);
		experienceTxt = (TextView) findViewById(R.id.experience_txt);
		level = (ImageView) findViewById(R.id.level);

		jinbiImage = (ImageView) findViewById(R.id.jinbi);
		jindouImage = (ImageView) findViewById(R.id.jindou);
		findViewById(R.id.add_jinbi).setOnClickListener(this);
		findViewById(R.id.add_jindou).setOnClickListener(this);

		// Returning true on ACTION_DOWN keeps this view receiving the gesture, so the matching
		// ACTION_UP arrives and hides the level popup shown on press.
		findViewById(R.id.level_layout).setOnTouchListener(
				new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							LevelMesView.showLevelMesView(GameRoomTables.this, v);
							return true;
						} 
						if (event.getAction() == MotionEvent.ACTION_UP) {
							LevelMesView.dismiss();
						}
						return false;
					}
				});

		// 索引圆点
		radioGroup = (RadioGroup) findViewById(R.id.index_radio);
		// Any dots from the layout are cleared first, so the group holds exactly one button per
		// page.
		radioGroup.removeAllViews();
		// Page count is the table count rounded up to whole pages of four, e.g. 10 tables give (10
		// + 3) / 4 = 3 dots, each three quarters of the screen width divided by 3; with no tables
		// the loop does not run, so the width division is never reached.
		for (int i = 0; i < (m_Kernel.getRoomTableCount() + 3) / 4; i++) {
			// Final copy of the loop index so the click listener selects this dot's own page.
			final int k = i;
			RadioButton rb = new RadioButton(this);
			rb.setButtonDrawable(R.drawable.table_index_radio);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) ((ClientApp.getWidth() * 0.75) / ((m_Kernel
					.getRoomTableCount() + 3) / 4)), Util.dip2px(15));
			lp.setMargins(Util.dip2px(0), 0, Util.dip2px(0), 0);
			rb.setLayoutParams(lp);
			// The id equals the page index, which lets radioGroup.check(position) in the selection
			// listener highlight the matching dot.
			rb.setId(i);
			radioGroup.addView(rb);
			rb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					m_RoomTableView.setSelection(k);
				}
			});
		}

		findViewById(R.id.quickin_btn).setOnClickListener(this);
		jiasuoButton = (ImageView) findViewById(R.id.setpsd_btn);
		jiasuoButton.setOnClickListener(this);

		currentPosition = 0;
		m_RoomTableView
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// An adapter that reports exactly 2 items is widened to the room's table
						// count on selection and redrawn.
						if (tableAdapter.getCount() == 2) {
							tableAdapter.setTableSize(m_Kernel
									.getRoomTableCount());
							tableAdapter.notifyDataSetChanged();
						}
						radioGroup.check(position);
						currentPosition = position;
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

	}

	/**
	 * initMes is posted to this thread's message queue instead of being called directly, so it
	 * runs after the current message finishes; the method itself returns true at once.
	 */
	public boolean onInitlScene(Object obj) {
		Runnable run = new Runnable() {
			@Override
			public void run() {
				initMes();
			}
		};
		Handler handler = new Handler();
		handler.removeCallbacks(run);
		handler.postDelayed(run, 0);
		return true;
	}

	private void initMes() {
		// 获取信息
		if (ClientApp.getLastNavigation() != Navigation.SCENE_GAME) {
			currentPosition = 0;
		} else {
			m_Kernel.ModifyUserScore();
		}
		m_RoomTableView.setSelection(currentPosition);
		IClientUserItem MeItem = m_Kernel.GetMeUserItem();
		// A non-zero custom id uses the cached custom face or the default head when none is
		// cached; otherwise one of 16 built-in heads is chosen by resource offset, e.g. face id 18
		// gives head_01 + 2, which relies on those resource ids being consecutive.
		if (MeItem.GetCustomID() != 0) {
			Bitmap bm1 = CustomFaceManage.getInstance().getBitmap(
					MeItem.GetUserID(), MeItem.GetCustomID());
			if (bm1 != null) {
				m_img_Head.setImageBitmap(bm1);
			} else {
				m_img_Head.setImageResource(R.drawable.head_def);
			}
		} else {
			m_img_Head.setImageResource(R.drawable.head_01
					+ MeItem.GetFaceID() % 16);
		}
		m_txt_NickName.setText(MeItem.GetNickName());

		showJinDou();
		showJinBi();
		showlevel();
		int table = getMeUserItem().GetTableID();
		int chair = getMeUserItem().GetChairID();
		// When the server already reports a valid table and chair for this player, the seat is
		// stored on the kernel and the game scene is opened with it.
		if (table != Define.INVALID_TABLE && chair != Define.INVALID_CHAIR) {
			m_Kernel.nTableIdTemp = table;
			m_Kernel.nChairIdTemp = chair;
			ClientApp.showScene(Navigation.SCENE_GAME);
		}

	}

	@Override
	public boolean onCancelScene() {
		return super.onCancelScene();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing first makes the slide-in animation restart on every resume instead of
		// continuing a previous run.
		m_bottom.clearAnimation();
		m_bottom.startAnimation(AnimationUtils.loadAnimation(this,
				R.anim.move_in_bottom));

		ClientApp.onDismissProgressDialog();
	}

	// 返回键回应
	public void onKeyBack() {
		// Back always returns to the room list scene.
		ClientApp.showScene(Navigation.SCENE_ROOM_LIST);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// 跳到修改用户界面
		case R.id.roomlist_user_face:
			ClientApp.showScene(Navigation.SCENE_USER_CONFIG);
			break;
		// 兑换
		case R.id.add_jinbi:
			// Visitor accounts get a toast here and for recharge, reward and bank; the task button
			// below simply does nothing for them.
			if (m_Kernel.getLoginInfo().m_nPlatformID == Define.PLATFORM_VISITOR) {// 游客模式不能进入
				AppMain.onToastMsg("游客无法进入!");
			} else {
				ExchangeView.onShowView(this);
			}
			break;
		// 充值
		case R.id.add_jindou:
			if (m_Kernel.getLoginInfo().m_nPlatformID == Define.PLATFORM_VISITOR) {// 游客模式不能进入
				AppMain.onToastMsg("游客无法进入!");
			} else {
				AppMain.onToastMsg("充值尚未实现，敬请期待!");
			}
			break;
			
		// 返回
		case R.id.roomlist_back: {
			onKeyBack();
			break;
		}
			// 任务
		case R.id.roomlist_bt_task:
			if (m_Kernel.getLoginInfo().m_nPlatformID != Define.PLATFORM_VISITOR)// 游客模式不能进入
				TaskView.showTaskView(this);
			break;

		case R.id.roomlist_bt_jiangli:
			if (m_Kernel.getLoginInfo().m_nPlatformID == Define.PLATFORM_VISITOR) {// 游客模式不能进入
				AppMain.onToastMsg("游客无法进入!");
			} else {
				AwardView.showAwardView(this);
			}
			break;

		// 保险箱
		case R.id.roomlist_bt_bank:
			if (m_Kernel.getLoginInfo().m_nPlatformID == Define.PLATFORM_VISITOR) {// 游客模式不能进入
				AppMain.onToastMsg("游客无法进入!");
			} else {
				BankView.showBankView(this);
			}
			break;
		// 帮助
		case R.id.roomlist_bt_help:
			HelpView.onShowView(this);
			break;

		// 游戏配置
		case R.id.roomlist_bt_set:
			GameConfigView.show(this);
			break;
			// 快速游戏
		case R.id.quickin_btn:
			// Table and chair of -1 are passed to the game scene for a quick start, unlike
			// initMes, which passes the real seat.
			m_Kernel.nTableIdTemp = -1;
			m_Kernel.nChairIdTemp = -1;
			ClientApp.showScene(Navigation.SCENE_GAME);
			break;
			// 设置桌子密码
		case R.id.setpsd_btn:
			EnterSetView.show(this);
			break;
		default:
			break;
		}
	}

	/**
	 * Rendered coin and bean number images, replaced on each redraw; only the latest ones are
	 * recycled in onQuit.
	 */
	private Bitmap bimtapTemp1;
	private Bitmap bimtapTemp2;
	LinearLayout m_bottom;
	RadioGroup radioGroup;
	ImageView jiasuoButton;
	ImageView task;
	ProgressBar experiencePro;
	TextView experienceTxt;
	ImageView level;
	ImageView jinbiImage;
	ImageView jindouImage;

	/**
	 * 金币
	 */
	private void showJinBi() {
		// The coin score is drawn from a strip of 11 equal cells: each decimal digit d copies cell
		// d. For example, score 305 with a 220 px strip gives 20 px cells, a 60 px image, and
		// cells 3, 0, 5.
		long jinbi = m_Kernel.GetMeUserItem().GetUserInfo().lScore;
		String jinbiStr = "" + jinbi;
		int length = jinbiStr.length();
		if (moneyNumBitmap == null)
			moneyNumBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.jinbi_num);
		// A strip whose width is not a multiple of 11 is replaced by Util.onZoomImage(strip, 11,
		// 1) before the cell width is taken, so integer division gives the cell width used for
		// every copy.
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

	/**
	 * 金豆
	 */
	private void showJinDou() {
		// Beans are formatted with the default-locale NumberFormat without grouping, so 1234.5
		// becomes "1234.5"; the separator fails Integer.parseInt and is drawn from cell index 10,
		// the eleventh cell, while digits use cells 0 to 9.
		double jindou = m_Kernel.GetMeUserItem().GetUserInfo().dUserBeans;
		NumberFormat nf = NumberFormat.getInstance();
		nf.setGroupingUsed(false);
		String jindouStr = "" + nf.format(jindou);
		int length = jindouStr.length();
		// The digit strip is shared with showJinBi, so whichever of the two runs first loads it
		// and the other reuses it.
		if (moneyNumBitmap == null) {
			moneyNumBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.jinbi_num);
		}
		if (moneyNumBitmap.getWidth() % 11 != 0) {
			moneyNumBitmap = Util.onZoomImage(moneyNumBitmap, 11, 1);
		}
		bimtapTemp2 = Bitmap.createBitmap(moneyNumBitmap.getWidth() / 11
				* length, moneyNumBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas1 = new Canvas(bimtapTemp2);
		int numw = moneyNumBitmap.getWidth() / 11;
		int numh = moneyNumBitmap.getHeight();
		for (int i = 0; i < length; i++) {
			try {
				int data = Integer.parseInt(jindouStr.substring(i, i + 1));
				Util.DrawImage(canvas1, moneyNumBitmap, i * numw, 0, data
						* numw, 0, numw, numh);
			} catch (NumberFormatException e) {
				// 非数字字符使用第11格图片
				Util.DrawImage(canvas1, moneyNumBitmap, i * numw, 0, numw * 10,
						0, numw, numh);
			}

		}
		jindouImage.setImageBitmap(bimtapTemp2);
	}

	private void showlevel() {
		long currrentExp = m_Kernel.GetMeUserItem().GetUserInfo().dwExperience;
		long upgradeExp = m_Kernel.GetMeUserItem().GetUserInfo().dwUpgradeExperience;
		int wCurrLevelID = m_Kernel.GetMeUserItem().GetUserInfo().wCurrLevelID;
		// Adding 1 to the upgrade value keeps the division defined when it is 0; e.g. 50 of 99
		// gives 5000 / 100 = 50 percent.
		experiencePro.setProgress((int) (currrentExp * 100 / (upgradeExp + 1)));
		// With no upgrade target the text shows the current experience on both sides of the slash.
		if(upgradeExp !=0){
			experienceTxt.setText(currrentExp + "/" + upgradeExp);
		}else {
			experienceTxt.setText(currrentExp + "/" + currrentExp);
		}
		if (levelNumBitmap == null)
			levelNumBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.level_num);
		if (levelNumBitmap.getWidth() % 10 != 0) {
			levelNumBitmap = Util.onZoomImage(levelNumBitmap, 10, 1);
		}
		// The level strip has 10 cells, one per digit, so level 12 copies cells 1 and 2 into a
		// two-cell-wide image.
		int numw = levelNumBitmap.getWidth() / 10;
		int numh = levelNumBitmap.getHeight();
		String levelStr = "" + wCurrLevelID;
		int length = levelStr.length();
		tempBitmap2 = Bitmap.createBitmap(levelNumBitmap.getWidth() / 10
				* length, levelNumBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas1 = new Canvas(tempBitmap2);
		for (int i = 0; i < length; i++) {
			int data = Integer.parseInt(levelStr.substring(i, i + 1));
			Util.DrawImage(canvas1, levelNumBitmap, i * numw, 0, data * numw, 0,
					numw, numh);
		}
		level.setImageBitmap(tempBitmap2);
	}

	private Bitmap moneyNumBitmap;
	private Bitmap levelNumBitmap;

	/**
	 * Message 1 starts an endless 200 ms pulse of the task button between half and full opacity;
	 * any other message stops it. It is sent from the task info handler below, and because this
	 * Handler is created with the activity it runs on the activity's thread, where touching the
	 * view is allowed.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1.0f);
				alphaAnimation.setDuration(200);
				alphaAnimation.setRepeatCount(Animation.INFINITE);
				alphaAnimation.setRepeatMode(Animation.REVERSE);
				task.startAnimation(alphaAnimation);
			} else {
				task.clearAnimation();
			}
		}
	};

	private Bitmap tempBitmap2;

	/**
	 * 界面退出
	 */
	public void onQuit() {
		// Each cached bitmap is recycled at most once and the field nulled; the null checks in the
		// show methods then load the strips again if those methods run after quitting.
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

		if (levelNumBitmap != null && !levelNumBitmap.isRecycled()) {
			levelNumBitmap.recycle();
			levelNumBitmap = null;
		}
		if (tempBitmap2 != null && !tempBitmap2.isRecycled()) {
			tempBitmap2.recycle();
			tempBitmap2 = null;
		}

		AwardView.recycleBitmap();
	}

	/**
	 * The in-game callbacks below do nothing here, and returning false passes those events on.
	 */
	@Override
	public void onInitClientFrame() {
	}

	@Override
	public void UpdataUserInfo(int chairID, IClientUserItem pUserData) {
	}

	@Override
	public void onUpdataUserScore(int viewID, IClientUserItem pUserData) {
	}

	@Override
	public void UpdataUserFace(int chairID) {
	}

	@Override
	public boolean onMathWaitNotify(CMD_GR_Match_Wait_Tip matchTip) {
		return false;
	}

	@Override
	public boolean onEventGameClockInfo(int clockID, int wChairID,
			int nLeftTime) {
		return false;
	}

	@Override
	public boolean onEventSceenMessage(int cbGameStatus, ICmd pData) {
		return false;
	}

	@Override
	public boolean onEventGameMessage(int nSubCmdID, Object objData) {
		return false;
	}

	@Override
	public boolean onUserChat(long sendUserID, String content) {
		return false;
	}

	@Override
	public boolean onUserExpression(long sendUserID, int expressionID) {
		return false;
	}

	@Override
	public boolean OnScocketMainInsure(int sub, Object obj) {

		// Bank info refreshes the bank popup if open, both money displays, and reloads tasks;
		// success and failure show the server's description string in a tip, and enabling the bank
		// switches the bank popup view.
		switch (sub) {
		case NetDefine.SUB_GR_USER_INSURE_INFO:// 用户银行详细信息
		{
			ClientApp.onDismissProgressDialog();
			CMD_GR_S_UserInsureInfo info = (CMD_GR_S_UserInsureInfo) obj;
			if (BankView.isDisplay()) {
				BankView.updateData();
			}
			showJinBi();
			showJinDou();
			m_Kernel.LoadTask(false);
			return true;
		}
		case NetDefine.SUB_GR_USER_INSURE_SUCCESS:// 用户银行成功
		{

			CMD_GR_S_UserInsureSuccess cmd = (CMD_GR_S_UserInsureSuccess) obj;

			ClientApp.onDismissProgressDialog();

			TipView.show(this, new BaseTip("爱掼蛋", cmd.szDescribeString,
					0));

			if (BankView.isDisplay()) {
				BankView.updateData();
			}
			return true;
		}

		case NetDefine.SUB_GR_USER_INSURE_FAILURE:// 用户银行失败
		{
			CMD_GR_S_UserInsureFailure cmd = (CMD_GR_S_UserInsureFailure) obj;
			TipView.show(this, new BaseTip("爱掼蛋", cmd.szDescribeString,
					0));
			ClientApp.onDismissProgressDialog();
			return true;
		}
		case NetDefine.SUB_GR_USER_INSURE_ENABLE_RESULT:// 开通银行
		{
			CMD_GR_S_UserInsureEnableResult cmd = (CMD_GR_S_UserInsureEnableResult) obj;
			
			ClientApp.onDismissProgressDialog();

			AppMain.onToastMsg("银行开通成功!");
			BankView.switchInitView();
			return true;
		}
		}
		return false;
	}

	/**
	 * 消息处理(兑换中心)
	 * 
	 * @param sub 子消息ID
	 * @param obj 消息Bean
	 * @return true：不再往外传递 ，false：继续往外传递
	 */
	@Override
	public boolean OnScocketMainExchange(int sub, Object obj) {
		switch (sub) {
		// The exchange rates from the server are handed to the exchange popup before it computes
		// anything.
		case NetDefine.SUB_GR_EXCHANGE_PARAM_INFO: {
			CMD_GR_ExchangeParameter cmd = (CMD_GR_ExchangeParameter) obj;

			ExchangeView.initExchageParameter(
					cmd.wRateYuanbao, cmd.wRateBean);
			return true;
		}

		case NetDefine.SUB_GR_EXCHANGE_RESULT: {
			CMD_GR_ExchangeResult cmd = (CMD_GR_ExchangeResult) obj;
					
			AppMain.onToastMsg("兑换"
					+ (cmd.bSuccessed ? "成功" : "失败") + cmd.szNotifyContent);

			// Only a successful exchange refreshes the exchange view's data and the coin and bean displays.
			// A failure only shows the toast.
			if (cmd.bSuccessed) {
				ExchangeView.initMyData();
				showJinBi();
				showJinDou();
			}
			return true;
		}
		}
		return false;
	}

	/**
	 * 消息处理(任务中心)
	 * 
	 * @param sub 子消息ID
	 * @param obj 消息Bean
	 * @return true：不再往外传递 ，false：继续往外传递
	 */
	@Override
	public boolean OnScocketMainTask(int sub, Object obj) {
		switch (sub) {
		// The list field is reused across messages and keeps only tasks whose kind matches this
		// game before TaskView receives it.
		case NetDefine.SUB_GR_TASK_LIST: {
			@SuppressWarnings("unchecked")
			ArrayList<tagTaskParameter> taskList = (ArrayList<tagTaskParameter>) obj;

			if (lists == null) {
				lists = new ArrayList<tagTaskParameter>();
			} else {
				lists.clear();
			}

			for (int i = 0; i < taskList.size(); i++) {

				tagTaskParameter tag = taskList.get(i);
				if (tag.wKindID == GDefine.KIND_ID)
					lists.add(tag);
			}

			TaskView.onTakeList(lists,GDefine.KIND_ID);
			return true;
		}
		// Both money displays are redrawn before the result is shown, since a task reward can
		// change coins or beans.
		case NetDefine.SUB_GR_TASK_RESULT: {

			showJinBi();
			showJinDou();
			CMD_GR_TaskResult cmd = (CMD_GR_TaskResult) obj;

			AppMain.onToastMsg(cmd.szNotifyContent);
			TaskView.onTaskResult(cmd.szNotifyContent, cmd.bSuccessed,
					cmd.lCurrScore, cmd.lCurrIngot);

			return true;
		}
		case NetDefine.SUB_GR_TASK_INFO: {

			CMD_GR_TaskInfo cmd = (CMD_GR_TaskInfo) obj;

			TaskView.onTaskInfo(cmd.TaskStatus);

			// Set when any filtered task has a status entry with the same task id marked
			// TASK_STATUS_SUCCESS; e.g. tasks 3 and 7 with a status entry for 7 in that state make
			// the button blink. The break leaves only the inner loop, which does not change the
			// result, and null entries are skipped.
			boolean ifHaveTaskAward = false;

			tagTaskStatus[] taskStatus = cmd.TaskStatus;
			// Without a received task list the flag stays false, so message 0 stops any running
			// pulse.
			if (lists != null) {
				for (int i = 0; i < lists.size(); i++) {
					tagTaskParameter tag = lists.get(i);
					for (int j = 0; j < taskStatus.length; j++) {
						tagTaskStatus tagStatus = taskStatus[j];
						if (tagStatus != null && tag.wTaskID == tagStatus.wTaskID) {
							// 可以领取
							if (tagStatus.cbTaskStatus == Define.TASK_STATUS_SUCCESS) {
								ifHaveTaskAward = true;
								break;
							}
						}
					}
				}
			}

			if (ifHaveTaskAward) {
				myHandler.sendEmptyMessage(1);
			} else {
				myHandler.sendEmptyMessage(0);
			}

			return true;
		}
		}
		return false;
	}

	@Override
	public boolean onSocketMainUserService(int subID, Object objData) {
		switch (subID) {
		// This insure info also refreshes the bank popup and both money displays, but unlike the
		// room-level insure info it does not reload tasks.
		case NetDefine.SUB_GP_USER_INSURE_INFO: // 修改结果
		{
			if (BankView.isDisplay()) {
				BankView.updateData();
			}

			ClientApp.onDismissProgressDialog();

			showJinBi();
			showJinDou();
			return true;
		}
		default:
			break;
		}
		return false;
	}

	@Override
	public void updateMyInsure() {
		// Only the coin display is redrawn here; beans keep their last image.
		showJinBi();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public boolean socketMainConfig(int sub, Object obj) {
		// 配置列表
		switch (sub) {
		case NetDefine.SUB_GR_CONFIG_SERVER: {// 配置信息
			CMD_GR_ConfigServer cmd = (CMD_GR_ConfigServer) obj;

			// When game rules are not forbidden and the room has fewer than MAX_CHAIR chairs, the
			// password saved for this user and server is sent to the kernel.
			if (m_Kernel.IsForfendGameRule() == false && cmd.nChairCount < Define.MAX_CHAIR) {
				String szPassWord = m_Kernel.getConfig().getRoomPassWord(
						m_Kernel.GetMeUserItem().GetUserID(),
						m_Kernel.getTagerRoom().nServerID);
				m_Kernel.SendTablePassWord(szPassWord);
			}

			// The lock-table button is enabled only when neither game rules nor table locking are
			// forbidden; the else branch disables it.
			if (m_Kernel.IsForfendGameRule() == false
					&& m_Kernel.IsForfendLockTable() == false
					&& jiasuoButton != null) {
				jiasuoButton.setEnabled(true);
			} else if (m_Kernel.IsForfendGameRule() || jiasuoButton != null) {
				jiasuoButton.setEnabled(false);
			}
			return true;
		}
		}
		return false;
	}

	@Override
	public boolean socketMainStatus(int sub, Object obj) {
		switch (sub) {
		case NetDefine.SUB_GR_TABLE_INFO: {
			CMD_GR_TableInfo cmd = (CMD_GR_TableInfo) obj;

			// The adapter is created once with the room's users and the Gallery, then reattached
			// and given the new status array on every table info message.
			if (tableAdapter == null) {
				tableAdapter = new GameTableAdapter(this, 8, m_Kernel.m_UserControl
						.getAllUser(), m_RoomTableView);
			}

			m_RoomTableView.setAdapter(tableAdapter);
			tableAdapter.setTagTableStatus(cmd.TableStatusArray);
			tableAdapter.notifyDataSetChanged();

			return true;
		}
		case NetDefine.SUB_GR_TABLE_STATUS: {
			CMD_GR_TableStatus cmd = (CMD_GR_TableStatus) obj;

			// A status update replaces one entry if its table id is inside the array. The page is
			// redrawn only when that table is visible: page p shows tables 4p to 4p + 3, so on
			// page 2, table 9 triggers a redraw and table 12 does not.
			if (tableAdapter != null && tableAdapter.TableStatusArray != null
					&& cmd.nTableID < tableAdapter.TableStatusArray.length) {
				tableAdapter.TableStatusArray[cmd.nTableID] = cmd.TableStatus;
				if (currentPosition * 4 <= cmd.nTableID
						&& cmd.nTableID < currentPosition * 4 + 4)
					tableAdapter.notifyDataSetChanged();
			}

			return true;
		}
		}
		return false;
	}

}
