/*
 * Serves as the shared base for game-table screens. It takes UI and network notifications through
 * onUIMessage and routes network packets by main and sub command to match, user, frame and game
 * handlers, while subclasses supply the game-specific handlers. Two four-slot user arrays are kept
 * in step: m_TableUserItem is indexed by server chair and m_ClientUserItem by the view chair that
 * SwitchViewChairID returns, and setTableUserItem is the main writer of both. Match dialogs are
 * built on demand and kept in fields so later packets can refresh or dismiss them, and
 * onCancelScene tears them down along with the clock and pending delayed messages. onCreate must
 * run before any handler, because it fetches the kernel and fills both arrays.
 */
package com.cyrato.guandan.scene;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cmd.ICmd;
import cmd.chat.CMD_GF_S_UserChat;
import cmd.chat.CMD_GF_S_UserExpression;
import cmd.match.CMD_GR_MatchInfo;
import cmd.match.CMD_GR_MatchResult;
import cmd.match.CMD_GR_Match_Wait_Tip;
import cmd.system.CMD_CM_SystemMsg;
import cmd.user.CMD_GR_RequestFailuer;
import cmd.user.CMD_GR_UserStatus;

import com.cyrato.guandan.ClientApp;
import com.cyrato.guandan.GDefine;
import com.cyrato.guandan.R;
import com.cyrato.guandan.adapter.GameTableAdapter;
import com.cyrato.guandan.assist.GameClock;
import com.cyrato.guandan.enum_ex.Navigation;
import com.cyrato.guandan.gamescene.GameFrameEngine;
import com.cyrato.guandan.scene.popwindow.BankView;
import com.cyrato.guandan.scene.popwindow.GameConfigView;
import com.cyrato.guandan.scene.popwindow.UserInfoView;

import define.Define;
import define.NetDefine;

import include.IClientUserItem;
import include.ISceneControl;

import kernel.AppMain;
import kernel.Kernel;

import struct.tagSceenPackge;
import struct.tagUserInfo;
import struct.tagUserStatus;

import util.Util;

