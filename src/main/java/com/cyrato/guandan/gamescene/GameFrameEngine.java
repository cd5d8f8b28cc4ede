/*
 * Runs the client side of a card table inside an Android scene: onCreate binds the widgets,
 * onInitlScene seats the user, and server scene and game messages become local state and UI.
 * Deals, plays, passes and the game end are queued as tagAction entries in m_GameAction rather
 * than applied at once. BeginUserAciton starts the head entry, its onStart handler draws it and
 * posts a delayed MSG_GAME_ACITON, and the matching OnFinish handler updates turn state, removes
 * the entry and starts the next. Throw and return exchanges, button presses and clock expiry act
 * directly on the shared hand arrays and turn data, and answer the server through SendSocketData.
 */
package com.cyrato.guandan.gamescene;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cmd.ICmd;
import cmd.match.CMD_GR_Match_Wait_Tip;

import com.cyrato.guandan.ClientApp;
import com.cyrato.guandan.GDefine;
import com.cyrato.guandan.R;
import com.cyrato.guandan.gamescene.assist.CardType;
import com.cyrato.guandan.gamescene.assist.CardView;
import com.cyrato.guandan.gamescene.assist.CardViewMiddle;
import com.cyrato.guandan.gamescene.assist.GameLogic;
import com.cyrato.guandan.gamescene.assist.UserChatControl;
import com.cyrato.guandan.gamescene.assist.action.tagAction;
import com.cyrato.guandan.gamescene.assist.action.tagActionCall;
import com.cyrato.guandan.gamescene.assist.action.tagActionEnd;
import com.cyrato.guandan.gamescene.assist.action.tagActionOutCard;
import com.cyrato.guandan.gamescene.assist.action.tagActionPassCard;
import com.cyrato.guandan.gamescene.assist.action.tagActionStartCard;
import com.cyrato.guandan.gamescene.cmd.CMD_C_IncepCard;
import com.cyrato.guandan.gamescene.cmd.CMD_C_OutCard;
import com.cyrato.guandan.gamescene.cmd.CMD_C_ThrowCard;
import com.cyrato.guandan.gamescene.cmd.CMD_S_GameConClude;
import com.cyrato.guandan.gamescene.cmd.CMD_S_GameStart;
import com.cyrato.guandan.gamescene.cmd.CMD_S_IncepCard;
import com.cyrato.guandan.gamescene.cmd.CMD_S_OutCard;
import com.cyrato.guandan.gamescene.cmd.CMD_S_PassCard;
import com.cyrato.guandan.gamescene.cmd.CMD_S_StatusFree;
import com.cyrato.guandan.gamescene.cmd.CMD_S_StatusPlay;
import com.cyrato.guandan.gamescene.cmd.CMD_S_StatusWait;
import com.cyrato.guandan.gamescene.cmd.CMD_S_ThrowCard;
import com.cyrato.guandan.gamescene.cmd.CMD_S_ThrowResult;
import com.cyrato.guandan.scene.Game_Scene;
import com.cyrato.guandan.scene.popwindow.GameConfigView;
import com.cyrato.guandan.scene.popwindow.UserInfoView;

import define.Define;

import include.IClientUserItem;

import java.util.ArrayList;
import java.util.Random;

import kernel.AppMain;
import kernel.Kernel;

import util.CustomFaceManage;
import util.Util;
import util.view.QPButton;

public class GameFrameEngine extends Game_Scene implements android.view.View.OnClickListener
{
	/**
	 * Clock ids passed to setGameClock and killGameClock and matched in onEventGameClockInfo; each
	 * phase has its own id, so a phase can cancel its own countdown without touching the others.
	 */
	public static final int IDI_GAME_START				=	299;
	public static final int IDI_THROW_CARD				=	298;
	public static final int IDI_INCEP_CARD				=	297;
	public static final int IDI_CALL_POINT			    =	300;		//叫分定时器
	public static final int IDI_OUT_CARD				=	301;		//出牌定时器
	public static int[] callanim = { R.anim.anim_call_one, R.anim.anim_call_two, R.anim.anim_call_three };

	/**
	 * Tip kinds for onShowGameTip; any other value, such as the -1 passed throughout this class,
	 * hides the tip image.
	 */
	private static final int GAME_TIPS_ERROROUTCARD = 1;
	private static final int GAME_TIPS_WAITCALL = 2;
	private static final int GAME_TIPS_NOCARD = 3;

	public static final String TAG = "GameFrameEngine";
	/**
	 * Set in onCreate to the running scene; the settings button passes it to GameConfigView.show.
	 */
	public static GameFrameEngine instance = null;
	public GameClientView m_GameClientView;
	RelativeLayout		 m_Area_Operate;
	/**
	 * Lengths handed to setGameClock for each phase; onSubIncepCard adds 20 to TIME_OUT_CARD, so
	 * the first play after an exchange gets 45.
	 */
	int TIME_START =		    25;	                    //等待开始
	int TIME_CALL_POINT =		25;		            //叫分定时
	int TIME_OUT_CARD =			25;		            //出牌定时
	int TIME_THROW_CARD =       30;                 //进供定时
	int TIME_INCEP_CARD =       30;                 //回供定时

	//游戏变量
	long				m_lCellScore;		//基础积分
	/**
	 * Cards left per chair, indexed by chair id, not view id; only the local chair's entry is
	 * backed by real cards in m_cbHandCardData, the other entries are counts kept in step with
	 * server messages.
	 */
	int[] m_cbHandCardCount;	//扑克数目	    
	/**
	 * The local player's cards, valid up to m_cbHandCardCount[getMeChairID()]; reallocated in
	 * onInitClientFrame, and re-sorted with ST_ORDER whenever a card is added by the deal or an
	 * exchange.
	 */
	int[]				m_cbHandCardData;	//手上扑克
	boolean				m_bTrustee;					//托管
	/**
	 * Counts output-card clock expiries; the third one switches trustee on in
	 * onEventGameClockInfo. Reset in onInitClientFrame.
	 */
	int					m_nTrusteeCount;
	int					m_nBombCount;				//炸弹个数
	int					m_nBankerUser;				//庄家
	int 				m_nBankerScore;				//庄家分数
	/**
	 * Chair allowed to act as this client sees it; cleared to INVALID_CHAIR as soon as the local
	 * player plays or passes, so a second tap or clock tick does nothing, while m_wCurrentUser
	 * keeps the chair the server last named.
	 */
	int					m_nCurrentUser;				//当前玩家
	int					m_wCurrentUser;
	/**
	 * Main value from the server, forwarded to GameLogic.setMainValue; the card m_cbMainValue+0x20
	 * is left out of the throw choices in onTestThrowCard and onThrowCard.
	 */
	int					m_cbMainValue;
	/**
	 * Set from the start message and consumed once in OnFinishSendCard, which shows the throw
	 * button when no current user was named.
	 */
	boolean				m_cbNeedThrow;
	int[]				m_bAutoStatus = new int[GDefine.GAME_PLAYER];
	int[]				m_cbValueOrder = new int[GDefine.GAME_PLAYER];
	int[][]				m_wPersistInfo = new int[GDefine.GAME_PLAYER][2];
	int[]				m_wWinOrder = new int[GDefine.GAME_PLAYER];
		
	//操作变量
	int					m_cbTurnCardType;
	/**
	 * Cards the next play must beat; a count of 0 means the next player leads and any valid type
	 * is accepted, which getOutCardResult and both compare checks rely on.
	 */
	int					m_cbTurnCardCount;                                      //出牌数目
	int[]				m_cbTurnCardData = new int[GDefine.MAX_CARDCOUNT];	                //出牌数据
	/**
	 * Written only by the status restore in onEventSceenMessage, up to cbTurnCardCount entries.
	 */
	int[]				m_cbMagicCardData = new int[GDefine.MAX_CARDCOUNT];
	int[]				m_nSkipCardData;	                            //略过数据
	int					m_nSkipCount;						
	/**
	 * Sorting, type detection, comparison and hint search all go through this instance, so its
	 * main value must be set (start message or status restore) before they run.
	 */
	GameLogic			m_GameLogic = new GameLogic();
	/**
	 * Next free slot in m_wWinOrder; advanced in OnFinishOutCard when a chair's count reaches 0.
	 */
	int					m_wWinCount;			//胜利的玩家数
	
	//控件数据
	QPButton m_btReady;
	QPButton m_btOutCard;
	QPButton m_btPassCard;
	QPButton m_btTipCard;				// 提示
	QPButton m_btThrowCard;
	QPButton m_btIncepCard;

	QPButton m_btChat;
	QPButton m_btTrustee;
	QPButton m_btDesk;
	QPButton m_btLeave;
	QPButton m_btLastTurn;
	QPButton m_btSortCard;          //排序
	QPButton m_btSortCardColor;
	QPButton m_btSortCardCount;
	QPButton m_btSortCardOrder;
	QPButton m_btTonghua;
	/**
	 * End-of-game popup; built on the first onStartGameEnd and reused afterwards, and dismissed on
	 * restart, scene cancel and a new deal.
	 */
	PopupWindow m_pop_GameScore;
	ImageView   m_img_gameend;
	/**
	 * One label per view, used both for chat bubbles and, with the pass_card background, for pass
	 * badges, so chat text and pass marks share the same widget.
	 */
	TextView[]		m_txt_ChatView = new TextView[GDefine.GAME_PLAYER];
	
	ImageView[] m_img_UserHead = new ImageView[GDefine.GAME_PLAYER];
	ImageView m_img_Trustee;	               //托管图标
	TextView[]		m_txt_EndName = new TextView[GDefine.GAME_PLAYER];
	TextView[]		m_txt_EndScore = new TextView[GDefine.GAME_PLAYER];
	ImageView		m_bt_Again;
	ImageView		m_bt_Quit;
	ImageView		m_img_GameTips;
	QPButton		m_setting;
	UserChatControl m_UserChatControl;
	
	/**
	 * Pending server actions in arrival order; only the head runs, and its bHandler flag marks it
	 * as started so repeated BeginUserAciton calls don't start it twice.
	 */
	ArrayList<tagAction> m_GameAction = new ArrayList<tagAction>();
	/**
	 * Seeded from the clock; used only to choose between two sound variants.
	 */
	Random					m_Random = new Random(System.currentTimeMillis());
	Dialog m_GroupQuery;

	//比赛数字图片
	public int[] nMatchNumRes = { R.drawable.lib_num_00, R.drawable.lib_num_01, R.drawable.lib_num_02,
			R.drawable.lib_num_03, R.drawable.lib_num_04, R.drawable.lib_num_05, R.drawable.lib_num_06,
			R.drawable.lib_num_07, R.drawable.lib_num_08, R.drawable.lib_num_09, R.drawable.lib_num_separate };
	/**
	 * Digit images paired by index with MatchNumDst and MatchNumDstEx for Util.SetImageText; the
	 * plain set has 11 entries ending with the separator, the Ex set 10 digits.
	 */
	public int[] nMatchNumResEx = { R.drawable.lib_num_10, R.drawable.lib_num_11, R.drawable.lib_num_12,
			R.drawable.lib_num_13, R.drawable.lib_num_14, R.drawable.lib_num_15, R.drawable.lib_num_16,
			R.drawable.lib_num_17, R.drawable.lib_num_18, R.drawable.lib_num_19 };
	public String[] MatchNumDst = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "/" };
	public String[] MatchNumDstEx = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9" };

	public GameFrameEngine() 
	{
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Card view resources are initialised before setContentView inflates the views that draw
		// cards.
		CardView.initRes(ClientApp.getInstance());
		CardViewMiddle.initRes(ClientApp.getInstance());
		setContentView(R.layout.layout_game);
		instance = this;
		
		m_txt_ChatView[0] = (TextView) findViewById(R.id.game_chatview_00);
		m_txt_ChatView[1] = (TextView) findViewById(R.id.game_chatview_01);
		m_txt_ChatView[2] = (TextView) findViewById(R.id.game_chatview_02);
		m_txt_ChatView[3] = (TextView) findViewById(R.id.game_chatview_03);

		m_img_UserHead[0] = (ImageView) findViewById(R.id.game_userinfo_head_00);
		m_img_UserHead[1] = (ImageView) findViewById(R.id.game_userinfo_head_01);
		m_img_UserHead[2] = (ImageView) findViewById(R.id.game_userinfo_head_02);
		m_img_UserHead[3] = (ImageView) findViewById(R.id.game_userinfo_head_03);

		m_img_GameTips = (ImageView) findViewById(R.id.game_img_tips);
		m_img_Trustee = (ImageView) findViewById(R.id.game_img_trusteeflag);

		// Chat bubbles are capped at a quarter of the screen width so they stay beside their seat.
		for (int i = 0; i < GDefine.GAME_PLAYER; i++) 
		{
			m_img_UserHead[i].setOnClickListener(this);
			m_txt_ChatView[i].setMaxWidth(ClientApp.getWidth() / 4);
		}
		
		m_Area_Operate = (RelativeLayout) findViewById(R.id.game_operate_area);

		m_btReady = (QPButton) findViewById(R.id.game_bt_ready);
		m_btOutCard = (QPButton) findViewById(R.id.game_bt_out);
		m_btPassCard = (QPButton) findViewById(R.id.game_bt_pass);
		m_btTipCard = (QPButton) findViewById(R.id.game_bt_tip);
		m_btReady.setOnClickListener(this);
		m_btOutCard.setOnClickListener(this);
		m_btPassCard.setOnClickListener(this);
		m_btTipCard.setOnClickListener(this);
		
		m_btThrowCard = (QPButton) findViewById(R.id.game_bt_jingong);
		m_btIncepCard = (QPButton) findViewById(R.id.game_bt_huigong);
		m_btThrowCard.setOnClickListener(this);
		m_btIncepCard.setOnClickListener(this);

		m_llGameMenu = findViewById(R.id.gamemenu_layout);
		m_btChat = (QPButton) findViewById(R.id.gamemenu_bt_chat);
		m_btTrustee = (QPButton) findViewById(R.id.gamemenu_bt_trustee);
		m_btDesk = (QPButton) findViewById(R.id.gamemenu_bt_desk);
		m_btLeave = (QPButton) findViewById(R.id.gamemenu_bt_leave);
		m_btChat.setOnClickListener(this);
		m_btTrustee.setOnClickListener(this);
		m_btDesk.setOnClickListener(this);
		m_btLeave.setOnClickListener(this);
		
		m_setting = (QPButton) findViewById(R.id.gamemenu_bt_setting);
		m_setting.setOnClickListener(this);
		
		m_btSortCard = (QPButton) findViewById(R.id.game_bt_sort);
		m_btTonghua = (QPButton) findViewById(R.id.game_bt_tonghua);
		m_btSortCard.setOnClickListener(this);
		m_btTonghua.setOnClickListener(this);

		m_GameClientView = (GameClientView) findViewById(R.id.game_surfaceview);
		// The surface view draws hands, counts and effects, and receives this engine as its owner.
		m_GameClientView.setGameFrameEngnie(this);
		
		m_UserChatControl = new UserChatControl();
		
		m_layout_Match_WaitTip = (LinearLayout) findViewById(R.id.game_match_waittip);
		m_txt_Match_Name = (TextView) m_layout_Match_WaitTip.findViewById(R.id.matchwait_name);
		m_txt_Match_ScoreRank = (TextView) m_layout_Match_WaitTip.findViewById(R.id.matchwait_scorerank);
		m_txt_Match_WaitTable = (TextView) m_layout_Match_WaitTip.findViewById(R.id.matchwait_waittable);
		m_txt_Match_TableRank = (TextView) m_layout_Match_WaitTip.findViewById(R.id.matchwait_table_rank);
		
		m_btnGameMenu = (ImageView) findViewById(R.id.gameview_bt_menu);
		m_btnGameMenu.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() 
	{
		// Posts a one-off message so the surface view's background is cleared about 500 ms after
		// resume rather than at once.
		new Handler()
		{
			@Override
			public void handleMessage(Message msg) 
			{
				m_GameClientView.setBackgroundDrawable(null);
			}
		}.sendMessageDelayed(new Message(), 500);
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	public boolean onInitlScene(Object Arg) 
	{
		super.onInitlScene(Arg);
		// Restarts the surface view's drawing and resets chat state, pending hide-chat messages
		// and head images before seating runs, so nothing from a previous table remains on screen.
		if ( m_GameClientView != null )
		{
			m_GameClientView.rectify();
			m_GameClientView.startUpdata();
			m_GameClientView.setVisibility(View.VISIBLE);
			m_GameClientView.setBackgroundResource(R.drawable.game_desk);
		}
		if(m_UserChatControl!=null)
		{
			m_UserChatControl.onInit();
		}
		
		for (int i = 0; i < GDefine.GAME_PLAYER; i++) 
		{
			ClientApp.removeUIMessage(GDefine.MSG_HIDE_CHAT_0 + i);
			m_img_UserHead[i].setImageDrawable(null);
		}
		
		for (int i = 0; i < m_txt_ChatView.length; i++)
		{
			m_txt_ChatView[i].setVisibility(View.INVISIBLE);
		}
		
		// Seating depends on whether the server already placed this user: unseated users in
		// non-match rooms either get the join dialog in anti-cheat mode or send a sit request,
		// while seated users fetch their table state.
		int wMeTableID = getMeUserItem().GetTableID();
		int wMeChairID = getMeUserItem().GetChairID();
		
		//尚未坐下
		if ( wMeTableID == Define.INVALID_TABLE || wMeChairID == Define.INVALID_CHAIR)
		{
			// In match rooms nothing is sent from this branch.
			if ( (m_Kernel.getCurRoomType() & Define.GAME_GENRE_MATCH) == 0)
			{
				if (m_Kernel.IsAllowAvertCheatMode() == true)
				{
					//防作弊模式，询问是否加入
					if (m_GroupQuery != null)
						m_GroupQuery.dismiss();
					// Join calls QueryDistribute and leaves with a toast if it returns false; exit
					// and the back key leave the game; menu and search keys are consumed and do
					// nothing, and touches outside don't cancel the dialog.
					m_GroupQuery = new Dialog(this, R.style.GroupDialog);
					m_GroupQuery.setContentView(R.layout.view_group);
					
					m_GroupQuery.findViewById(R.id.group_bt_join).setOnClickListener( new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							if (m_GroupQuery != null)
								m_GroupQuery.dismiss();
							//用户加入
							if (QueryDistribute() == false)
							{								
								LeaveGame();
								ClientApp.onToastMsg("陪着失败");
							}
						}
					});
					
					m_GroupQuery.findViewById(R.id.group_bt_exit).setOnClickListener( new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							if (m_GroupQuery != null)
								m_GroupQuery.dismiss();
							LeaveGame();
						}
					});
					
					
					m_GroupQuery.setOnKeyListener(new DialogInterface.OnKeyListener() 
					{
		        		@Override
		        		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
		        		{
		        			boolean result = false;	        
		        			switch (keyCode)
		        			{
		        				case KeyEvent.KEYCODE_MENU:
		        				case KeyEvent.KEYCODE_SEARCH:
		        				{			        					        			
		        					result = true;
		        					break;
		        				}
		        				case KeyEvent.KEYCODE_BACK:
		        				{	        					
		        					//用户返回
		        					if (m_GroupQuery != null)
		        						m_GroupQuery.dismiss();
		        					LeaveGame();
		        					result = true;
		        					break;
		        				}
		        				default:
		        					break;
		        			}
		        			return result;	        			
		        		}
		        	});
					
					m_GroupQuery.setCanceledOnTouchOutside(false);
					ClientApp.onDismissProgressDialog();
					m_GroupQuery.show();
   
				} else
				{
					// Table and chair chosen earlier; -1 in either means no choice was made, so
					// QuickSitDown is used instead.
					int wRandTable = m_Kernel.nTableIdTemp;
					int wRandChair = m_Kernel.nChairIdTemp;
					if (wRandTable != -1 && wRandChair != -1) 
					{
						String sPassword = Kernel.getKernel().sTablePassWordTemp;
						//坐下请求
						m_Kernel.SendpacketWithSitDown(wRandTable, wRandChair, sPassword);
					} else m_Kernel.QuickSitDown();
				}					
			}			
		}else//已经坐下
		{
			// Timeout message armed for 5000 ms; onEventSceenMessage removes it as soon as any
			// scene status arrives.
			AppMain.sendDelayUIMessage(Define.MSG_QUERYSITDOWN_DELAY, 0, 0, null, 5000L);//超时
			m_Kernel.setCurTableID(wMeTableID);
			m_Kernel.setCurChairID(wMeChairID);			
			setTableUserItem(wMeChairID, getMeUserItem());			
			// Requests info for every other chair; the local chair was filled from getMeUserItem
			// just above.
			for (int i = 0; i < GDefine.GAME_PLAYER; i++)
			{
				if ( i != getMeChairID())
				{
					m_Kernel.SendUserChairInfoReq(getMeTableID(), i);
				}
			}
			m_Kernel.SendGameOption();
		}
		return true;
	}
	
	@Override
	public boolean onCancelScene() 
	{
		super.onCancelScene();
		// Tears down popups, animations and the drawing loop, and empties the action queue along
		// with any pending MSG_GAME_ACITON, so a late finish message finds no head to act on.
		if ( m_pop_GameScore != null )
		{
			m_pop_GameScore.dismiss();
		}
		if (m_GroupQuery != null)
			m_GroupQuery.dismiss();
		
		m_UserChatControl.dismiss();
		m_img_Trustee.clearAnimation();
		m_img_Trustee.setVisibility(View.GONE);
		m_GameClientView.stopAnimation();
		m_GameClientView.stopUpdata(); 
		m_GameClientView.m_HandCardControl.setPositively(false);	
		m_GameAction.clear();
		ClientApp.removeUIMessage(GDefine.MSG_GAME_ACITON);
		return true;
	}
	
	@Override
	public void onClick(View v) 
	{
		// Seat heads map to m_ClientUserItem by index 0 to 3; again_btn and quit_btn sit in the
		// end popup and reach this listener because onStartGameEnd registers it there.
		switch (v.getId()) 
		{
			case R.id.gameview_bt_menu:
				onMenu();
				break;

			case R.id.gamemenu_bt_chat:
				m_UserChatControl.showChatControl(this);
				break;
			case R.id.gamemenu_bt_trustee:
				onTrustee(!m_bTrustee);
				break;
			case R.id.gamemenu_bt_desk:
				// Changing table is allowed only in the free state; otherwise a toast is shown.
				if (m_Kernel.getGameStatus() == GDefine.GAME_SCENE_FREE) {
					m_Kernel.QuickSitDown();
				} else {
					ClientApp.onToastMsg("抱歉，游戏中不允许换桌！");
				}
				break;
			case R.id.gamemenu_bt_setting:
				GameConfigView.show(instance);
				break;
			case R.id.gamemenu_bt_leave:
				onKeyBack();
				break;
			case R.id.game_bt_ready:
				onGameStart();
				break;
			case R.id.game_bt_pass:
				onPassCard();
				break;
			case R.id.game_bt_tip:
				onTipCard();
				break;
			case R.id.game_bt_out:
				onOutCard();
				break;
			case R.id.game_bt_jingong:
				onJingong();
				break;
			case R.id.game_bt_huigong:
				onHuigong();
				break;
			case R.id.game_userinfo_head_00:
				UserInfoView.showUserInfo(this, m_ClientUserItem[0]);
				break;
			case R.id.game_userinfo_head_01:
				UserInfoView.showUserInfo(this, m_ClientUserItem[1]);
				break;
			case R.id.game_userinfo_head_02:
				UserInfoView.showUserInfo(this, m_ClientUserItem[2]);
				break;
			case R.id.game_userinfo_head_03:
				UserInfoView.showUserInfo(this, m_ClientUserItem[3]);
				break;
			case R.id.again_btn:
				onGameStart();
				break;
			case R.id.quit_btn:
				onKeyBack();
				break;
			default:
				break;
		}
	}

	public void onTrustee(boolean bTrustee)
	{
		// Does nothing when the state is unchanged. Entering shows the flag and slides it in;
		// leaving slides it out and hides it only in onAnimationEnd, so the icon stays visible for
		// the exit animation.
		if ( m_bTrustee != bTrustee )
		{
			m_bTrustee = bTrustee;
			m_img_Trustee.clearAnimation();
			Animation ani;
			if ( m_bTrustee )
			{
				ani = AnimationUtils.loadAnimation(this, R.anim.move_in_right);
			}else
			{
				ani = AnimationUtils.loadAnimation(this, R.anim.move_out_right);
			}
			
			ani.setAnimationListener(new Animation.AnimationListener() 
			{
				@Override
				public void onAnimationStart(Animation animation)
				{
				}

				@Override
				public void onAnimationRepeat(Animation animation)  
				{
				}

				@Override
				public void onAnimationEnd(Animation animation)  
				{
					
					// Reads the field when the animation ends, so toggling back to trustee before
					// then keeps the icon.
					if (!m_bTrustee)
					{
						m_img_Trustee.setVisibility(View.GONE);
					}
				}
			});
			m_img_Trustee.startAnimation(ani);
			if ( m_bTrustee )
			{
				m_img_Trustee.setVisibility(View.VISIBLE);
			}
		}
	}
	
	boolean showMenu = false;
	
	public void onMenu()
	{
		// Toggles the menu panel; bringToFront keeps it above the other views when shown.
		if (showMenu) {
			m_llGameMenu.setVisibility(View.INVISIBLE);
			showMenu = false;
		} else {
			m_llGameMenu.bringToFront();
			m_llGameMenu.setVisibility(View.VISIBLE);
			showMenu = true;
		}
	}
	
	private void onGameStart()
	{
		// Cancels the ready countdown, resets all round state through onInitClientFrame, then
		// sends ready.
		killGameClock(IDI_GAME_START);
		onInitClientFrame();
		SendReady();
		m_btReady.setVisibility(View.INVISIBLE);
	}
	
	private void onTipCard()
	{
		// Raises the suggested cards and enables the play button; when no legal play exists, shows
		// the no-card tip instead.
		GameLogic.OutCardResult cbOutCardData = getOutCardResult();
		if(cbOutCardData.count > 0)
		{
			m_GameClientView.m_HandCardControl.setShootCard(cbOutCardData.data, cbOutCardData.count);
			m_btOutCard.setEnabled(true);
		}else
		{
			onShowGameTip(GAME_TIPS_NOCARD);
		}
	}

	private void onAutoOutCard()
	{
		// Used on clock expiry and in trustee: plays the search result straight away, or passes
		// when nothing is found; both paths return without effect unless the local chair is
		// current.
		GameLogic.OutCardResult cbOutCardData = getOutCardResult();
		if(cbOutCardData.count > 0)
		{
			m_GameClientView.m_HandCardControl.setShootCard(cbOutCardData.data, cbOutCardData.count);
			onOutCard(cbOutCardData.data, cbOutCardData.count);
		}else
		{
			onPassCard();
		}
	}

	private GameLogic.OutCardResult getOutCardResult() {
		int wMeChairID = getMeChairID();
		// Searches a sorted copy so the hint search never reorders m_cbHandCardData. A turn count
		// of 0 selects the lead search; otherwise the result must beat m_cbTurnCardData.
		int cbHandCard[] = new int[GDefine.MAX_CARDCOUNT];
		System.arraycopy(m_cbHandCardData, 0, cbHandCard, 0, m_cbHandCardCount[wMeChairID]);
		m_GameLogic.SortCardList(cbHandCard, m_cbHandCardCount[wMeChairID], GameLogic.ST_ORDER);

		GameLogic.OutCardResult cbOutCardData;
		if ( m_cbTurnCardCount == 0 )
		{
			cbOutCardData = m_GameLogic.SearchOutCardResult(cbHandCard,
					m_cbHandCardCount[wMeChairID] );
		}
		else
		{
			cbOutCardData = m_GameLogic.SearchOutCardResult(cbHandCard,
					m_cbHandCardCount[wMeChairID], m_cbTurnCardData, m_cbTurnCardCount );
		}
		return cbOutCardData;
	}

	private void onPassCard()
	{
		// Only the current local player can pass; clearing m_nCurrentUser first makes a repeated
		// tap or clock tick do nothing. Buttons hide and raised cards drop before the server
		// confirms the pass.
		if ( m_nCurrentUser == getMeChairID() ) 
		{
			m_nCurrentUser = Define.INVALID_CHAIR;
			GameClientView.m_MoveCard.bShow = false;
			GameClientView.m_MoveCard.init();
			killGameClock(IDI_OUT_CARD);
			onShowGameTip(-1);
			m_nSkipCardData = new int[GDefine.MAX_CARDCOUNT];
			m_nSkipCount = 0;
			m_btOutCard.setVisibility(View.INVISIBLE);
			m_btPassCard.setVisibility(View.INVISIBLE);
			m_btTipCard.setVisibility(View.INVISIBLE);
			GameClientView.m_MoveCard.bShow = false;
			SendSocketData(GDefine.SUB_C_PASS_CARD, null);	
			m_GameClientView.m_HandCardControl.setAllCardShoot(false);
		}
	}
	
	public void onTestThrowCard( int[] cbThrowCard, int cbCardCount )
	{
		// Enables the throw button only for one selected card that is not the m_cbMainValue+0x20
		// card and that no other such card in hand beats by logic value; e.g. selecting a 12 while
		// the hand holds another card of 14 disables it. Other selection sizes leave the button
		// unchanged.
		if ( cbCardCount == 1 )
		{
			int cbCardData = cbThrowCard[0];
			int wMeChairID = getMeChairID();
			int cbCardValue = m_GameLogic.GetCardLogicValue( cbCardData);
			if ( cbCardData != m_cbMainValue+0x20 )
			{
				for (int i=0; i<m_cbHandCardCount[wMeChairID]; i++)
				{
					if ( m_cbHandCardData[i] != m_cbMainValue+0x20
						&& m_GameLogic.GetCardLogicValue(m_cbHandCardData[i]) > cbCardValue  )
					{
						m_btThrowCard.setEnabled(false);
						return;
					}
				}
				m_btThrowCard.setEnabled(true);
			}
			else
			{
				m_btThrowCard.setEnabled(false);
			}
			
		}
	}
	
	private void onOutCard()
	{
		if ( m_nCurrentUser == getMeChairID() || getGameStatus() == GDefine.GAME_SCENE_PLAY )
		{
			 
			// Collects the raised cards and hands them to the checking overload, which repeats the
			// turn and status checks itself.
			int tmpcardData[] = new int[GDefine.MAX_CARDCOUNT];
			int tmpcardCount = m_GameClientView.m_HandCardControl.getShootCardData(tmpcardData);
			onOutCard(tmpcardData, tmpcardCount);
		}
	}
	
	public void onTestOutCard( int[] cbOutCard, int cbOutCardCount)
	{
		// Re-evaluates the play button as the selection changes, and is skipped while the button
		// is hidden. Sorting reorders the caller's array in place.
		if ( m_btOutCard.getVisibility() == View.INVISIBLE )
			return;
		
		if ( m_nCurrentUser == getMeChairID() || getGameStatus() == GDefine.GAME_SCENE_PLAY )
		{
			if ( cbOutCardCount == 0 )
			{
				return ;
			}
						
			int wMeChairID= getMeChairID();
						
			//效验变量
			if ( cbOutCardCount < 1 || cbOutCard == null || wMeChairID == Define.INVALID_CHAIR )
			{
				m_btOutCard.setEnabled(false);
			}
			
			//排列扑克
			if( cbOutCardCount > 1 )
				m_GameLogic.SortCardList(cbOutCard, cbOutCardCount, GameLogic.ST_ORDER);
			//提取变幻扑克
			int cbMagicCardData[] = m_GameLogic.magicCardData(cbOutCard, cbOutCardCount);
			//获取类型
			int cbOutCardType = m_GameLogic.GetCardType(cbMagicCardData, cbOutCardCount).getType();
			//类型判断
			if ( cbOutCardType == CardType.CT_ERROR )
			{
				m_btOutCard.setEnabled(false);
				return ;
			}
			//比较扑克
			if( m_cbTurnCardCount==0 || (m_cbTurnCardCount>0 
				&& m_GameLogic.CompareCard(m_cbTurnCardData, m_cbTurnCardCount, cbOutCard, cbOutCardCount )))
			{
				m_btOutCard.setEnabled(true);
				return ;
			}
			m_btOutCard.setEnabled(false);
		}
	}
	
	public void onOutCard(int[] tmpcardData, int tmpcardCount) 
	{
		// Both the local turn and the play status are required before anything is sent.
		if (m_nCurrentUser == getMeChairID() && getGameStatus() == GDefine.GAME_SCENE_PLAY)
		{

			// 变量定义
			int[] cbCardData;
			int cbCardCount;
			int wMeChairID = getMeChairID();

			// 效验变量
			if (tmpcardCount < 1 || tmpcardData == null || wMeChairID == Define.INVALID_CHAIR) {
				return;
			}
			// 手牌数组
			cbCardCount = m_cbHandCardCount[wMeChairID];
			cbCardData = m_cbHandCardData;

			// 排列扑克
			if (tmpcardCount > 1)
				m_GameLogic.SortCardList(tmpcardData, tmpcardCount, GameLogic.ST_ORDER);
			// 提取变幻扑克
			int cbMagicCardData[] = m_GameLogic.magicCardData(tmpcardData, tmpcardCount);

			// 获取类型
			int cbOutCardType = m_GameLogic.GetCardType(cbMagicCardData, tmpcardCount).getType();

			// 类型判断
			if (cbOutCardType == CardType.CT_ERROR) {
				onShowGameTip(GAME_TIPS_ERROROUTCARD);
				return;
			}

			// 比较扑克
			if (m_cbTurnCardCount == 0 || (m_cbTurnCardCount > 0
					&& m_GameLogic.CompareCard(m_cbTurnCardData, m_cbTurnCardCount, tmpcardData, tmpcardCount))) {
				// 显示用户扑克
				GameClientView.m_MoveCard.bShow = false;
				GameClientView.m_MoveCard.init();
				m_nCurrentUser = Define.INVALID_CHAIR;
				onShowGameTip(-1);
				killGameClock(IDI_OUT_CARD);

				m_btOutCard.setVisibility(View.INVISIBLE);
				m_btPassCard.setVisibility(View.INVISIBLE);
				m_btTipCard.setVisibility(View.INVISIBLE);
				GameClientView.m_MoveCard.bShow = false;

				// 构造数据
				CMD_C_OutCard OutCard = new CMD_C_OutCard();
				OutCard.cbCardCount = tmpcardCount;
				for (int i = 0; i < tmpcardCount; i++) {
					OutCard.cbCardData[i] = tmpcardData[i];
				}

				// 发送数据
				SendSocketData(GDefine.SUB_C_OUT_CARD, OutCard);

				// Cards leave the local hand at once, e.g. 27 cards minus a play of 3 shows 24
				// immediately; onStartOutCard therefore skips the count update for MY_VIEW_ID when
				// the server echoes this play.
				m_nSkipCardData = new int[GDefine.MAX_CARDCOUNT];
				m_nSkipCount = 0;
				GameLogic.RemoveCard(tmpcardData, tmpcardCount, cbCardData, cbCardCount);
				m_cbHandCardCount[wMeChairID] -= tmpcardCount;
				m_GameClientView.setUserHandCardCount(GDefine.MY_VIEW_ID, m_cbHandCardCount[wMeChairID]);
				m_GameClientView.setHandCardData(m_cbHandCardData, m_cbHandCardCount[wMeChairID]);
			}
			else {
				// 提示抖动
				onShowGameTip(GAME_TIPS_ERROROUTCARD);
			}
		}
	}

	/**
	 * Error and no-card tips fade from full alpha to 0 over 1000 ms and hide when the fade ends;
	 * the wait tip stays until another call hides it.
	 */
	private void onShowGameTip(int type) {
		final int ALPHA_GOIN = 1;
		switch(type){
			case GAME_TIPS_ERROROUTCARD:
			case GAME_TIPS_NOCARD:
				m_img_GameTips.setBackgroundResource(type == GAME_TIPS_NOCARD ? R.drawable.game_tips_00 : R.drawable.game_tips_02);
				AlphaAnimation aniGameTip = new AlphaAnimation(ALPHA_GOIN, 0.0f);
				aniGameTip.setDuration(1000);
				aniGameTip.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						m_img_GameTips.setVisibility(View.INVISIBLE);
					}
				});
				m_img_GameTips.startAnimation(aniGameTip);
				m_img_GameTips.setVisibility(View.VISIBLE);
				break;
			case GAME_TIPS_WAITCALL: {
				m_img_GameTips.setBackgroundResource(R.drawable.game_tips_01);
				m_img_GameTips.setVisibility(View.VISIBLE);
			}
				break;
			default:
				m_img_GameTips.clearAnimation();
				m_img_GameTips.setVisibility(View.INVISIBLE);
				break;
		}
	}

	@Override
	public boolean onUIMessage( int what, int arg1, int arg2, Object Arg )
	{
		// The base scene gets first chance; only messages it declines reach the hide-chat and
		// action-finish cases.
		boolean bhandler = super.onUIMessage(what, arg1, arg2, Arg);
		if ( bhandler == true )
		{
			return true;
		}
		
		switch (what) 
		{
			case GDefine.MSG_HIDE_CHAT_0:
			case GDefine.MSG_HIDE_CHAT_1:
			case GDefine.MSG_HIDE_CHAT_2:
			case GDefine.MSG_HIDE_CHAT_3:
			{
				// Hide-chat ids are consecutive, so MSG_HIDE_CHAT_2 maps to view 2.
				int nview = what - GDefine.MSG_HIDE_CHAT_0;
				m_txt_ChatView[nview].setVisibility(View.INVISIBLE);
				bhandler = true;
				break;
			}
			// Delayed message posted by each onStart handler; handling it moves the action queue
			// forward.
			case GDefine.MSG_GAME_ACITON:
				bhandler = OnGameActionFinish(arg1, arg2, Arg );
				break;
				
			default:
				break;
		}
		
		return bhandler;
	}
	
	@Override
	public boolean onEventSceenMessage( int cbGameStatus, ICmd Arg ) 
	{
		// Any scene status ends the sit-down timeout armed in onInitlScene.
		ClientApp.removeUIMessage(Define.MSG_QUERYSITDOWN_DELAY);
		switch( cbGameStatus )
		{
			case GDefine.GAME_SCENE_FREE:
			{
				CMD_S_StatusFree StatusFree = (CMD_S_StatusFree)Arg;
					//基础积分
				m_lCellScore = StatusFree.lCellScore;			
				System.arraycopy(StatusFree.bAutoStatus, 0, this.m_bAutoStatus, 0, m_bAutoStatus.length);
				
				// Ready button and countdown appear only for a seated user outside match rooms.
				if ( getMeUserItem().GetUserStatus() == Define.US_SIT 
					&& (m_Kernel.getCurRoomType() & Define.GAME_GENRE_MATCH) == 0 )
				{
					m_btReady.setVisibility(View.VISIBLE);
					setGameClock(getMeChairID(), IDI_GAME_START, TIME_START);
				}

				ClientApp.onDismissProgressDialog();
				return true;
			}
			case GDefine.GAME_SCENE_WAIT:
			{
				CMD_S_StatusWait StatusPlay = (CMD_S_StatusWait)Arg;			
				m_cbMainValue = StatusPlay.cbMainValue;
				System.arraycopy(StatusPlay.cbValueOrder, 0, m_cbValueOrder, 0, m_cbValueOrder.length);
				// The again button exists only once the end popup has been built.
				if ( m_bt_Again != null )
				{
					m_bt_Again.setVisibility(View.VISIBLE);
					m_bt_Again.setEnabled(true);
				}
				ClientApp.onDismissProgressDialog();			
				return true;
			}
			case GDefine.GAME_SCENE_PLAY:
			{
				// Restores a game in progress: main value, current chair, counts, finish order,
				// the turn to beat and the local hand, then buttons and clocks for whoever must
				// act.
				CMD_S_StatusPlay StatusPlay = (CMD_S_StatusPlay) Arg;
				int wMeChairID = getMeChairID();

				m_cbMainValue = StatusPlay.cbMainValue;
				m_nCurrentUser = m_wCurrentUser = StatusPlay.wCurrentUser;
				System.arraycopy(StatusPlay.cbValueOrder, 0, m_cbValueOrder, 0,
						m_cbValueOrder.length);
				System.arraycopy(StatusPlay.cbHandCardCount, 0, m_cbHandCardCount, 0,
						m_cbHandCardCount.length);
				m_wWinCount = StatusPlay.wWinCount;
				System.arraycopy(StatusPlay.wWinOrder, 0, m_wWinOrder, 0,
						GDefine.GAME_PLAYER);

				m_cbTurnCardType = StatusPlay.cbTurnCardType;
				m_cbTurnCardCount = StatusPlay.cbTurnCardCount;
				System.arraycopy(StatusPlay.cbTurnCardData, 0, m_cbTurnCardData, 0,
						StatusPlay.cbTurnCardCount);
				System.arraycopy(StatusPlay.cbMagicCardData, 0, m_cbMagicCardData, 0,
						StatusPlay.cbTurnCardCount);

				int wUserIndex = wMeChairID;
				// 自己已出完时取对家的手牌
				if (StatusPlay.cbHandCardCount[wMeChairID] == 0) {
					// e.g. with GAME_PLAYER 4, chair 3 reads the hand of chair (3+2)%4 = 1.
					wUserIndex = (wMeChairID + 2) % GDefine.GAME_PLAYER;
				}
				System.arraycopy(StatusPlay.cbHandCardData, 0, m_cbHandCardData, 0,
						m_cbHandCardCount[wUserIndex]);

				m_GameLogic.setMainValue(m_cbMainValue);

				// 进供和回供
				for (int i = 0; i < StatusPlay.cbUserCount; ++i) {
					int cbThrowCard = StatusPlay.cbThrowCard[i];
					int cbIncepCard = StatusPlay.cbInceptCard[i];
					if (cbThrowCard != 0) {
						int wViewChairID = SwitchViewChairID(StatusPlay.wThrowUser[i]);
						m_GameClientView.setUserOutCard(wViewChairID, new int[]{cbThrowCard}, 1);
					}
					if (cbIncepCard != 0) {
						int wViewChairID = SwitchViewChairID(StatusPlay.wInceptUser[i]);
						m_GameClientView.setUserOutCard(wViewChairID, new int[]{cbIncepCard}, 1);
					}
					if (wMeChairID == StatusPlay.wThrowUser[i] && cbThrowCard == 0) {
						m_btThrowCard.setVisibility(View.VISIBLE);
						setGameClock(wMeChairID, IDI_THROW_CARD, TIME_THROW_CARD);
					}
					if (wMeChairID == StatusPlay.wInceptUser[i] && cbThrowCard != 0
							&& cbIncepCard == 0) {
						m_btIncepCard.setVisibility(View.VISIBLE);
						setGameClock(wMeChairID, IDI_INCEP_CARD, TIME_INCEP_CARD);
					}
				}

				// Heads hide during play, and any chair with 1 to 6 cards starts the warning
				// display.
				for (int i = 0; i < GDefine.GAME_PLAYER; i++) {
					int viewid = SwitchViewChairID(i);
					m_img_UserHead[viewid].setVisibility(View.INVISIBLE);
					m_cbHandCardCount[i] = StatusPlay.cbHandCardCount[i];
					m_GameClientView.setUserHandCardCount(viewid, m_cbHandCardCount[i]);
					if (m_cbHandCardCount[i] > 0 && m_cbHandCardCount[i] <= 6) {
						m_GameClientView.startWarn(viewid);
					}
					if (i == StatusPlay.wTurnWiner && m_cbTurnCardCount > 0) {
						m_GameClientView.setUserOutCard(viewid, m_cbTurnCardData, m_cbTurnCardCount);
					}
				}

				// Only the local chair's count of cards is sorted and shown in the hand.
				m_GameLogic.SortCardList(m_cbHandCardData, m_cbHandCardCount[wMeChairID],
						GameLogic.ST_ORDER);

				m_GameClientView.setHandCardData(m_cbHandCardData, m_cbHandCardCount[wMeChairID]);
				m_GameClientView.m_HandCardControl.setPositively(true);

				if (StatusPlay.wTurnWiner != Define.INVALID_CHAIR) {
					int wViewChairID = SwitchViewChairID(StatusPlay.wTurnWiner);
					m_GameClientView.setUserOutCard(wViewChairID, m_cbTurnCardData,
							m_cbTurnCardCount);
				}

				m_btTrustee.setVisibility(View.VISIBLE);
				m_btTrustee.setEnabled(true);

				//设置玩家出牌定时器
				if ( m_wCurrentUser != Define.INVALID_CHAIR )
				{
					setGameClock(m_wCurrentUser, IDI_OUT_CARD, TIME_OUT_CARD);
				}

				if (m_nCurrentUser != Define.INVALID_CHAIR) {
					if (m_nCurrentUser == getMeChairID()) {
						m_btTipCard.setVisibility(View.VISIBLE);
						m_btOutCard.setVisibility(View.VISIBLE);
						m_btPassCard.setVisibility(View.VISIBLE);
						m_btOutCard.setEnabled(false);
						// Pass is enabled only when following a turn; a leader with an empty turn
						// must play.
						m_btPassCard.setEnabled(StatusPlay.cbTurnCardCount != 0);

						GameClientView.m_MoveCard.bShow = true;
					}

					setGameClock(m_nCurrentUser, IDI_OUT_CARD,
							TIME_OUT_CARD);

					upDataCurUser();
				}
				ClientApp.onDismissProgressDialog();
				return true;
			}	

			default:
				break;
		}
		
		return false;
	}
	
	@Override
	public boolean onEventGameMessage( int sub, Object ent ) 
	{
		Log.d(TAG, "sub="+sub);
		// Each sub id is cast to its command type; known ids dismiss the progress dialog and
		// report handled, unknown ids return false without touching it.
		switch( sub )
		{
			case GDefine.SUB_S_GAME_START:
			{
				CMD_S_GameStart pData = (CMD_S_GameStart)ent;
				onSubGameStart(pData);
				break;
			}
			case GDefine.SUB_S_THROW_CARD:
			{
				CMD_S_ThrowCard pData = (CMD_S_ThrowCard)ent;
				onSubThrowCard(pData);
				break;
			}
			case GDefine.SUB_S_THROW_RESULT:
			{
				CMD_S_ThrowResult pData = (CMD_S_ThrowResult)ent;
				onSubThrowResult(pData);
				break;
			}
			case GDefine.SUB_S_INCEP_CARD:
			{
				CMD_S_IncepCard pData = (CMD_S_IncepCard)ent;
				onSubIncepCard(pData);
				break;
			}
			case GDefine.SUB_S_OUT_CARD:
			{
				CMD_S_OutCard pData = (CMD_S_OutCard)ent;
				onSubOutCard(pData);
				break;
			}
			case GDefine.SUB_S_PASS_CARD:
			{
				CMD_S_PassCard pData = (CMD_S_PassCard)ent;
				onSubPassCard(pData);
				break;
			}
			case GDefine.SUB_S_GAME_END:
			{
				CMD_S_GameConClude pData = (CMD_S_GameConClude)ent;
				onSubGameConclude(pData);
				break;
			}
			default:
				return false;
		}		
		ClientApp.onDismissProgressDialog();
		return true;
	}
	
	private void onSubGameStart(CMD_S_GameStart pData)
	{
		// Status switches to play before the deal is queued, so onOutCard's status check passes
		// once the queue reaches this player.
		m_Kernel.setGameStatus(GDefine.GAME_SCENE_PLAY);		
		tagActionStartCard tag = new tagActionStartCard();
		tag.nCurrentUser = pData.nCurrentUser;
		tag.nStartUser = pData.nCurrentUser;
		this.m_cbMainValue = pData.cbMainValue;
		m_GameLogic.setMainValue(m_cbMainValue);
				
		this.m_cbNeedThrow = (pData.cbNeedThrow == 1);
		this.m_wCurrentUser = pData.nCurrentUser;
		// Only the first two entries of cbValueOrder are copied; the rest keep earlier values.
		m_cbValueOrder[0] = pData.cbValueOrder[0];
		m_cbValueOrder[1] = pData.cbValueOrder[1];
		System.arraycopy(pData.cbCardData, 0, tag.nData, 0, GDefine.NORMAL_COUNT);
		
		m_GameAction.add(tag);
		BeginUserAciton();

		int wMeChairID = getMeChairID();
		m_wCurrentUser = pData.nCurrentUser;
		// When a throw is owed and this chair is current, the throw button appears disabled until
		// onTestThrowCard approves a selection; the clock throws automatically at zero.
		if ( pData.cbNeedThrow == 1 && (m_wCurrentUser == wMeChairID) )
		{
			m_btThrowCard.setVisibility(View.VISIBLE);
			m_btThrowCard.setEnabled(false);
			setGameClock(wMeChairID, IDI_THROW_CARD, TIME_THROW_CARD);
		}else if(m_wCurrentUser == getMeChairID())
		{
			GameClientView.m_MoveCard.bShow = true;
		}
	}

	private void onSubThrowCard(CMD_S_ThrowCard pData)
	{
		int wMeChairID = getMeChairID();
		int wThrowUser = pData.wThrowUser;
		Log.d(TAG + ".onSubThrowCard", "wThrowUser="+wThrowUser+", card="+pData.cbThrowCard);

		// Other chairs lose one counted card here; the local hand was already reduced by
		// onThrowCard. The thrown card is drawn at the thrower's seat either way.
		if (wThrowUser != wMeChairID)
		{
			m_cbHandCardCount[wThrowUser]--;
			m_GameClientView.setUserHandCardCount(SwitchViewChairID(wThrowUser), m_cbHandCardCount[wThrowUser]);
		}
		m_GameClientView.setUserOutCard(SwitchViewChairID(wThrowUser), new int[]{pData.cbThrowCard}, 1);
	}

	private void onSubThrowResult(CMD_S_ThrowResult pData)
	{
		int wMeChairID = getMeChairID();
		// A local receiver gets the card appended, re-sorted and raised so it stands out, then
		// owes a return: e.g. a hand of 26 becomes 27 with the new card selected, and the return
		// button waits disabled for a selection.
		for(int i = 0; i < pData.cbUserCount; ++i)
		{
			int wIncepUser = pData.wInceptUser[i];
			if (wIncepUser == wMeChairID)
			{
				m_cbHandCardData[m_cbHandCardCount[wMeChairID]++] = pData.cbThrowCard[i];
				m_GameLogic.SortCardList(m_cbHandCardData, m_cbHandCardCount[wMeChairID], GameLogic.ST_ORDER);
				m_GameClientView.setHandCardData(m_cbHandCardData, m_cbHandCardCount[wMeChairID]);
				m_GameClientView.m_HandCardControl.setCard(m_cbHandCardData, m_cbHandCardCount[wMeChairID]);
				m_GameClientView.m_HandCardControl.setShootCard(new int[]{pData.cbThrowCard[i]}, 1);
				m_btIncepCard.setVisibility(View.VISIBLE);
				m_btIncepCard.setEnabled(false);
				setGameClock(wMeChairID, IDI_INCEP_CARD, TIME_INCEP_CARD);
			} else
			{
				m_cbHandCardCount[wIncepUser]++;
				m_GameClientView.setUserHandCardCount(SwitchViewChairID(wIncepUser), m_cbHandCardCount[wIncepUser]);
			}
		}
	}

	private void onSubIncepCard(CMD_S_IncepCard pData)
	{
		int wMeChairID = getMeChairID();
		int wThrowUser = pData.wThrowUser;
		int wIncepUser = pData.wIncepUser;
		Log.d(TAG+".onSubIncepCard", "wThrowUser="+wThrowUser+", wIncepUser="+pData.wIncepUser+", card="+pData.cbIncepCard);

		// Here wIncepUser gives the returned card and wThrowUser receives it, mirroring the throw
		// step; a local giver's count was already reduced by OnIncepCard.
		m_nCurrentUser = m_wCurrentUser = pData.wCurrentUser;

		if (wIncepUser != wMeChairID)
		{
			m_cbHandCardCount[wIncepUser]--;
			m_GameClientView.setUserHandCardCount(SwitchViewChairID(wIncepUser), m_cbHandCardCount[wIncepUser]);
		}
		if (wThrowUser == wMeChairID)
		{
			m_cbHandCardData[m_cbHandCardCount[wThrowUser]++] = pData.cbIncepCard;
			m_GameLogic.SortCardList(m_cbHandCardData, m_cbHandCardCount[wThrowUser], GameLogic.ST_ORDER);
			m_GameClientView.setHandCardData(m_cbHandCardData, m_cbHandCardCount[wMeChairID]);
			m_GameClientView.m_HandCardControl.setCard(m_cbHandCardData, m_cbHandCardCount[wMeChairID]);
			m_GameClientView.m_HandCardControl.setShootCard(new int[]{pData.cbIncepCard}, 1);
		} else
		{
			m_cbHandCardCount[wThrowUser]++;
			m_GameClientView.setUserHandCardCount(SwitchViewChairID(wThrowUser), m_cbHandCardCount[wThrowUser]);
		}

		if (m_wCurrentUser != Define.INVALID_CHAIR)
		{
			if (m_wCurrentUser == wMeChairID)
			{
				m_btOutCard.setVisibility(View.VISIBLE);
				m_btPassCard.setVisibility(View.VISIBLE);
				m_btTipCard.setVisibility(View.VISIBLE);
				m_btOutCard.setEnabled(false);
				m_btPassCard.setEnabled(false);
				m_btTipCard.setEnabled(true);
			}
			// The first play after the exchange gets TIME_OUT_CARD + 20 rather than the plain play
			// time.
			setGameClock(m_wCurrentUser, IDI_OUT_CARD, TIME_OUT_CARD + 20);
		}
	}

	private void onSubOutCard(CMD_S_OutCard pData)
	{
		// Server plays are queued rather than applied, so they show only after any running deal or
		// earlier play animation finishes.
		tagActionOutCard tag = new tagActionOutCard();
		tag.nChair = pData.wOutCardUser;
		tag.nCurChair = pData.wCurrentUser;
		tag.nCount = pData.cbCardCount;
		System.arraycopy(pData.cbCardData, 0, tag.nData, 0, pData.cbCardCount);
		m_GameAction.add(tag);
		BeginUserAciton();
		
		return;
	}
	
	private void onSubPassCard( CMD_S_PassCard pData )
	{
		tagActionPassCard tag = new tagActionPassCard();
		tag.nChair = pData.wPassCardUser;
		tag.nCurChair = pData.wCurrentUser;
		// A nonzero cbTurnOver ends the round when OnFinishPassCard processes this entry.
		tag.nTurnOver = pData.cbTurnOver;
		m_GameAction.add(tag);
		BeginUserAciton();
		
		return;
	}
	
	private void onSubGameConclude( CMD_S_GameConClude pData )
	{
		tagActionEnd tag = new tagActionEnd();
		
		
		// Scores and remaining hands are copied into the end action; chairs with zero cards leave
		// their hand rows as allocated.
		System.arraycopy(pData.lGameScore, 0, tag.lGameScore, 0, tag.lGameScore.length);
		System.arraycopy(pData.cbCardCount, 0, tag.nCardCount, 0, tag.nCardCount.length);
		
		int cbTotalCount = 0;
		
		for ( int i=0; i<GDefine.GAME_PLAYER; i++)
		{
			if ( pData.cbCardCount[i]> 0 )
			{
				System.arraycopy(pData.cbCardData[i], 0, tag.nHandCardData[i], 0, pData.cbCardCount[i]);
				cbTotalCount += pData.cbCardCount[i];
			}
		}
		m_GameAction.add(tag);
		BeginUserAciton();
	}
	
	@Override
	public boolean onUserChat( long UserID, String msg ) 
	{		
		// Finds the speaker by user id; the index is used as the view slot, except index 1, which
		// shows in slot 3. A pending hide for that slot is cancelled so the new bubble gets the
		// full TIME_HIDE_CHAT.
		for (int i = 0; i < GDefine.GAME_PLAYER ; i++) 
		{
			if(m_ClientUserItem[i].GetUserID() == UserID)
			{
				int nchairview =i;
				if(i==1)
				{
					nchairview = 3;
				}
				ClientApp.removeUIMessage(GDefine.MSG_HIDE_CHAT_0+nchairview);
				m_txt_ChatView[nchairview].setText(msg);
				m_txt_ChatView[nchairview].setVisibility(View.VISIBLE);
				m_txt_ChatView[nchairview].requestFocus();
				if(m_UserChatControl!=null)
				{
					m_UserChatControl.onRecordMessage(m_ClientUserItem[i].GetNickName(), msg);
				}
				ClientApp.sendDelayUIMessage(GDefine.MSG_HIDE_CHAT_0+nchairview, 0, 0, null, Define.TIME_HIDE_CHAT);
				return true;
			}
		}
		return false;
	}
	

	@Override
	public boolean onUserExpression( long UserID, int index ) 
	{
		for (int i = 0; i < GDefine.GAME_PLAYER ; i++) 
		{
			if(m_ClientUserItem[i].GetUserID() == UserID)
			{
				int nchairview =i;
				if(i==1)
				{
					nchairview = 3;
				}
				ClientApp.removeUIMessage(GDefine.MSG_HIDE_CHAT_0+nchairview);
				
				// The placeholder text is covered by an ImageSpan over its full length; the
				// drawable id R.drawable.e01 + index % 80 relies on consecutive resource ids, e.g.
				// index 85 gives e01 + 5.
				String szExpression = "表情"+String.valueOf(index);
				
				SpannableStringBuilder sb = new SpannableStringBuilder(szExpression);
				Drawable drawable =ClientApp.getInstance().getResources().
					getDrawable(R.drawable.e01+(index%80));
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());  
				ImageSpan imageSpan = new ImageSpan(drawable,ImageSpan.ALIGN_BASELINE );
				sb.setSpan(imageSpan, 0, szExpression.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				m_txt_ChatView[nchairview].setText(sb);
				m_txt_ChatView[nchairview].setVisibility(View.VISIBLE);
				
				if(m_UserChatControl!=null)
				{
					m_UserChatControl.onRecordExpression(m_ClientUserItem[i].GetNickName(), index);
				}
				ClientApp.sendDelayUIMessage(GDefine.MSG_HIDE_CHAT_0+nchairview, 0, 0, null, Define.TIME_HIDE_EXP);
				return true;
			}
		}
		return false;
	}
	
		@Override
		public void UpdataUserInfo(int wChairID, IClientUserItem pClientUserItem) {
			UpdataUserFace(wChairID);
		}
		
		@Override
		public void onUpdataUserScore(int viewID,IClientUserItem pClientUserItem)
		{
			
		}
		
	//更新用户头像
	@Override
	public void UpdataUserFace(int wChairID) 
	{
		//寻找本用户
		if (m_Kernel.getCurChairID() == Define.INVALID_CHAIR)
			return;

		// Chair ids at or above GAME_PLAYER take the else branch and blank every head. User id 0
		// marks an empty seat; a custom face uses the cached bitmap or head_def, otherwise head_01
		// + FaceID % 16, e.g. FaceID 18 gives head_01 + 2. Heads become visible only in the free
		// state.
		if (wChairID<GDefine.GAME_PLAYER)
		{

			// 空用户
			if (m_TableUserItem[wChairID].GetUserID() == 0) 
			{
				m_img_UserHead[SwitchViewChairID(wChairID)].setImageBitmap(null);
			}
			else 
			{
				if ( m_TableUserItem[wChairID].GetCustomID() != 0 )
				{
		    		//自定义图像
		    		Bitmap bm = CustomFaceManage.getInstance().getBitmap(m_TableUserItem[wChairID].GetUserID(),m_TableUserItem[wChairID].GetCustomID());
		    		if (bm != null)
		    		{
		    			m_img_UserHead[SwitchViewChairID(wChairID)].setImageBitmap(bm);
		    		}
		    		else
		    		{
		    			m_img_UserHead[SwitchViewChairID(wChairID)].setImageResource(R.drawable.head_def);
		    		}
		    	}
		    	else 
		    	{
		    		m_img_UserHead[SwitchViewChairID(wChairID)].setImageResource(R.drawable.head_01+(m_TableUserItem[wChairID].GetFaceID() % 16));
		    	}
		    	if ( getGameStatus()==GDefine.GAME_SCENE_FREE)
				{
					m_img_UserHead[SwitchViewChairID(wChairID)].setVisibility(View.VISIBLE);
				}
				
			}
		}
		else	// 该用户为观察用户
		{
			for (int i = 0; i < GDefine.GAME_PLAYER; i++) 
			{
				m_img_UserHead[i].setImageBitmap(null);
				m_img_UserHead[i].setVisibility(View.INVISIBLE);
			}
		}
	}
	
	@Override
	public void onInitClientFrame() 
	{
		// Resets per-round state with fresh arrays and hides the play buttons; 65535 is passed
		// where every seat should be reset, which onUserPassCard handles as any id of GAME_PLAYER
		// or more.
		this.m_cbHandCardData = new int[GDefine.MAX_CARDCOUNT];
		this.m_cbHandCardCount = new int[GDefine.GAME_PLAYER];
		m_nTrusteeCount = 0;
		m_bTrustee = false;
		m_nBombCount = 0;
		m_nBankerUser = Define.INVALID_CHAIR;
		m_nBankerScore = 0;
		m_nCurrentUser = Define.INVALID_CHAIR;
		m_cbTurnCardCount = 0;
		m_cbTurnCardData = new int[GDefine.MAX_CARDCOUNT];
		m_nSkipCardData = new int[GDefine.MAX_CARDCOUNT];
		m_nSkipCount = 0;
		m_wWinCount = 0;
		
		
		java.util.Arrays.fill(m_wWinOrder, 0);				//胜利名次
		
		m_GameClientView.setUserWinOrder(65535, 0);
		m_btSortCard.setVisibility(View.VISIBLE);
		m_btTonghua.setVisibility(View.VISIBLE);
		m_btSortCard.setEnabled(true);
		m_btTonghua.setEnabled(true);
		m_btReady.setVisibility(View.INVISIBLE);
		m_btOutCard.setVisibility(View.INVISIBLE);
		m_btPassCard.setVisibility(View.INVISIBLE);
		m_btTipCard.setVisibility(View.INVISIBLE);
		GameClientView.m_MoveCard.bShow = false;
		for (int i = 0; i < GDefine.GAME_PLAYER; i++)
		{
			// Refreshes each head so the free-state visibility rule applies again.
			UpdataUserFace(i);
		}
		
		if (m_pop_GameScore != null )
		{
			m_pop_GameScore.dismiss();
		}
		
		m_GameClientView.clearAnimation();
		onShowGameTip(-1);
		onUserPassCard(65535, false);
		m_GameClientView.m_HandCardControl.setCard(null, 0);
		m_GameClientView.setUserOutCard(65535, null, 0);
		m_GameClientView.setUserHandCardCount(65535, 0);
		m_img_Trustee.clearAnimation();
		m_img_Trustee.setVisibility(View.GONE);
		
	}

	public void upDataCurUser() 
	{
	}

	@Override
	public void onKeyBack() 
	{
		QueryLeaveGame();		

	}	

	private void onJingong()
	{
		// Both buttons read the raised cards; the handlers act only when exactly one card is
		// raised.
		int[] tmpcardData = new int[GDefine.MAX_CARDCOUNT];
		int tmpcardCount = m_GameClientView.m_HandCardControl.getShootCardData(tmpcardData);

		onThrowCard(tmpcardData, tmpcardCount);
	}

	private void onHuigong()
	{
		int[] tmpcardData = new int[GDefine.MAX_CARDCOUNT];
		int tmpcardCount = m_GameClientView.m_HandCardControl.getShootCardData(tmpcardData);

		OnIncepCard(tmpcardData, tmpcardCount);
	}

	private void onThrowCard(int[] cbCardData, int cbCardCount)
	{
		if ( cbCardCount == 1)
		{
			int wMeChairID = getMeChairID();
			int cbThrowCard = cbCardData[0];
			// A card of 0 comes from clock expiry (new int[1]) and picks the card with the highest
			// logic value, skipping the m_cbMainValue+0x20 card; e.g. logic values 9, 13, 11
			// choose the 13.
			if(cbThrowCard == 0) {
				int cbCardValue = 0;
				for (int i = 0; i < m_cbHandCardCount[wMeChairID]; i++) {
					if (m_cbHandCardData[i] == m_cbMainValue + 0x20)
						continue;
					int tempValue = m_GameLogic.GetCardLogicValue(m_cbHandCardData[i]);
					if (tempValue > cbCardValue) {
						cbThrowCard = m_cbHandCardData[i];
						cbCardValue = tempValue;
					}
				}
				//选择进供
				m_GameClientView.m_HandCardControl.setShootCard(new int[]{cbThrowCard}, 1);
			}

			killGameClock(IDI_THROW_CARD);
			// Post-decrement keeps the old count for RemoveCard: with 27 cards cbSourceCount is 27
			// and the stored count becomes 26.
			int cbSourceCount = m_cbHandCardCount[wMeChairID]--;
			GameLogic.RemoveCard(new int[]{cbThrowCard}, 1, m_cbHandCardData, cbSourceCount);
			CMD_C_ThrowCard cmd = new CMD_C_ThrowCard();
			cmd.cbThrowCard = cbThrowCard;
			SendSocketData(GDefine.SUB_C_THROW_CARD, cmd);
			m_btThrowCard.setVisibility(View.INVISIBLE);
			m_GameClientView.setHandCardData(m_cbHandCardData, m_cbHandCardCount[wMeChairID]);
		}
	}

	private void OnIncepCard(int[] cbCardData, int cbCardCount)
	{
		if ( cbCardCount == 1)
		{
			int wMeChairID = getMeChairID();
			int cbIncepCard = cbCardData[0];
			if(cbIncepCard == 0)
			{
				// Starting at 255 finds the lowest logic value; with strict less-than, ties keep
				// the first such card in hand order.
				int cbCardValue = 255;
				for(int i = 0; i < m_cbHandCardCount[wMeChairID]; i++)
				{
					int tempValue = m_GameLogic.GetCardLogicValue(m_cbHandCardData[i]);
					if(tempValue < cbCardValue)
					{
						cbIncepCard = m_cbHandCardData[i];
						cbCardValue = tempValue;
					}
				}
				//选择回进供
				m_GameClientView.m_HandCardControl.setShootCard(new int[]{cbIncepCard}, 1);
			}

			killGameClock(IDI_INCEP_CARD);
			int cbSourceCount = m_cbHandCardCount[wMeChairID]--;
			GameLogic.RemoveCard(new int[]{cbIncepCard}, 1, m_cbHandCardData, cbSourceCount);
			CMD_C_IncepCard cmd = new CMD_C_IncepCard();
			cmd.cbIncepCard = cbIncepCard;
			SendSocketData(GDefine.SUB_C_INCEP_CARD, cmd);
			m_btIncepCard.setVisibility(View.INVISIBLE);
			m_GameClientView.setHandCardData(m_cbHandCardData, m_cbHandCardCount[wMeChairID]);
		}
	}

	@Override
	public boolean onEventGameClockInfo( int wClockId, int wChairId, int nTime ) 
	{
		// Only the local chair's clocks are handled; below 6 remaining, each tick plays the
		// warning sound.
		if ( wChairId != getMeChairID() )
			return false;
		if ( nTime < 6 )
		{
			PlayGameSound(GDefine.SOUND_GAME_WARN);
		}
		
		switch(wClockId)
		{
			case IDI_GAME_START:
			{
				// An unanswered ready countdown leaves the table.
				if (nTime == 0) 
				{
					m_btReady.setVisibility(View.INVISIBLE);
					QueryLeaveGame();
				}
				return true;
			}
			case IDI_THROW_CARD:
			{
				if ((wChairId == getMeChairID()) && (nTime == 0))
				{

					onThrowCard(new int[1], 1);
				}
				return true;
			}
			case IDI_INCEP_CARD:
			{
				if ((wChairId == getMeChairID()) && (nTime == 0))
				{
					OnIncepCard(new int[1], 1);
				}
				return true;
			}
			case IDI_OUT_CARD:
			{
				// Expiry counts toward trustee (the third turns it on), and every tick while in
				// trustee auto-plays; onOutCard and onPassCard ignore calls once m_nCurrentUser is
				// cleared, so later ticks do nothing.
				if (nTime == 0 || m_bTrustee) 
				{
					if ( nTime == 0 )
					{
						m_nTrusteeCount++;
						if ( m_nTrusteeCount == 3 )
						{
							onTrustee(true);			
						}
					}
					onAutoOutCard();
				}
				
				return true;
			}
			default:
				break;
		}
		
		return false;
	}
	

	public void onUserPassCard( int viewid, boolean bPass) 
	{
		// Any view id of GAME_PLAYER or more, such as 65535, hides every badge; otherwise only
		// that view's label is switched.
		if ( viewid < GDefine.GAME_PLAYER )
		{
			m_txt_ChatView[viewid].setBackgroundResource(R.drawable.pass_card);
			m_txt_ChatView[viewid].setVisibility(bPass ? View.VISIBLE : View.INVISIBLE);
		}else
		{
			for ( int i=0; i<GDefine.GAME_PLAYER; i++ )
			{
				m_txt_ChatView[i].setVisibility(View.INVISIBLE);
			}
		}
	}
	
	
	//移除动作
	private void RemoveAciton()
	{
		// Drops the head; each finish handler calls this before BeginUserAciton starts the next
		// entry.
		if ( m_GameAction.size() > 0 )
		{
			m_GameAction.remove(0);
		}
	}
	
	//开始自行动作
	private void BeginUserAciton() 
	{	
		tagAction tag;
		// Reads and flags the head under the list's lock so two callers cannot both start it;
		// dispatch runs outside the lock. Kinds without a start handler are logged and removed,
		// but the next entry is not started here.
		synchronized (m_GameAction)
		{
			if ( m_GameAction.size() < 1 )
			{
				return;
			}
			
			tag = m_GameAction.get(0);
			if( tag.bHandler )
			{
				return;
			}
			tag.bHandler = true;
		}
		
		switch( tag.nKind )
		{	
			case tagAction.AK_START:
			{
				onStartSendCard( (tagActionStartCard)tag );
				break;
			}			
			case tagAction.AK_OUTCARD:
			{
				onStartOutCard( (tagActionOutCard)tag );
				break;
			}
			case tagAction.AK_PASSCARD:
			{
				onStartPassCard( (tagActionPassCard)tag );
				break;
			}
			case tagAction.AK_END:
			{
				onStartGameEnd( (tagActionEnd)tag );
				break;
			}
			default:
			{
				Util.e(TAG, "未知动作" + tag.nKind);
				RemoveAciton();
				break;
			}
		}
	}
		
	private void onStartSendCard( tagActionStartCard tag )
	{
		// Clears end and match overlays, loads NORMAL_COUNT dealt cards, sets every chair's count
		// to NORMAL_COUNT, then schedules the finish 1000 ms later.
		if ( tag != null )
		{
			if (m_pop_GameScore!=null)
			{
				m_pop_GameScore.dismiss();
			}
			if (m_layout_Match_WaitTip != null)
			{
				m_layout_Match_WaitTip.setVisibility(View.INVISIBLE);
			}
			
			if (m_dialog_MatchInfo != null)
				m_dialog_MatchInfo.dismiss(); 
						
			m_GameClientView.setUserHandCardCount(65535, 0);
			m_GameClientView.m_HandCardControl.setCard(null, 0);
			onShowGameTip(-1);
			PlayGameSound(GDefine.SOUND_GAME_START);
			m_nCurrentUser = tag.nCurrentUser;

			
			for ( int i=0; i<GDefine.NORMAL_COUNT; i++ )
			{
				this.m_cbHandCardData[i] = tag.nData[i];
			}
			
			for ( int i=0; i<GDefine.GAME_PLAYER; i++ )
			{
				m_cbHandCardCount[i] = GDefine.NORMAL_COUNT;
			}
			
			for ( int i=0; i<GDefine.GAME_PLAYER; i++ )
			{
				m_GameClientView.setUserHandCardCount(i, GDefine.NORMAL_COUNT);
			}
			
			m_GameClientView.setHandCardData(m_cbHandCardData, GDefine.NORMAL_COUNT);
			m_GameClientView.m_HandCardControl.setCard(m_cbHandCardData, GDefine.NORMAL_COUNT);
			ClientApp.sendDelayUIMessage(GDefine.MSG_GAME_ACITON, 0, 0, null, 1000);
		}
	}
	
	private void onStartOutCard( tagActionOutCard tag )
	{
		if ( tag != null )
		{
			killGameClock(IDI_OUT_CARD);
			int viewid =SwitchViewChairID(tag.nChair);

			// View ids of GAME_PLAYER or more are not drawn.
			if ( viewid < GDefine.GAME_PLAYER )
			{
				m_GameClientView.setUserOutCard(viewid, tag.nData, tag.nCount);

				// The local hand was already reduced in onOutCard, so only other chairs' counts
				// change here.
				if ( viewid != GDefine.MY_VIEW_ID )
				{
					m_cbHandCardCount[tag.nChair] -= tag.nCount;
					m_GameClientView.setUserHandCardCount(viewid, m_cbHandCardCount[tag.nChair]);
				}
				// When the player who played is also named as next, every other seat's output is
				// cleared and marked as passed.
				if ( tag.nChair == tag.nCurChair )
				{
					//清除其他玩家的显示
					for ( int i=0; i<GDefine.GAME_PLAYER; i++)
					{
						if ( i != viewid )
						{
							//清除出牌显示
							m_GameClientView.setUserOutCard(i, null, 0);
							//显示放弃
							onUserPassCard(i, true);
						}
					}
				}
			}
			//显示牌型特效
			int cbCardType = m_GameLogic.GetCardType(tag.nData, tag.nCount).getType();
			// Effects rely on CardType constants being ordered: CT_1_LINE through CT_3_LINE_2
			// share the plane effect, CT_BOME_4 through CT_BOME_10 the bomb.
			if ( CardType.CT_1_LINE <= cbCardType && cbCardType <= CardType.CT_3_LINE_2 )
			{
				m_GameClientView.startPlane();
			}
			else if ( CardType.CT_BOME_4 <= cbCardType && cbCardType <= CardType.CT_BOME_10 )
			{
				m_GameClientView.startBomb(SwitchViewChairID(tag.nChair));
			}
			else if ( CardType.CT_MISSILE_CARD == cbCardType )
			{
				m_GameClientView.startRocket();
			}
			
			//播放音效
			PlayCardTypeSound(cbCardType, tag.nData[0], tag.nCount, tag.nChair, m_cbTurnCardCount == 0);
			
			ClientApp.sendDelayUIMessage(GDefine.MSG_GAME_ACITON, 0, 0, null, 1000);				
		}
	}
	private void onStartPassCard( tagActionPassCard tag ) 
	{
		if ( tag != null )
		{
			killGameClock(IDI_OUT_CARD);
			// Clears the passer's output and shows its badge; for the local player it also hides
			// the play buttons, then schedules the finish 1000 ms later.
			int viewid =SwitchViewChairID(tag.nChair);
			
			if ( viewid < GDefine.GAME_PLAYER )
			{	
				m_GameClientView.setUserOutCard(viewid, null, 0);
				onUserPassCard(viewid, true);
				PlayActionSound(2, 0, tag.nChair);	//音效
				if ( viewid == GDefine.MY_VIEW_ID )
				{
					m_nCurrentUser = Define.INVALID_CHAIR;	
					m_GameClientView.setHandCardData(m_cbHandCardData, m_cbHandCardCount[tag.nChair]);
					m_btOutCard.setVisibility(View.INVISIBLE);
					m_btTipCard.setVisibility(View.INVISIBLE);
					m_btPassCard.setVisibility(View.INVISIBLE);
				}
			}
			ClientApp.sendDelayUIMessage(GDefine.MSG_GAME_ACITON, 0, 0, null, 1000);
		}
	}
	
	private void onStartGameEnd( tagActionEnd tag )
	{
		// Kills clocks, returns to free status with trustee off, and lays each remaining hand face
		// up at its seat.
		killGameClock(IDI_OUT_CARD);
		killGameClock(IDI_CALL_POINT);
		m_nCurrentUser = Define.INVALID_CHAIR;
		m_Kernel.setGameStatus(GDefine.GAME_SCENE_FREE);
		onTrustee(false);
		
		m_GameClientView.setUserHandCardCount(65535, 0);
		m_GameClientView.setHandCardData(null, 0);
		m_GameClientView.m_HandCardControl.setPositively(false);		
		m_GameClientView.stopAnimation();
		onUserPassCard(65535, false);
		onShowGameTip(-1);
		m_btOutCard.setVisibility(View.INVISIBLE);
		m_btTipCard.setVisibility(View.INVISIBLE);
		m_btPassCard.setVisibility(View.INVISIBLE);
		GameClientView.m_MoveCard.bShow = false;

		for ( int i=0; i<GDefine.GAME_PLAYER; i++ )
		{
			int viewid = SwitchViewChairID(i);
			if ( tag.nCardCount[i] > 0 )
			{
				m_GameClientView.setUserOutCard(viewid, tag.nHandCardData[i], tag.nCardCount[i]);
			}
		}
		
		if (m_pop_GameScore == null )
		{
			// Built only once; later games reuse these widgets and just refill the text and image.
			View view = getLayoutInflater().inflate( R.layout.pop_gameend1, null, false);
			m_pop_GameScore = new PopupWindow(view, Util.dip2px(397), Util.dip2px(253), true);
			m_pop_GameScore.setBackgroundDrawable(new BitmapDrawable());
			m_pop_GameScore.setOutsideTouchable(true);
			m_pop_GameScore.setAnimationStyle(R.style.style_alpha_inout);
			
			m_txt_EndName[0] = (TextView)view.findViewById(R.id.nickname1);
			m_txt_EndName[1] = (TextView)view.findViewById(R.id.nickname2);
			m_txt_EndName[2] = (TextView)view.findViewById(R.id.nickname3);
			m_txt_EndName[3] = (TextView)view.findViewById(R.id.nickname4);
			
			m_txt_EndScore[0] = (TextView)view.findViewById(R.id.score1);
			m_txt_EndScore[1] = (TextView)view.findViewById(R.id.score2);
			m_txt_EndScore[2] = (TextView)view.findViewById(R.id.score3);
			m_txt_EndScore[3] = (TextView)view.findViewById(R.id.score4);

			m_bt_Again = (ImageView)view.findViewById(R.id.again_btn);	
			m_bt_Quit = (ImageView)view.findViewById(R.id.quit_btn);
			m_img_gameend = (ImageView)view.findViewById(R.id.gameend_pic);
			
			// In match rooms the again button stays hidden and neither popup button gets the
			// listener.
			if ( (m_Kernel.getCurRoomType() & Define.GAME_GENRE_MATCH) != 0 )
			{
				m_bt_Again.setVisibility(View.INVISIBLE);
			}else
			{
				m_bt_Again.setOnClickListener(this);
				m_bt_Again.setVisibility(View.VISIBLE);
				m_bt_Quit.setOnClickListener(this);
			}
		}
		
		
		IClientUserItem userItem = getMeUserItem();
		
		int viewid;
		// Row i holds chair i's score, with the name read through that chair's view id.
		for ( int i=0; i<GDefine.GAME_PLAYER; i++ )
		{
			viewid = SwitchViewChairID(i);
			userItem = getClientUserItem(viewid);
			m_txt_EndName[i].setText(userItem.GetNickName());
			m_txt_EndScore[i].setText("       "+tag.lGameScore[i]);	
		}
		//显示结果图标
		if ( getMeChairID() == m_nBankerUser )
		{
			if ( tag.lGameScore[getMeChairID()] > 0 )
			{
				m_img_gameend.setImageResource(R.drawable.gameend_landwin_pic);
			}else
			{
				m_img_gameend.setImageResource(R.drawable.gameend_landlose_pic);
			}		
		}else
		{
			if ( tag.lGameScore[getMeChairID()] > 0 )
			{
				m_img_gameend.setImageResource(R.drawable.gameend_farmerwin_pic);
			}else
			{
				m_img_gameend.setImageResource(R.drawable.gameend_farmerlose_pic);
			}
		}
		PlayGameSound(GDefine.SOUND_GAME_END);
		m_pop_GameScore.showAtLocation(this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		// Outside match rooms the ready button and its countdown return, so an idle player leaves
		// when the clock reaches zero.
		if ( (m_Kernel.getCurRoomType() & Define.GAME_GENRE_MATCH) == 0 )
		{
			m_btReady.setVisibility(View.VISIBLE);
			setGameClock(getMeChairID(), IDI_GAME_START, TIME_START);
		}	

		// Unlike the other actions, the end removes itself and starts the next at once instead of
		// waiting for MSG_GAME_ACITON.
		RemoveAciton();
		BeginUserAciton();
	}
	
	
	
	private boolean  OnGameActionFinish( int arg1, int arg2, Object Arg)
	{
		// Ignores the message when the queue is empty or its head hasn't been started, so a stray
		// finish message does nothing.
		if ( m_GameAction.size() < 1 )
		{
			return false;			
		}
		tagAction  tag = m_GameAction.get(0);
		if ( tag == null )
		{
			return false;
		}
		if (tag.bHandler == false )	
		{
			return false;
		}
		
		Util.e(TAG, "动作结束:" + tag.nKind );
		switch( tag.nKind )
		{
			case tagAction.AK_CALL:
			{
				OnFinishCallPoint( (tagActionCall)tag );
				break;
			}
			case tagAction.AK_OUTCARD:
			{
				OnFinishOutCard( (tagActionOutCard)tag );
				break;
			}			
			case tagAction.AK_PASSCARD:
			{
				OnFinishPassCard( (tagActionPassCard)tag );
				break;
			}			
			case tagAction.AK_START:
			{
				OnFinishSendCard();
				break;
			}		
			case tagAction.AK_END:
			{
				OnFinishGameEnd( (tagActionEnd)tag );
				break;
			}
			default:
				return false;
		}
		
		return true;
	}
	
	private void OnFinishGameEnd( tagActionEnd tag )
	{		
				
	}
	
	private void OnFinishPassCard( tagActionPassCard tag )
	{
		if ( tag != null )
		{			
			// A nonzero nTurnOver clears the turn so the next player leads; otherwise only the
			// next player's seat is cleared. For the local player, pass is enabled only when the
			// round continues.
			m_nCurrentUser = tag.nCurChair;
			Util.e(TAG, "用户PASS"+tag.nTurnOver);
			if ( m_nCurrentUser != Define.INVALID_CHAIR )
			{
				if ( tag.nTurnOver != 0 )		//一轮结束
				{					
					//清除所有玩家的显示
					m_cbTurnCardData = new int[GDefine.MAX_CARDCOUNT];
					m_cbTurnCardCount = 0;
					m_GameClientView.setUserOutCard(65535, null, 0);
					onUserPassCard(65535, false);
				}else
				{
					int viewid =SwitchViewChairID(m_nCurrentUser);
					m_GameClientView.setUserOutCard(viewid, null, 0);
					onUserPassCard(viewid, false);				
				}
				
				if ( m_nCurrentUser == getMeChairID() )
				{
					m_btTipCard.setVisibility(View.VISIBLE);
					m_btOutCard.setVisibility(View.VISIBLE);
					m_btPassCard.setVisibility(View.VISIBLE);
					m_GameClientView.m_HandCardControl.rectifyShootCard();
					m_btPassCard.setEnabled(tag.nTurnOver == 0);
					
					GameClientView.m_MoveCard.init();
					GameClientView.m_MoveCard.bShow = true;
				}

				setGameClock(m_nCurrentUser, IDI_OUT_CARD, TIME_OUT_CARD);
				upDataCurUser();
			}			
			RemoveAciton();			
			BeginUserAciton();
		}
	}
	
	private void OnFinishOutCard( tagActionOutCard tag )
	{
		if ( tag != null )
		{			
			// A play that names its own player as next resets the turn to empty, so that player
			// leads again; otherwise the played cards become the turn to beat.
			if ( tag.nCurChair == tag.nChair )
			{
				m_cbTurnCardCount = 0;
				m_cbTurnCardData = new int[GDefine.MAX_CARDCOUNT];
			}else
			{
				m_cbTurnCardCount = tag.nCount;
				System.arraycopy(tag.nData, 0, m_cbTurnCardData, 0, m_cbTurnCardCount);
			}
			
			Util.e(TAG, "出牌张数:"+tag.nCount );
			//判断是否提醒
			if ( m_cbHandCardCount[tag.nChair] > 0 && m_cbHandCardCount[tag.nChair] <= 6 )
			{
				//显示警报
				m_GameClientView.startWarn(SwitchViewChairID(tag.nChair));
				PlayGameSound(GDefine.SOUND_GAME_ALERT);
			}
			// Records a finisher: with two already out, m_wWinCount goes from 2 to 3 and the
			// chair's shown rank is 3.
			if ( m_cbHandCardCount[tag.nChair] == 0 )		//牌已经出光了
			{
				int viewid = SwitchViewChairID(tag.nChair);
				m_GameClientView.m_WarnInfo[viewid].stop();
				//保存排名
				m_wWinOrder[m_wWinCount++] = tag.nChair;
				m_GameClientView.setUserWinOrder(SwitchViewChairID(tag.nChair), m_wWinCount);
				
			}
			m_nCurrentUser = tag.nCurChair;
			if ( m_nCurrentUser != Define.INVALID_CHAIR )
			{
				int viewid =SwitchViewChairID(m_nCurrentUser);
				
				m_GameClientView.setUserOutCard(viewid, null, 0);
				onUserPassCard(viewid, false);
				
				if ( m_nCurrentUser == getMeChairID() )
				{
					m_btTipCard.setVisibility(View.VISIBLE);
					m_btOutCard.setVisibility(View.VISIBLE);
					m_btPassCard.setVisibility(View.VISIBLE);
					m_btTipCard.setEnabled(true);
					m_btOutCard.setEnabled(true);
					m_btPassCard.setEnabled(true);
					m_GameClientView.m_HandCardControl.rectifyShootCard();
					// Overrides the enable set just above: pass is allowed only when following
					// another player's play.
					m_btPassCard.setEnabled(tag.nChair != tag.nCurChair);
					GameClientView.m_MoveCard.init();
					GameClientView.m_MoveCard.bShow = true;
				}

				setGameClock(m_nCurrentUser, IDI_OUT_CARD, TIME_OUT_CARD);
				upDataCurUser();
			}			
			RemoveAciton();			
			BeginUserAciton();
		}
	}
	
	 //分发扑克
	private void OnFinishSendCard()
	{
	 
		// Sorts the dealt hand once the deal animation finishes. With no current user and a
		// pending throw, the throw button appears enabled, and clearing the flag means it shows
		// only once.
		m_GameLogic.SortCardList(this.m_cbHandCardData, m_cbHandCardCount[getMeChairID()], GameLogic.ST_ORDER);
		m_GameClientView.m_HandCardControl.setCard(m_cbHandCardData, m_cbHandCardCount[getMeChairID()]);
		if ( m_nCurrentUser == Define.INVALID_CHAIR )
		{
			//必须进贡/回供
			if ( m_cbNeedThrow )
			{
				m_cbNeedThrow = false;
				m_btThrowCard.setVisibility(View.VISIBLE);
				m_btThrowCard.setEnabled(true);
				setGameClock(getMeChairID(), IDI_THROW_CARD, TIME_THROW_CARD);
			}
		}else if ( m_nCurrentUser == getMeChairID() )
		{
			m_btTipCard.setVisibility(View.VISIBLE);
			m_btOutCard.setVisibility(View.VISIBLE);
			m_btPassCard.setVisibility(View.VISIBLE);
			m_btOutCard.setEnabled(true);
			m_btTipCard.setEnabled(true);
			m_btPassCard.setEnabled(true);
			// Uses m_wCurrentUser, the chair the start message named.
			setGameClock(m_wCurrentUser, IDI_OUT_CARD, TIME_OUT_CARD);
		}
		m_GameClientView.m_HandCardControl.setPositively(true);
		
		RemoveAciton();
		BeginUserAciton();
	}
	
	//叫分完成消息
	private void OnFinishCallPoint( tagActionCall tag )
	{
		if ( tag != null )
		{
			// Stores the call value and next chair; the waiting tip shows while another chair
			// calls and hides on the local turn.
			m_nBankerScore = tag.nCurCallPoint;
			m_nCurrentUser = tag.nCurUser;
			if ( m_nCurrentUser != Define.INVALID_CHAIR )
			{
				if ( m_nCurrentUser == getMeChairID() )
				{
					onShowGameTip(-1);
				}
				else
				{
					onShowGameTip(GAME_TIPS_WAITCALL);
				}
				
				setGameClock(m_nCurrentUser, IDI_CALL_POINT, TIME_CALL_POINT);
			}			
			RemoveAciton();			
			BeginUserAciton();
		}	
	}
	
	private void PlayActionSound(int main, int sub, int chair) 
	{
		// gendle is 1 when the chair's gender is 0, and 0 otherwise or for an empty seat; the
		// sound id is 18 + gendle plus 0 or 2 at random, e.g. gendle 1 with a random 1 gives 21.
		IClientUserItem pUser=getTableUserItem(chair);
		int gendle=0;
		if(pUser!=null && pUser.GetUserID() != 0)
		{
			if(pUser.GetGender()==0){
				gendle=1;
			}else{
				gendle=0;
			}
		}
		
		switch( main )
		{
			case 2:
			{	
				//要牌音效
				PlayGameSound(m_Random.nextInt(2)*2+gendle+18);
				
				break;
			}
		}
	}
	
	private void PlayCardTypeSound( int type, int data, int count, int chair, boolean bnewturn)
	{
		IClientUserItem pUser=getTableUserItem(chair);
		int gendle=0;
		if(pUser!=null && pUser.GetUserID() != 0)
		{
			if(pUser.GetGender()==0){
				gendle=1;
			}else{
				gendle=0;
			}
		}
		// Bombs play the bomb sound and match no case in the switch below.
		if ( CardType.CT_BOME_4 <= type && type <= CardType.CT_BOME_10 )
		{
			PlayGameSound(GDefine.SOUND_GAME_BOMB);	//播放炸弹
		}
		// Leading plays use a type-specific id offset by gendle; following plays share 22 + gendle
		// plus 0 or 2 at random.
		switch( type )		
		{
			case CardType.CT_1:
			{		
				PlaySingleCard(data,gendle);				
				break;
			}
			case CardType.CT_2:
			{
				if( bnewturn  )
				{
					PlayGameSound(77+gendle);				
				}else
				{
					
					PlayGameSound(22+gendle+m_Random.nextInt(2)*2);
				}
				break;
			}
			case CardType.CT_3:
			{
				if( bnewturn  )
				{
					PlayGameSound(79+gendle);					
				}else
				{					
					PlayGameSound(22+gendle+m_Random.nextInt(2)*2);
				}				
				break;
			}
			case CardType.CT_1_LINE:
			{
				if( bnewturn  )
				{
					PlayGameSound(81+gendle);					
				}else
				{					
					PlayGameSound(22+gendle+m_Random.nextInt(2)*2);
				}				
				break;
			}
			case CardType.CT_2_LINE:
			{
				if( bnewturn   )
				{
					PlayGameSound(83+gendle);
				}else
				{					
					PlayGameSound(22+gendle+m_Random.nextInt(2)*2);
				}				
				break;
			}
			case CardType.CT_3_LINE:
			{	
				if( bnewturn  )
				{
					PlayGameSound(85+gendle);					
				}else
				{					
					PlayGameSound(22+gendle+m_Random.nextInt(2)*2);
				}				
				break;
			}
			case CardType.CT_3_LINE_2:
			{
				if( bnewturn  )
				{
					// More than five cards plays the plane sound instead of the per-gender id.
					if(count>5){
						PlayGameSound(GDefine.SOUND_GAME_PLANE);
					}else{
						PlayGameSound(89+gendle);
					}
									
				}else
				{					
					PlayGameSound(22+gendle+m_Random.nextInt(2)*2);
				}					
				break;
			}
			case CardType.CT_MISSILE_CARD:	//火箭
			{
				PlayGameSound(93+gendle);
				break;
			}
		}
		
		
	}	
	
	private void PlaySingleCard( int data, int gender) 
	{
		// Takes the low four bits of the card: a result of 3 plays 47 + gender + 4, while a result
		// of 0 plays nothing.
		int card = data&0xf;
		if ( card > 0 && card < 16 )
		{
			PlayGameSound(47+gender+(card-1)*2);
		}		
	}
	
	private ImageView m_btnGameMenu;
	View m_llGameMenu;
	/**
	 * Fills the match wait panel with score and rank, unfinished tables and table progress, each
	 * drawn by Util.SetImageText with its digit images, then shows it; onStartSendCard hides it on
	 * the next deal.
	 */
	@Override
	public boolean onMathWaitNotify(CMD_GR_Match_Wait_Tip cmd)
	{
		m_txt_Match_Name.setText(cmd.szMatchName);
		//当前排名
		String str = "当前积分\ufffd?" + cmd.lScore + "，当前排名： " + cmd.wRank +  "/" + cmd.wUserCount;
		Util.SetImageText(str, MatchNumDst, nMatchNumRes, m_txt_Match_ScoreRank, 1);
		//等待桌子
		str = "请耐心等待，还\ufffd? " + cmd.wPlayingTable +" 桌未完成比赛";
		Util.SetImageText(str, MatchNumDstEx, nMatchNumResEx, m_txt_Match_WaitTable, 1);
		//桌内排名
		str = "您已率先完成\ufffd? " + cmd.wCurGameCount + "/" + cmd.wGameCount + " ，处于本桌第  " + cmd.wCurTableRank;
		Util.SetImageText(str, MatchNumDst, nMatchNumRes, m_txt_Match_TableRank, 1);
		
		m_layout_Match_WaitTip.setVisibility(View.VISIBLE);
		
		return true;
	}
	
	@Override
	public void onQuit() 
	{
		
	}
	
	/**
	 * Returning false reports these socket categories as not handled by this scene.
	 */
	@Override
	public boolean OnScocketMainInsure(int sub, Object Arg) {
		return false;
	}
	@Override
	public boolean OnScocketMainExchange(int sub, Object Arg) {
		return false;
	}
	@Override
	public boolean OnScocketMainTask(int sub, Object Arg) {
		return false;
	}
	@Override
	public boolean onSocketMainUserService(int sub, Object Arg) {
		return false;
	}

	@Override
	public void updateMyInsure() 
	{
			
	}
	
	@Override
	public boolean socketMainConfig(int sub, Object Arg) 
	{
		
		return false;
	}
	@Override
	public boolean socketMainStatus(int sub, Object Arg) {
		return false;
	}
	
	
}