/** 基础游戏场景*/
public abstract class Game_Scene extends Activity implements ISceneControl {
	/**
	 * Used as the log tag for the user status trace in OnSocketSubUserStatus.
	 */
	public final static String TAG = null;
	/**
	 * Optional table-list adapter. When it is non-null, user enter, status and face events also
	 * redraw the row at getPositionFromTableId of the user's table.
	 */
	public GameTableAdapter tableAdapter;
	/**内核对象*/
	protected Kernel m_Kernel;
	/**游戏计时器*/
	GameClock m_GameClock;
	/**服务器用户*/
	protected IClientUserItem[] m_TableUserItem=new IClientUserItem[4];
	/**客户用户*/
	protected IClientUserItem[] m_ClientUserItem=new IClientUserItem[4];
	/**比赛查询*/
	protected Dialog m_dialog_MatchQuery;
	/**用户比赛信息*/
	protected Dialog m_dialog_MatchInfo;
	/**比赛等待提示*/
	protected LinearLayout m_layout_Match_WaitTip;
	/**比赛名称*/
	protected TextView m_txt_Match_Name;
	protected TextView m_txt_Match_ScoreRank;
	protected TextView m_txt_Match_TableRank;
	protected TextView m_txt_Match_WaitTable;
	/**比赛结果对话*/
	protected Dialog m_dialog_MatchResult;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_Kernel=Kernel.getKernel();
		m_GameClock=new GameClock();
		// Each slot gets its own tagUserInfo, so later code can call Empty, GetUserID, SetUserItem
		// and UpDataUserStatus on any index 0..3 without null checks.
		for(int i=0;i<4;i++)
		{
			m_TableUserItem[i]=new tagUserInfo();
			m_ClientUserItem[i]=new tagUserInfo();
		}
	}
	public int getGameStatus()
	{
		return m_Kernel.getGameStatus();
	}
	/**设置游戏计时器*/
	public void setGameClock(int chair,int clockid,int time)
	{
		// The clock is set only when the chair maps to a view slot below 4; any larger view id is
		// ignored.
		int viewid=SwitchViewChairID(chair);
		if(viewid<4)
			m_GameClock.setGameClock(chair, viewid, clockid, time);
	}
	/**移除游戏计时器*/
	public void killGameClock(int clockid)
	{
		m_GameClock.killGameClock(clockid);
	}
	/**用户计时器*/
	public int getUserClock(int viewid)
	{
		return m_GameClock.getUserClock(viewid);
	}
	/**初始化场景*/
	@Override
	public boolean onInitlScene(Object ob) 
	{
		// This loading dialog stays open until a game scene packet is accepted by
		// onEventSceenMessage (onSocketMission then dismisses it) or the sit-down timeout fires.
		ClientApp.onShowDialog("爱掼蛋", ClientApp.getResString(R.string.load), true,false);
		m_GameClock.onInit();
		//清空游戏玩家用户
		for(int i=0;i<4;i++){
			m_TableUserItem[i].Empty();
			m_ClientUserItem[i].Empty();
		}
		UpdataUserInfo(Define.INVALID_CHAIR, null);// 用于重置界面
		// Runs after both seat arrays are emptied and the seats are redrawn, so the subclass
		// resets its frame against empty seats.
		onInitClientFrame();
		return true;
	}
	/**UI通知处理*/
	@Override
	public boolean onUIMessage(int msgID, int wParam, int lParam,
			Object message) 
	{
		// Returns true when the message is consumed. Cases that break reach the final return true,
		// and unknown ids return false.
		switch(msgID)
		{
		case Define.MSG_USER_CUSTOM_FACE:
			// With anti-cheat mode on, face updates are not handled, and a user id of 0 is ignored.
			if(m_Kernel.IsAllowAvertCheatMode())
			{
				return false;
			}
			// For face updates the message carries a boxed Long user id.
			long lUserID=(Long)message;
			if(lUserID!=0)
				return UpdataTableUserFace(lUserID);
			return false;
		case Define.MSG_NET_REV:
			// For network messages, wParam carries the main command and lParam the sub command.
			return onSocketMission(wParam,lParam,message);
		case Define.MSG_NET_ERROR:
			// After a network error the dialog's button is the only way out, and it returns to the
			// room list.
			ClientApp.onShowAlertDialog("爱掼蛋", getResources().getString(R.string.net_error), 
					0, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							ClientApp.showScene(Navigation.SCENE_ROOM_LIST);
						}
					}, null);
			break;
			case GDefine.MSG_HIDE_MATCH_INFO:
				if(m_dialog_MatchInfo!=null)
					m_dialog_MatchInfo.dismiss();
			break;
		case GDefine.MSG_GAME_CLOCK:
			// wParam and lParam are passed on as clock id and chair, and the boxed Integer message
			// as the clock time.
			return onEventGameClockInfo(wParam, lParam, (Integer)message);
		case Define.MSG_QUERYSITDOWN_DELAY://连接超时
			ClientApp.onDismissProgressDialog();
			ClientApp.onToastMsg(getResources().getString(R.string.error_connect_overtime),Toast.LENGTH_LONG);
			ClientApp.showScene(Navigation.SCENE_ROOM_LIST);
			break;
		default:
			return false;
		}
		return true;
	}
	/**网络数据包处理*/
	private boolean onSocketMission(int wMainCmdID, int wSubCmdID, Object message) {
		switch(wMainCmdID)
		{
		case NetDefine.MDM_GR_TASK:
			return OnScocketMainTask(wSubCmdID, message);
		case NetDefine.MDM_GP_USER_SERVICE_EX:
			return onSocketMainUserService(wSubCmdID,message);
		case NetDefine.MDM_GR_GONFIG:
			return socketMainConfig(wSubCmdID, message);
		case NetDefine.MDM_GR_USER:
			return onSocketMainUser(wSubCmdID, message);
		case NetDefine.MDM_GR_STATUS:
			return socketMainStatus(wSubCmdID,message);
		case NetDefine.MDM_GR_INSURE:
			return OnScocketMainInsure(wSubCmdID,message);
		case NetDefine.MDM_GR_EXCHANGE:
			return OnScocketMainExchange(wSubCmdID, message);
		case NetDefine.MDM_GR_MATCH:
			return OnSocketMainMatch(wSubCmdID,message);
		case NetDefine.MDM_GF_FRAME:
			//场景消息
			if(wSubCmdID==NetDefine.SUB_GF_GAME_SCENE)
			{
				// The scene packet bundles the game status with its command. The loading dialog is
				// closed only when the subclass accepts it; a null packet or a refusal returns
				// false.
				tagSceenPackge sp=(tagSceenPackge)message;
				if(sp!=null&&onEventSceenMessage(sp.nGameStatus, sp.cmd))
				{
					ClientApp.onDismissProgressDialog();
					return true;
				}
				return false;
			}
			// Every other frame sub command, such as chat, expression, system message and the
			// match info, result and wait tip packets, goes to onEventGameFrameMessage.
			return onEventGameFrameMessage(wMainCmdID, wSubCmdID, message);
		case NetDefine.MDM_GF_GAME:
			return onEventGameMessage(wSubCmdID,message);
		default:
			return false;
		}
	}

	/**比赛*/
	private boolean OnSocketMainMatch(int nSubType, Object message) {
		// Count and status updates return false even after acting. Fee and description packets
		// return true when they show something.
		switch(nSubType)
		{
		case NetDefine.SUB_GR_MATCH_FEE:
			return OnSocketSubMatchFee(message);
		case NetDefine.SUB_GR_MATCH_NUM:
			return OnSocketSubMatchNum(message);
		case NetDefine.SUB_GR_MATCH_STATUS:
			return OnSocketSubMatchStatus(message);
		case NetDefine.SUB_GR_MATCH_DESC:
			return OnSocketSubMatchDesc(message);
		default:
			return false;
		}
	}
	/**比赛报名费*/
	private boolean OnSocketSubMatchFee(Object message) {
		//比赛费
		if(m_Kernel.getMatchFee()>0L)
		{
			ClientApp.onShowAlertDialog("爱掼蛋", "参赛将扣除报名费 "+m_Kernel.getMatchFee()+" 游戏币，确认要参赛吗？", 
					0,new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							m_Kernel.ApplyMatchFee();
						}
					}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if(m_dialog_MatchQuery!=null)
								m_dialog_MatchQuery.dismiss();
							dialog.dismiss();
							LeaveGame();
						}
					});
			return true;
		}
		return false;
	}
	/**
	 * Always rebuilds the sign-up dialog, dismissing any earlier one first so only one is open.
	 * message is never read, which lets the result dialog's OK button call this with null.
	 */
	private boolean OnSocketSubMatchDesc(Object message) {
		//报名界面信息
		if(m_dialog_MatchQuery!=null)
			m_dialog_MatchQuery.dismiss();
		m_dialog_MatchQuery=new Dialog(this,R.style.MathDialog);
		m_dialog_MatchQuery.setContentView(R.layout.view_match_query);
		String[] tmptitle=m_Kernel.getMatchDesTitle();
		String[] tmpdecs=m_Kernel.getMatchDesDescribe();
		// Pair i fills the view whose id is match_des_0 plus i. The layout ids must therefore be
		// consecutive, and the description array must be at least as long as the title array.
		for(int i=0;i<tmptitle.length;i++)
			((TextView)m_dialog_MatchQuery.findViewById(R.id.match_des_0+i)).setText(tmptitle[i]+" "+tmpdecs[i]);
		((TextView)m_dialog_MatchQuery.findViewById(R.id.match_count_info)).setText(m_Kernel.getMatchWating()+"");
		m_dialog_MatchQuery.findViewById(R.id.match_bt_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// After applying, OK is hidden and cancel is shown, so the user can only withdraw
				// from then on.
				m_dialog_MatchQuery.findViewById(R.id.match_bt_cancel).setVisibility(View.VISIBLE);
				m_dialog_MatchQuery.findViewById(R.id.match_bt_ok).setVisibility(View.GONE);
				m_Kernel.ApplyMatch();
			}
		});
		m_dialog_MatchQuery.findViewById(R.id.match_bt_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_Kernel.LeaveMatch();
				LeaveGame();
			}
		});
		// The exit button behaves the same as cancel: it leaves the match and then the game.
		m_dialog_MatchQuery.findViewById(R.id.match_exit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_Kernel.LeaveMatch();
				LeaveGame();
			}
		});
		m_dialog_MatchQuery.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				switch(keyCode)
				{
				// Back leaves the match and the game, then falls through into the menu and search
				// cases, so all three keys are consumed. Other keys return false.
				case KeyEvent.KEYCODE_BACK:
					m_Kernel.LeaveMatch();
					LeaveGame();
				case KeyEvent.KEYCODE_MENU:
				case KeyEvent.KEYCODE_SEARCH:
					return true;
				}
				return false;
			}
		});
		// The dialog cannot be closed by touching outside it, and any progress dialog is closed
		// before it appears.
		m_dialog_MatchQuery.setCanceledOnTouchOutside(false);
		ClientApp.onDismissProgressDialog();
		m_dialog_MatchQuery.show();
		return true;
	}
	private boolean OnSocketSubMatchStatus(Object message) {
		// The sign-up dialog is closed once the kernel reports MS_MATCHING. False is returned
		// either way.
		if(m_dialog_MatchQuery!=null&&m_Kernel.getMatchStatus()==Define.MS_MATCHING)
		{
			m_dialog_MatchQuery.dismiss();
		}
		return false;
	}
	private boolean OnSocketSubMatchNum(Object message) {
		// Refreshes the waiting count only while the sign-up dialog exists.
		if(m_dialog_MatchQuery!=null)
		((TextView)m_dialog_MatchQuery.findViewById(R.id.match_count_info)).setText(m_Kernel.getMatchWating()+"");
		return false;
	}
	/**用户服务*/
	public abstract boolean onSocketMainUserService(int nSubType, Object message);
	/**游戏消息处理*/
	public abstract boolean onEventGameMessage(int nSubType, Object message);
	/**场景消息处理*/
	public abstract boolean onEventSceenMessage(int nGameStatus, ICmd cmd);
	/**任务服务*/
	public abstract boolean OnScocketMainTask(int nSubType, Object message);
	/**银行服务*/
	public abstract boolean OnScocketMainInsure(int nSubType, Object message);
	/**兑换服务*/
	public abstract boolean OnScocketMainExchange(int nSubType, Object message);
	/**
	 * 用户消息
	 */
	protected boolean onSocketMainUser(int nSubType, Object message){
		// Each sub command casts message to its own type, so the packet layer must deliver exactly
		// those types.
		switch (nSubType) {
		case NetDefine.SUB_GR_USER_ENTER:
			return OnSocketSubUserEnter((IClientUserItem)message);
		case NetDefine.SUB_GR_USER_SCORE:											//用户积分
			return OnSocketSubUserScore((Long)message);
		case NetDefine.SUB_GR_USER_STATUS:
			return OnSocketSubUserStatus((CMD_GR_UserStatus)message);
		case NetDefine.SUB_GR_REQUEST_FAILURE:
			return OnSocketRequestFailure((CMD_GR_RequestFailuer)message);
			
		case NetDefine.SUB_GR_USER_WAIT_DISTRIBUTE:
			return 	OnSocketWaitDistribute();
			
		default:
			return false;
		}
	}
	public abstract boolean socketMainStatus(int nSubType, Object message);
	public abstract boolean socketMainConfig(int nSubType, Object message);
	
	private boolean OnSocketWaitDistribute()
	{
		// Only a negative button is given. Pressing it dismisses the dialog and leaves the game.
		ClientApp.onShowAlertDialog("爱掼蛋", "正在为您配桌中，请稍候！（取消退出房间）", 
				0,null, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						LeaveGame();
					}
				});
		return true;
	}
	public boolean QueryDistribute(){
		// Passing the invalid table and chair with an empty string asks the server to pick the
		// seat.
		return m_Kernel.PerformSitDown(Define.INVALID_TABLE, Define.INVALID_CHAIR, "");
	}
	private int getPositionFromTableId(int tableId){
		// Integer division by four maps a table id to an adapter position; for example, table 9
		// gives position 2.
		int position=tableId/4;
		return position;
	}
	/**用户进入*/
	private boolean OnSocketSubUserEnter(IClientUserItem pIClientUserItem){
		// The table list is redrawn for any entering user, even one at another table.
		if(tableAdapter!=null&&pIClientUserItem!=null){
			tableAdapter.updateView(getPositionFromTableId(pIClientUserItem.GetTableID()),
					pIClientUserItem.GetTableID(),pIClientUserItem.GetChairID(), pIClientUserItem);
		}
		//新进用户
		if(pIClientUserItem==null || m_Kernel.getCurTableID()==Define.INVALID_TABLE||
				pIClientUserItem.GetTableID()!=m_Kernel.getCurTableID())
		{
			return true;
		}
		//当前用户
		for(int i=0;i<4;i++){	
			// A slot is rewritten when it already holds this user or is the chair the user now
			// takes. The old slot is cleared with null and the new one is filled; for example, a
			// user moving from chair 1 to chair 3 empties 1 and seats 3. This path then returns
			// false.
			if(pIClientUserItem.GetUserID()==m_TableUserItem[i].GetUserID()||pIClientUserItem.GetChairID()==i){
				setTableUserItem(i,pIClientUserItem.GetChairID()==i?pIClientUserItem:null);
			}
		}
		return false;
	}
	/**
	 * 更新积分
	 */
	private boolean OnSocketSubUserScore(long lUserid){
		boolean retvalue=false;
		// Our own score change refreshes the insure display even when we are not seated. True is
		// returned only when the user holds a seat slot, and only the first matching slot is
		// updated.
		if(lUserid==m_Kernel.GetMeUserItem().GetUserID()){
			updateMyInsure();
		}
		for(int i=0;i<4;i++){
			if(lUserid==m_TableUserItem[i].GetUserID()){
				UpDataTableUserScore(i);
				retvalue=true;
				break;
			}
		}
		return retvalue;
	}
	//个人库存
	public abstract void updateMyInsure();
	//用户状态
	private boolean OnSocketSubUserStatus(CMD_GR_UserStatus cmd) {
		IClientUserItem meIClientUserItem = getMeUserItem();
		m_Kernel.m_UserControl.onUserStatus(cmd.lUserID, cmd.UserStatus);
		IClientUserItem pIClientUserItem = m_Kernel.searchUserByUserId(cmd.lUserID);
		if (pIClientUserItem == null) {
			return false;
		}
		tagUserStatus UserStatus = cmd.UserStatus;
		// The last table and chair are copied from the incoming status only while the item's own
		// table or chair is valid. The adapter falls back to nTableIdLast when the user has no
		// table.
		if(pIClientUserItem.GetUserInfo().nTableID!=Define.INVALID_TABLE){
			pIClientUserItem.GetUserInfo().nTableIdLast=UserStatus.nTableID;
		}
		if(pIClientUserItem.GetUserInfo().nChairID!=Define.INVALID_CHAIR)
		{
			pIClientUserItem.GetUserInfo().nChairIdLast=UserStatus.nChairID;
		}
		if(tableAdapter!=null){
			// Uses the current table's row, or the last table's row when the user has left, so the
			// row they left is redrawn.
			tableAdapter.updateView(
					pIClientUserItem.GetTableID()!=Define.INVALID_TABLE?
							getPositionFromTableId(pIClientUserItem.GetTableID()):
								getPositionFromTableId(pIClientUserItem.GetUserInfo().nTableIdLast),
					pIClientUserItem.GetTableID(),pIClientUserItem.GetChairID(),pIClientUserItem);
		}
		Util.i(TAG, "用户状态--ID:"+cmd.lUserID+",Status:"+UserStatus.nStatus+",Table:"+UserStatus.nTableID+",Chair:"+UserStatus.nChairID+",MyID:"+meIClientUserItem.GetUserID());
		//本人
		if (meIClientUserItem.GetUserID()==cmd.lUserID)	
		{
			int nNowTable=m_Kernel.getCurTableID();
			int nNowChair=m_Kernel.getCurChairID();
			int nNewTable=UserStatus.nTableID;
			int nNewChair=UserStatus.nChairID;
			// Any table or chair change empties both arrays, resets the frame, stores the new seat
			// in the kernel, seats us there and asks for the other three chairs. For example, new
			// chair 2 sends requests for chairs 0, 1 and 3.
			if(nNewTable!=nNowTable || nNewChair!=nNowChair){
				//重置
				for(int i=0;i<4;i++){
					m_TableUserItem[i].Empty();
					m_ClientUserItem[i].Empty();
				}
				onInitClientFrame();
				m_Kernel.setCurTableID(UserStatus.nTableID);
				m_Kernel.setCurChairID(UserStatus.nChairID);
				if(nNewTable!=Define.INVALID_TABLE){
					setTableUserItem(nNewChair, meIClientUserItem);
					for(int i=0;i<4;i++){
						if(i!=nNewChair){
							m_Kernel.SendUserChairInfoReq(nNewTable, i);
						}
					}
					// Game options are sent only when the room type lacks the GAME_GENRE_MATCH
					// bit.
					if((m_Kernel.getCurRoomType()&Define.GAME_GENRE_MATCH)==0)
						m_Kernel.SendGameOption();
				}
				// All four chairs are redrawn after the reset, including those still empty.
				for(int i=0;i<4;i++){
					UpdataUserInfo(i, m_TableUserItem[i]);
				}
				//自动开始
				if(m_Kernel.IsAllowAvertCheatMode())
				{
					// In anti-cheat rooms a ready status replaces any alert with a waiting dialog.
					if(UserStatus.nStatus==Define.US_READY)
					{
						ClientApp.onDismissAlertDialog();
						ClientApp.onShowDialog("爱掼蛋", "准备开始，请稍候！", true, false);
					}
				}
				return true;
			}
			else if(nNewChair!=Define.INVALID_CHAIR){//状态更新
				// Same table and chair: only the status is updated in place, and the method then
				// falls to the final return false.
				UpDataTableUserStatus(nNewChair,UserStatus);
			}	
		}
		else if(m_Kernel.getCurTableID()==Define.INVALID_TABLE){
			// Status changes of other users are ignored while we have no table.
			return false;
		}
		//其他用户
		else {	
			// Starts true for a user at our table and is cleared if that user already holds a
			// slot. Only a newcomer at our table triggers one chair info request.
			boolean bQueryUser=false;
			//同桌
			if(m_Kernel.getCurTableID()==UserStatus.nTableID){	
				bQueryUser=true;
			}
			for(int i=0;i<4;i++)
			{
				if(m_TableUserItem[i].GetUserID()==cmd.lUserID)
				{
					bQueryUser=false;
					if(m_Kernel.getCurTableID()!=UserStatus.nTableID){
						// A slot holder now at another table has left. Anti-cheat rooms show the
						// slot index in place of the nickname.
						ClientApp.onToastMsg((m_Kernel.IsAllowAvertCheatMode()?"游戏玩家_"+i:m_TableUserItem[i].GetNickName())+"离开了！");
						setTableUserItem(i, null);
					}
					else
					{
						// Toasts fire only on a transition into or out of US_OFFLINE, compared
						// against the slot's stored status before it is overwritten below.
						if(m_TableUserItem[i].GetUserStatus()!=Define.US_OFFLINE &&
								UserStatus.nStatus==Define.US_OFFLINE){
							ClientApp.onToastMsg((m_Kernel.IsAllowAvertCheatMode()?"游戏玩家_"+i:m_TableUserItem[i].GetNickName())+"断线了！");
						}
						else if(m_TableUserItem[i].GetUserStatus()==Define.US_OFFLINE &&
								UserStatus.nStatus!=Define.US_OFFLINE){
							ClientApp.onToastMsg((m_Kernel.IsAllowAvertCheatMode()?"游戏玩家_"+i:m_TableUserItem[i].GetNickName())+"回来了！");
						}
						m_TableUserItem[i].UpDataUserStatus(UserStatus);
						// On a chair change the new chair is filled from slot i, and slot i is
						// cleared after that.
						if(i!=UserStatus.nChairID){
							setTableUserItem(UserStatus.nChairID,m_TableUserItem[i]);
							setTableUserItem(i, null);
						} 
						else {
							// For the same chair, the view slot's status is updated too when the
							// chair maps below view id 4.
							int viewid=SwitchViewChairID(i);
							if(viewid<4)
								m_ClientUserItem[viewid].UpDataUserStatus(UserStatus);
						}
					}
					break;
				}
			}
			if(bQueryUser){
				m_Kernel.SendUserChairInfoReq(UserStatus.nTableID,UserStatus.nChairID);
			}
			return true;
		}
		return false;
	}
	/**请求失败*/
	private boolean OnSocketRequestFailure(CMD_GR_RequestFailuer pRequestFailure) {
		ClientApp.onDismissProgressDialog();
		// The server's description is shown as is, and OK returns to the room list.
		ClientApp.onShowAlertDialog("爱掼蛋", pRequestFailure.szDescribeString, 0, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				ClientApp.showScene(Navigation.SCENE_ROOM_LIST);
			}
		}, null);
		return true;
	}
	/**框架消息处理*/
	public boolean onEventGameFrameMessage(int wMainCmdID, int wSubCmdID,Object message)
	{
		switch(wSubCmdID){
		case NetDefine.SUB_GF_USER_CHAT:
			CMD_GF_S_UserChat pUserChar=(CMD_GF_S_UserChat)message;
			return onUserChat(pUserChar.lSendUserID,pUserChar.szChatString);
		case NetDefine.SUB_GF_USER_EXPRESSION:
			CMD_GF_S_UserExpression pUserExpression=(CMD_GF_S_UserExpression)message;
			return onUserExpression(pUserExpression.lSendUserID,pUserExpression.wItemIndex);
		// Match info, result and wait tip packets arrive under the frame main command and are
		// handled here.
		case NetDefine.SUB_GR_MATCH_INFO:
			return onSocketSubMatchInfo(message);
		case NetDefine.SUB_GR_MATCH_RESULT:
			return onSocketSubMatchResult(message);
		case NetDefine.SUB_GR_MATCH_WAIT_TIP:
			return onSocketSubMatchWaitTip(message);		
		case NetDefine.SUB_GF_SYSTEM_MESSAGE:
			CMD_CM_SystemMsg pSystemMsg=(CMD_CM_SystemMsg)message;
			return onSystemMsg(pSystemMsg.nType,pSystemMsg.szString);
		}
		return false;
	}
	
	private boolean onSocketSubMatchWaitTip(Object message) 
	{
		CMD_GR_Match_Wait_Tip WaitTip=(CMD_GR_Match_Wait_Tip)message;
		return onMathWaitNotify(WaitTip);
	}
	private boolean onSocketSubMatchResult(Object message) 
	{
		CMD_GR_MatchResult matchResult=(CMD_GR_MatchResult)message;
		// A new result closes any earlier result and the match info dialog, and hides the wait
		// tip.
		if(m_dialog_MatchResult!=null)
			m_dialog_MatchResult.dismiss();
		if(m_dialog_MatchInfo!=null)
			m_dialog_MatchInfo.dismiss();
		if(m_layout_Match_WaitTip!=null)
		{
			m_layout_Match_WaitTip.setVisibility(View.INVISIBLE);
		}
		m_dialog_MatchResult=new Dialog(this, R.style.DefDialog);
		m_dialog_MatchResult.setContentView(R.layout.view_match_result);
		((TextView)m_dialog_MatchResult.findViewById(R.id.match_result_decs)).setText(Util.ChangeToTextViewUser(matchResult.szDescribe));
		// Each reward line is shown only when its amount is positive; otherwise the layout's own
		// visibility stands.
		if(matchResult.lGold>0)
		{
			TextView gold=(TextView)m_dialog_MatchResult.findViewById(R.id.match_result_gold);
			gold.setText("金币奖励："+matchResult.lGold);
			gold.setVisibility(View.VISIBLE);
		}
		if(matchResult.lMedal>0)
		{
			TextView medal=(TextView)m_dialog_MatchResult.findViewById(R.id.match_result_medal);
			medal.setText("奖牌奖励："+matchResult.lMedal);
			medal.setVisibility(View.VISIBLE);
		}
		if(matchResult.lExperience>0)
		{
			TextView exp=(TextView)m_dialog_MatchResult.findViewById(R.id.match_result_exp);
			exp.setText("经验奖励："+matchResult.lExperience);
			exp.setVisibility(View.VISIBLE);
		}
		m_dialog_MatchResult.findViewById(R.id.match_result_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// OK reopens the sign-up dialog by calling OnSocketSubMatchDesc with null.
				if(m_dialog_MatchResult!=null)
					m_dialog_MatchResult.dismiss();
				//重新显示报名界面
				OnSocketSubMatchDesc(null);
			}
		});
		m_dialog_MatchResult.setCanceledOnTouchOutside(false);
		m_dialog_MatchResult.show();
		return true;
	}
	/**比赛信息*/
	private boolean onSocketSubMatchInfo(Object message) 
	{
		// Any pending auto-hide is dropped first, so an older timer cannot close this new dialog.
		// A fresh 5000 ms hide is scheduled at the end and is handled by MSG_HIDE_MATCH_INFO in
		// onUIMessage.
		ClientApp.removeUIMessage(GDefine.MSG_HIDE_MATCH_INFO);
		CMD_GR_MatchInfo matchInfo=(CMD_GR_MatchInfo)message;
		//关闭之前的信息
		if(m_dialog_MatchInfo!=null)
			m_dialog_MatchInfo.dismiss();
		//显示
		m_dialog_MatchInfo=new Dialog(this, R.style.DefDialog);
		m_dialog_MatchInfo.setContentView(R.layout.view_match_info);
		((TextView)m_dialog_MatchInfo.findViewById(R.id.match_info_txt_00)).setText("第  "+matchInfo.nGameCount+" 局");
		int index=0;
		// Null or empty titles are skipped and index packs the rest. For example, titles A, empty
		// and B fill match_info_txt_01 and match_info_txt_02.
		for(int i=0;i<matchInfo.szTitle.length;i++)
		{
			if(matchInfo.szTitle[i]==null
			||matchInfo.szTitle[i].equals(""))
			{
				continue;
			}
			((TextView)m_dialog_MatchInfo.findViewById(R.id.match_info_txt_01+index)).setText(matchInfo.szTitle[i]);
			index++;
			
		}
		m_dialog_MatchInfo.findViewById(R.id.match_info_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(m_dialog_MatchInfo!=null)
					m_dialog_MatchInfo.dismiss();
			}
		});
		m_dialog_MatchInfo.show();
		ClientApp.sendDelayUIMessage(GDefine.MSG_HIDE_MATCH_INFO, 5000);
		return true;
	}

	public abstract boolean onMathWaitNotify(CMD_GR_Match_Wait_Tip wait);

	/**聊天消息*/
	public abstract boolean onUserChat(long lSendUserID,String message);
	/**表情消息*/
	public abstract boolean onUserExpression(long lSendUserID,int index);
	/**系统消息*/
	protected boolean onSystemMsg(int nType, String szString)
	{
		// nClose is 1 when any bit of 0x500 is set, otherwise 2 when bit 0x200 is set. For
		// example, 0x300 shares 0x100 with 0x500, so it gives 1.
		int nClose=0;
		if((nType&0x500)!=0){
			nClose=1;
		}
		else if((nType&0x200)!=0){
			nClose=2;
		}
		DialogInterface.OnClickListener ok=null;
		if(nClose>0)
		{
			// Whenever nClose is nonzero, the room connection is cut before any dialog or toast.
			m_Kernel.getRoomSocket().IntermitConnect();
			if(nClose==1){
				ok=new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						ClientApp.showScene(Navigation.SCENE_MENU);
					}
				};
			}else if(nClose==2)
			{
				ok=new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						ClientApp.showScene(Navigation.SCENE_ROOM_LIST);
					}
				};
			}
		}
		// With SMT_EJECT set, a dialog is shown, and its OK navigates only when nClose picked a
		// target. Otherwise navigation, if any, happens at once and a short toast follows.
		if((nType&Define.SMT_EJECT)!=0)
		{
			ClientApp.onShowAlertDialog("爱掼蛋", szString, 0,ok, null);
		}else
		{
			if(nClose>0){
				ClientApp.showScene(nClose==1?Navigation.SCENE_MENU:Navigation.SCENE_ROOM_LIST);
			}
			ClientApp.onToastMsg(ClientApp.getResString(R.string.system_info)+":"+szString,Toast.LENGTH_SHORT);
		}
		return true;
	}
	public abstract boolean onEventGameClockInfo(int clockId, int clockChair, int clockTime);

	public abstract void onInitClientFrame();

	@Override
	public void onKeyMenu() {
		GameConfigView.show(this);
	}
	/**更新用户信息*/
	public abstract void	UpdataUserInfo(int nChairID,IClientUserItem item);
	public abstract void	UpdataUserFace(int nChairID);
	public abstract void onUpdataUserScore(int nViewChairId,IClientUserItem item);

	@Override
	public boolean onCancelScene() 
	{
		// Pending hide and sit-down timeout messages are removed so they cannot fire after the
		// scene is left. The clock, the user info popup and all match views are then torn down.
		ClientApp.removeUIMessage(GDefine.MSG_HIDE_MATCH_INFO);
		AppMain.removeUIMessage(Define.MSG_QUERYSITDOWN_DELAY);
		m_GameClock.onDestory();
		UserInfoView.dismiss();
		if(m_dialog_MatchQuery!=null)
			m_dialog_MatchQuery.dismiss();
		if(m_dialog_MatchResult!=null)
			m_dialog_MatchResult.dismiss();
		if(m_dialog_MatchInfo!=null)
			m_dialog_MatchInfo.dismiss();
		if(m_layout_Match_WaitTip!=null)
			m_layout_Match_WaitTip.setVisibility(View.INVISIBLE);
		return true;
	}
	/**
	 * 
	 * @param nSeatID    跟玩家位置无关的 chairID号 用来设置游戏对象
	 * @param pIClientUserItem 坐下的用户，为空表示离开
	 */
	public void setTableUserItem(int nSeatID,IClientUserItem pIClientUserItem)
	{
		// nSeatID indexes the server-chair array directly, so it must be 0..3 whenever the view id
		// is below 4. With anti-cheat on and another user, both slots receive a placeholder
		// holding only the user id and a generic nickname. A null user keeps the view slot's data
		// but marks it US_FREE. UpdataUserInfo always receives the real item.
		int nViewChairId=SwitchViewChairID(nSeatID);
		if(nViewChairId<4)
		{
			if(m_Kernel.IsAllowAvertCheatMode() && pIClientUserItem!=null && pIClientUserItem.GetUserID()!=getMeUserItem().GetUserID()){
				tagUserInfo temp= new tagUserInfo();
				temp.szNickName="游戏玩家";
				temp.lUserID=pIClientUserItem.GetUserID();
				if(pIClientUserItem!=null)
					m_ClientUserItem[nViewChairId].SetUserItem(temp);
				else
					m_ClientUserItem[nViewChairId].GetUserInfo().nStatus=Define.US_FREE;
				m_TableUserItem[nSeatID].SetUserItem(temp);
			}
			else
			{
				if(pIClientUserItem!=null) m_ClientUserItem[nViewChairId].SetUserItem(pIClientUserItem);
				else m_ClientUserItem[nViewChairId].GetUserInfo().nStatus=Define.US_FREE;
				m_TableUserItem[nSeatID].SetUserItem(pIClientUserItem);
			}
			UpdataUserInfo(nSeatID, pIClientUserItem);
			
		}
	}
	private void UpDataTableUserScore(int nSeatID)
	{
		// Only occupied slots are refreshed, and only for our own seat or for any seat when
		// anti-cheat is off. Other users under anti-cheat keep their placeholder.
		if(nSeatID<m_TableUserItem.length
				&&m_TableUserItem[nSeatID].GetUserID()!=0)
		{
			IClientUserItem pClientUserItem=m_Kernel.searchUserByUserId(m_TableUserItem[nSeatID].GetUserID());
			if(pClientUserItem!=null)
			{
				if(pClientUserItem.GetUserID()==getMeUserItem().GetUserID()
						||!m_Kernel.IsAllowAvertCheatMode())
				{
					if(m_Kernel.IsAllowAvertCheatMode() && pClientUserItem.GetUserID()!=getMeUserItem().GetUserID()){
						tagUserInfo temp= new tagUserInfo();
						temp.szNickName="游戏玩家";
						temp.lUserID=pClientUserItem.GetUserID();
						m_TableUserItem[nSeatID].SetUserItem(temp);
					}
					else {
						m_TableUserItem[nSeatID].SetUserItem(pClientUserItem);
					}
					int nViewChairID=SwitchViewChairID(nSeatID);
					// The view slot is overwritten and the subclass notified only when that view
					// slot is occupied.
					if(nViewChairID<m_ClientUserItem.length
							&&m_ClientUserItem[nViewChairID].GetUserID()!=0){
						m_ClientUserItem[nViewChairID].SetUserItem(m_TableUserItem[nSeatID]);
						onUpdataUserScore(nViewChairID, m_ClientUserItem[nViewChairID]);
					}
				}
			}
			//银行界面
			if(pClientUserItem!=null&&pClientUserItem.GetUserID()==m_Kernel.GetMeUserItem().GetUserID()
					&& BankView.isDisplay())
			{
				BankView.updateData();
			}
		}
	}
	private boolean UpdataTableUserFace(long userid)
	{
		// The table list is redrawn for any user the kernel finds.
		if(tableAdapter!=null){
			IClientUserItem pIClientUserItem = m_Kernel.searchUserByUserId(userid);
			if(pIClientUserItem!=null)
				tableAdapter.updateView(getPositionFromTableId(pIClientUserItem.GetTableID()),
						pIClientUserItem.GetTableID(),pIClientUserItem.GetChairID(), pIClientUserItem);
		}
		for(int i=0;i<m_TableUserItem.length;i++)
		{
			// True only when the user is seated at our table; the table list is still redrawn for
			// any user the kernel lists.
			if(userid==m_TableUserItem[i].GetUserID()){
				UpdataUserFace(i);
				return true;
			}
		}
		return false;
	}
	/**更新用户状态*/
	private void UpDataTableUserStatus(int nSeatID,tagUserStatus pUserStatus)
	{
		// Status is applied only to occupied slots, and the view slot is updated only when it is
		// occupied too.
		if(nSeatID<m_TableUserItem.length
				&&m_TableUserItem[nSeatID].GetUserID()!=0)
		{
			m_TableUserItem[nSeatID].UpDataUserStatus(pUserStatus);
			int nViewChairID=SwitchViewChairID(nSeatID);
			if(nViewChairID<m_ClientUserItem.length
					&&m_ClientUserItem[nViewChairID].GetUserID()!=0)
			m_ClientUserItem[nViewChairID].UpDataUserStatus(pUserStatus);
		}
	}
	public IClientUserItem getClientUserItem(int nWiewChairID)
	{
		// Returns null for view ids of 4 or more.
		return (nWiewChairID<m_ClientUserItem.length)?m_ClientUserItem[nWiewChairID]:null;
	}
	public int SwitchViewChairID(int nChairID)
	{
		return m_Kernel.SwitchViewChairID(nChairID);
	}
	public IClientUserItem getTableUserItem(int nChairID)
	{
		return (nChairID<m_TableUserItem.length)?m_TableUserItem[nChairID]:null;
	}
	public IClientUserItem getMeUserItem()
	{
		return m_Kernel.GetMeUserItem();
	}
	public void QueryLeaveGame()
	{
		// In the free status the player leaves at once. Otherwise a confirm dialog uses one
		// listener for both buttons, and only the positive button leaves.
		if(m_Kernel.getGameStatus()==Define.GAME_STATUS_FREE){
			LeaveGame();
			return;
		}
		DialogInterface.OnClickListener listener=new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				switch(which)
				{
				case DialogInterface.BUTTON_POSITIVE:
					LeaveGame();
					break;
				case DialogInterface.BUTTON_NEGATIVE:
					break;
				}
			}
		};
		ClientApp.onShowAlertDialog("爱掼蛋", ClientApp.getResString(R.string.game_exit_query), 
				0,listener, listener);
	}
	public int getMeChairID()
	{
		return m_Kernel.getCurChairID();
	}
	public int getMeTableID()
	{
		return m_Kernel.getCurTableID();
	}
	/**离开游戏*/
	public void LeaveGame() {
		// Stands up only when the kernel has our user, and restores the desk background on the
		// engine's view. Anti-cheat rooms return to the room list, and the others return to the
		// table list.
		if (getMeUserItem() != null) {
			m_Kernel.PerformStandupAction(true);
		}
		if(GameFrameEngine.instance.m_GameClientView!=null)
			GameFrameEngine.instance.m_GameClientView.setBackgroundResource(R.drawable.game_desk);
		if(Util.IsAllowAvertCheatMode(m_Kernel.getTagerRoom().lServerRule))
		{
			ClientApp.showScene(Navigation.SCENE_ROOM_LIST);
		}
		else
		{
			ClientApp.showScene(Navigation.SCENE_ROOM_TABLE);
		}
	}
	/*** 发送开始**/
	public void SendReady()
	{
		// Anti-cheat rooms clear every seat display before the ready request is sent.
		if(m_Kernel.IsAllowAvertCheatMode()){//重置界面
			UpdataUserInfo(Define.INVALID_CHAIR,null);
		}
		m_Kernel.SendUserReady();
	}
	public void SendSocketData(int nSubCmdID,ICmd cmd)
	{
		// Every game packet is sent under the MDM_GF_GAME main command.
		m_Kernel.getRoomSocket().SendSocketData(NetDefine.MDM_GF_GAME,nSubCmdID, cmd);
	}
	/** 声音播放 */
	public void PlayGameSound(int EID)
	{
		// When shake is enabled, a 500 ms vibration replaces the sound, so EID is not played.
		if (m_Kernel.getConfig().isShake())
		{
			Vibrator vibrator=(Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(500);
		}
		else
		{
			m_Kernel.getConfig().onPlaySound(EID);
		}
	}
}
