/*
 * Kernel is the client's central hub, and the constructor publishes the latest instance for
 * getKernel(). It owns the configuration, the plaza and room sockets, saved accounts and the user
 * list. It also holds the current login, room, table, match, bank-transfer and ranking state. Most
 * requests build a command struct and either send it at once on the room socket (connected gold or
 * match rooms) or connect the plaza socket and send on a new thread. Results return as UI messages
 * through AppMain, usually after a delayed timeout message and wait dialog are armed. Call
 * onPrepareLoginPlaza and onPrepareLoginRoom before the logins they clear state for.
 */
package kernel;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import cmd.bank.CMD_GP_UserEnableInsure;
import cmd.bank.CMD_GP_UserSaveScore;
import cmd.bank.CMD_GP_UserTakeScore;
import cmd.bank.CMD_GP_UserTransferScore;
import cmd.bank.CMD_GR_C_EnableInsureRequest;
import cmd.bank.CMD_GR_C_QueryInsureInfoRequest;
import cmd.bank.CMD_GR_C_QueryUserInfoRequest;
import cmd.bank.CMD_GR_C_SaveScoreRequest;
import cmd.bank.CMD_GR_C_TakeScoreRequest;
import cmd.bank.CMD_GR_C_TransferScoreRequest;
import cmd.chat.CMD_GF_C_UserChat;
import cmd.chat.CMD_GF_C_UserExpression;
import cmd.exchange.CMD_GP_ExchangeScoreByBeans;
import cmd.exchange.CMD_GP_ExchangeScoreByIngot;
import cmd.exchange.CMD_GR_ExchangeScoreByBeans;
import cmd.exchange.CMD_GR_ExchangeScoreByIngot;
import cmd.game.CMD_GF_GameOption;
import cmd.logon.CMD_MB_LogonAccounts;
import cmd.logon.CMD_MB_LogonFailure;
import cmd.logon.CMD_MB_LogonGameID;
import cmd.logon.CMD_MB_LogonOther;
import cmd.logon.CMD_MB_LogonVisitor;
import cmd.logon.CMD_MB_RegisterAccounts;
import cmd.match.CMD_GR_MatchDesc;
import cmd.match.CMD_GR_MathFee;
import cmd.modify.CMD_GP_BaseEnsureTake;
import cmd.modify.CMD_GP_CheckInDone;
import cmd.modify.CMD_GP_CheckInQueryInfo;
import cmd.modify.CMD_GP_CustomFaceInfo;
import cmd.modify.CMD_GP_GrowLevelQueryInfo;
import cmd.modify.CMD_GP_ModifyIndividual;
import cmd.modify.CMD_GP_ModifyInsurePass;
import cmd.modify.CMD_GP_ModifyLogonPass;
import cmd.modify.CMD_GP_QueryInsureInfo;
import cmd.modify.CMD_GP_QueryUserInfoRequest;
import cmd.modify.CMD_GP_SystemFaceInfo;
import cmd.serverlist.CMD_GR_LogonFailure;
import cmd.serverlist.CMD_GR_LogonMobile;
import cmd.serverlist.CMD_GR_UserRule;
import cmd.task.CMD_GP_TaskLoadInfo;
import cmd.task.CMD_GP_TaskReward;
import cmd.task.CMD_GP_TaskTake;
import cmd.user.CMD_GR_C_SendTrumpet;
import cmd.user.CMD_GR_ChairUserInfoReq;
import cmd.user.CMD_GR_UserSitDown;
import cmd.user.CMD_GR_UserStandUp;

import com.qp.lib_6603s.R;

import control.UserControl;

import define.Define;
import define.NetDefine;

import include.IClientUserItem;
import include.IGameMessageAnalysis;
import include.IUpdateListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import net.PlazaSocket;
import net.RoomSocket;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import struct.tagAccounts;
import struct.tagFeedBackInfo;
import struct.tagRankingItem;
import struct.tagRoomItem;
import struct.tagTaskParameter;
import struct.tagUserInfo;
import struct.tagUserStatus;

import util.AccountsHelp;
import util.CustomFaceManage;
import util.Util;
import util.otherplatform.QQAccessToken;
import util.otherplatform.RenRenAccessToken;
import util.otherplatform.SinaAccessToken;

/**
 * Implements IGameMessageAnalysis only to forward game and scene messages and sound loading to
 * whichever analyser setGameMessageAnalysis registered.
 */
public class Kernel implements IGameMessageAnalysis {
	public static final String TAG="Kernel";

	/**
	 * Assigned at the end of the constructor, so getKernel returns the most recently constructed
	 * Kernel and null before any exists.
	 */
	private static Kernel instance;
	private Config m_Config;
	private PlazaSocket m_PlazaSocket;
	private RoomSocket m_RoomSocket;
	private AccountsHelp m_AccountsHelp;
	/**
	 * Holds every user item, including the local player's, which GetMeUserItem reads; many request
	 * methods dereference that item without a null check, so they need a completed plaza login.
	 */
	public UserControl m_UserControl;

    /**
     * These three tokens are created lazily by onOtherLogin or setQQKeyInfo; loginPlaza
     * dereferences the one matching the platform ID, so it must exist first.
     */
    public QQAccessToken m_QQAccessToken;
    public SinaAccessToken m_SinaAccessToken;
    public RenRenAccessToken m_RenRenAccessToken;
    public String account_intent = null;
    public String password_intent = null;
    
	/**
	 * Kept in ascending nSortID order by onEventRoomList and emptied by onPrepareLoginPlaza.
	 */
	ArrayList<tagRoomItem> m_RoomItemList;
	/**
	 * The account used by every login and service request; the visitor path in onOtherLogin
	 * replaces the object, so references taken earlier from getLoginInfo then point at the old
	 * one.
	 */
	private tagAccounts m_LoginInfo;
	/**
	 * Rights, room rule and type, seat and status below describe the current room and are reset by
	 * onPrepareLoginRoom; nRoomType's gold and match bits choose between room-socket and plaza
	 * requests.
	 */
	long lUserRight;
	long lMasterRight;
	long lRoomRule;
	int nRoomType;
	int nChairID;
	int nTableID;
	int nTableCount;
	/**
	 * Seat count used by SwitchViewChairID; starts at 4 until setChairCount changes it, and
	 * onPrepareLoginRoom does not reset it.
	 */
	int nChairCount = 4;
	int nGameStatus;
	boolean m_bAutoPlay;

	//房间信息
	tagRoomItem m_tagRoomItem;

    public int nTableIdTemp;
    public int nChairIdTemp;
    public String sTablePassWordTemp = "";

	/**
	 * Stays null until onEventTaskList receives a non-null list; getTagTaskParameters can
	 * therefore return null.
	 */
	ArrayList<tagTaskParameter> m_TaskParameters;

	//比赛信息
	long lMatchFee;
	long lMatchTotal;
	long lMatchWating;
	int nMatchStatus;
	String[] szTitle;
	String[] szDescribe;

	//转账相关字段
	long lTransferPrerequisite;	//转账条件
	int wRevenueTransfer;		//转账税收
	int wRevenueTake;			//提取税收
	/**
	 * szInsurePass, lTransferScore and szNickName cache the pending transfer between TransferScore
	 * and the confirmation dialog in QueryTransferScore.
	 */
	String szInsurePass;
	long lTransferScore;
	String szNickName;

	/**
	 * Written by the ranking thread in loadRankingList while the UI may read it through
	 * getRankingList.
	 */
	ArrayList<tagRankingItem> m_RankingList=new ArrayList<tagRankingItem>();

	/**
	 * Receiver of forwarded game callbacks; while null the forwarders return false or do nothing.
	 */
	IGameMessageAnalysis m_IGameMessageAnalysis;
	public void setAutoPlay(boolean auto){
		this.m_bAutoPlay=auto;
	}
	public boolean getAutoPlay(){
		return this.m_bAutoPlay;
	}
	public void setTableCount(int table){
		this.nTableCount=table;
	}
	public void setChairCount(int chair){
		this.nChairCount=chair;
	}
	public int getRoomTableCount(){
		return this.nTableCount;
	}
	public int getChairCount(){
		return this.nChairCount;
	}
	public int getGameStatus(){
		return this.nGameStatus;
	}
	public void setGameStatus(int status){
		this.nGameStatus=status;
	}
	public int getCurTableID() {
		return this.nTableID;
	}
	public int getCurChairID() {
		return this.nChairID;
	}
	public int getCurRoomType() {
		return this.nRoomType;
	}
	public long getCurRoomRule() {
		return this.lRoomRule;
	}
	public void setCurTableID(int table) {
		this.nTableID = table;
	}
	public void setCurChairID(int chair) {
		this.nChairID = chair;
	}
	public void setCurRoomType(int type) {
		this.nRoomType = type;
	}
	public void setCurRoomRule(long rule) {
		this.lRoomRule = rule;
	}
	public long getMasterRight() {
		return this.lMasterRight;
	}
	public long getUserRight() {
		return this.lUserRight;
	}
	public void setUserMasterRight(long lMasterRight) {
		this.lMasterRight = lMasterRight;
	}
	public void setUserRight(long lUserRight) {
		this.lUserRight = lUserRight;
	}
	/**
	 * Looks the user up in m_UserControl, so it only finds users that entered through
	 * onEventUserEnter.
	 */
	public IClientUserItem searchUserByUserId(long userId) {
		return m_UserControl.searchUserByUserID(userId);
	}

	/**
	 * Both sockets receive this object at construction; publishing instance last means getKernel
	 * never sees a half-built Kernel from this constructor.
	 */
	public Kernel() {
		m_Config = new Config();
		m_PlazaSocket = new PlazaSocket(this);
		m_RoomSocket = new RoomSocket(this);
		m_AccountsHelp = new AccountsHelp();
		m_UserControl = new UserControl();

		m_RoomItemList = new ArrayList<tagRoomItem>();
		m_LoginInfo = new tagAccounts();

		instance = this;
	}
	public static Kernel getKernel() {
		return instance;
	}

	public boolean onInitKernet() {
		m_AccountsHelp.onLoadAccounts(AppMain.getInstance());
		m_UserControl.onInitUserControl();
		m_Config.onInitConfig();
		m_Config.onLoadSound(R.raw.click, Define.SOUND_BT_CLICK);
		m_LoginInfo.set(m_AccountsHelp.getLastAccounts());
		CustomFaceManage.getInstance().onInit();
		return true;
	}

	/**
	 * Cancels the pending visitor check, drops the plaza connection and releases user items with
	 * true, so a fresh plaza login starts without old users, rooms or rankings.
	 */
	public void onPrepareLoginPlaza() {
		AppMain.removeUIMessage(Define.MSG_VISTOR_CHECK);
		m_PlazaSocket.IntermitConnect();
		m_UserControl.onReleaseUserItem(true);
		m_RoomItemList.clear();
		m_RankingList.clear();
	}

	/**
	 * Drops the room connection, releases user items with false, gives loginRoom a fresh room item
	 * and puts seat, rights, rule, status and match data back to their empty values.
	 */
	public void onPrepareLoginRoom() {
		m_RoomSocket.IntermitConnect();
		m_UserControl.onReleaseUserItem(false);
		m_tagRoomItem = new tagRoomItem();
		
		nTableID = Define.INVALID_TABLE;
		nChairID = Define.INVALID_CHAIR;
		nRoomType = 0;
		lRoomRule = 0;
		lMasterRight = 0;
		lUserRight = 0;
		nMatchStatus = 0;
        nGameStatus = 0;

		lMatchTotal = 0;
		lMatchWating = 0;
		szTitle = null;
		szDescribe = null;
		lMatchFee = 0;
	}

	/**
	 * Persists the configuration; m_Config is set in the constructor, so the check only matters if
	 * it is later cleared.
	 */
	public void onExitApp() {
		if (m_Config != null) {
			m_Config.onSaveConfig();
		}
	}

	public void onEventUserEnter(tagUserInfo useritem) {
		m_UserControl.onEventUserEnter(useritem);
	}
	public int	getUserSum(){
		return  m_UserControl.getUserSum();
	}
	/**
	 * Inserts each incoming room before the first stored room with a larger nSortID, keeping the
	 * list sorted. Example: stored IDs [1, 3], incoming 2 goes to index 1 giving [1, 2, 3]; an
	 * incoming 3 goes after the existing 3 because the test is strict. A null array changes
	 * nothing.
	 */
	public void onEventRoomList(tagRoomItem[] itemlist) {
		if (itemlist != null) {
			for (int i = 0; i < itemlist.length; i++) {
				boolean bAdd = false;
                for (int h = 0; h < m_RoomItemList.size(); h++) {
                    if (itemlist[i].nSortID < m_RoomItemList.get(h).nSortID) {
                        m_RoomItemList.add(h, itemlist[i]);
                        bAdd = true;
                        break;
                    }
                }
                if (!bAdd) {
                    m_RoomItemList.add(itemlist[i]);
                }
			}
		}
	}

	/**
	 * Returns the live list, so callers see later inserts and clears.
	 */
	public ArrayList<tagRoomItem> getRoomList() {
		return m_RoomItemList;
	}

	public IClientUserItem GetMeUserItem() {
		return m_UserControl.getMeUserItem();
	}

	public tagAccounts getLoginInfo() {
		return m_LoginInfo;
	}

	/**
	 * Writes the current login record back through the account helper, which is how changes to
	 * m_LoginInfo are kept.
	 */
	public void onEventAccountsUpdata() {
		m_AccountsHelp.onUpDataAccounts(m_LoginInfo);
	}

	/**
	 * The account helpers below return false or null only if the helper is missing; otherwise they
	 * return whatever AccountsHelp returns.
	 */
	public boolean onDeletAccounts(int position) {
		return m_AccountsHelp != null ? m_AccountsHelp.deletAccounts(position)
				: false;
	}

	public tagAccounts getLastAccounts() {
		return m_AccountsHelp != null ? m_AccountsHelp.getLastAccounts()
				: null;
	}

	public tagAccounts getAccounts(int position) {
		return m_AccountsHelp != null ? m_AccountsHelp.getAccounts(position)
				: null;
	}

	public List<tagAccounts> getAccountsList() {
		return m_AccountsHelp != null ? m_AccountsHelp.getAccountsList()
				: null;
	}

	public Config getConfig() {
		return m_Config;
	}

	public PlazaSocket getPlazaSocket() {
		return this.m_PlazaSocket;
	}

	public RoomSocket getRoomSocket() {
		return this.m_RoomSocket;
	}

	/**
	 * Only status changes for the local player are applied here; the method returns true whatever
	 * the user ID.
	 */
	public boolean onEventUserStatus(long lUserID, tagUserStatus userStatus) {
		IClientUserItem item = this.GetMeUserItem();
		if (item != null && lUserID == item.GetUserID()){
			item.UpDataUserStatus(userStatus);
		}
		return true;
	}
	public void setGameMessageAnalysis(IGameMessageAnalysis GameMessageAnalysis) {
		this.m_IGameMessageAnalysis = GameMessageAnalysis;
	}

	@Override
	public void onLoadSound() {
		if (m_IGameMessageAnalysis != null) {
			m_IGameMessageAnalysis.onLoadSound();
		}
	}

	@Override
	public boolean OnEventGameMessage(int sub, byte[] data) {
		return m_IGameMessageAnalysis != null ? m_IGameMessageAnalysis
				.OnEventGameMessage(sub, data) : false;
	}

	@Override
	public boolean onEventSceenMessage(int status, byte[] data) {
		return m_IGameMessageAnalysis != null ? m_IGameMessageAnalysis
				.onEventSceenMessage(nGameStatus, data) : false;
	}

	/**
	 * Takes table and chair from the local user item, so it needs a logged-in user; bforce sends
	 * cbForceLeave as 1, otherwise 0.
	 */
	public void PerformStandupAction(boolean bforce) {

		CMD_GR_UserStandUp cmd = new CMD_GR_UserStandUp();
		cmd.nChairID = GetMeUserItem().GetChairID();
		cmd.nTableID = GetMeUserItem().GetTableID();
		cmd.cbForceLeave = (byte) (bforce ? 0x01 : 0x00);
		this.m_RoomSocket.SendSocketData(NetDefine.MDM_GR_USER, NetDefine.SUB_GR_USER_STANDUP, cmd);
	}

	/**
	 * Sends lookon as disabled along with the game and plaza versions from the config.
	 */
	public void SendGameOption() {
		CMD_GF_GameOption cmd = new CMD_GF_GameOption();
		cmd.cbAllowLookon = (byte) 0x00;
		cmd.lClientVersion = m_Config.getGameVersion();
		cmd.lFrameVersion = m_Config.getPlazaVersion();
		this.m_RoomSocket.SendSocketData(NetDefine.MDM_GF_FRAME, NetDefine.SUB_GF_GAME_OPTION, cmd);
	}
	/**
	 * Anti-cheat rooms refuse a table change with a toast; otherwise a 10-second
	 * MSG_QUERYSITDOWN_DELAY is armed before the empty chair request is sent.
	 */
	public void QuickSitDown() {
		if (IsAllowAvertCheatMode()) {
			AppMain.onToastMsg("防作弊模式房间不支持换桌！");
		} else {
			AppMain.sendDelayUIMessage(Define.MSG_QUERYSITDOWN_DELAY, 10000L);
			this.m_RoomSocket.SendSocketData(NetDefine.MDM_GR_USER, NetDefine.SUB_GR_USER_CHAIR_REQ, null);

		}
	}
	/**
	 * The parameters shadow the nTableID and nChairID fields; only the request is built, the
	 * fields stay as they are.
	 */
	public void SendUserChairInfoReq(int nTableID, int nChairID) {
		CMD_GR_ChairUserInfoReq cmd = new CMD_GR_ChairUserInfoReq();
		cmd.nTablePos = nTableID;
		cmd.nChairPos = nChairID;
		this.m_RoomSocket.SendSocketData(NetDefine.MDM_GR_USER, NetDefine.SUB_GR_USER_CHAIR_INFO_REQ, cmd);
	}
	public void SendUserReady() {
		this.m_RoomSocket.SendSocketData(NetDefine.MDM_GF_FRAME, NetDefine.SUB_GF_USER_READY, null);
	}
	/**
	 * Rotates seats so the local chair lands at nChairCount*3/2 mod nChairCount. With 4 chairs and
	 * nChairID 1: chair 1 gives (6+1-1)%4 = 2, chair 0 gives 1, chair 3 gives 0. Adding the 3/2
	 * term keeps the sum non-negative before the modulo. INVALID_CHAIR or a chair not below
	 * nChairCount yields INVALID_CHAIR.
	 */
	public int SwitchViewChairID(int chair) {
		int viewid = Define.INVALID_CHAIR;
		if (chair != Define.INVALID_CHAIR && chair < nChairCount) {
			viewid = (nChairCount * 3 / 2 + chair - nChairID) % nChairCount;
		}
		return viewid;
	}
	/**
	 * Target 0 addresses no particular user; the colour is opaque black in ARGB and the length is
	 * the Java character count, not a byte count.
	 */
	public boolean SendGameChat(String szmsg) {
		CMD_GF_C_UserChat cmd = new CMD_GF_C_UserChat();
		cmd.lTargetUserID = 0;
		cmd.szChatString = szmsg;
		cmd.nChatColor = 0xff000000;
		cmd.wChatLength = szmsg.length();
		this.m_RoomSocket.SendSocketData(NetDefine.MDM_GF_FRAME, NetDefine.SUB_GF_USER_CHAT, cmd);
		return true;
	}
	/**
	 * Sends the expression index with target user 0, the same no-target value the chat uses.
	 */
	public boolean SendGameExpression(int index) {
		CMD_GF_C_UserExpression cmd = new CMD_GF_C_UserExpression();
		cmd.wItemIndex = index;
		cmd.dwTargetUserID = 0;
		this.m_RoomSocket.SendSocketData(NetDefine.MDM_GF_FRAME, NetDefine.SUB_GF_USER_EXPRESSION, cmd);
		return true;
	}
	public ArrayList<tagRankingItem> getRankingList() {
		return m_RankingList;
	}
	/**
	 * Arms MSG_RANK_OPERATE with result 2 after TIME_GET_RANK as a timeout, then fetches page 1 of
	 * 20 entries on a thread. The finally block cancels that timeout and posts 0 on success or 1
	 * on failure, so the UI sees exactly one of 2, 0 or 1.
	 */
	public void loadRankingList() {
		AppMain.sendDelayUIMessage(Define.MSG_RANK_OPERATE, 0, 0, Integer.valueOf(2),Define.TIME_GET_RANK);
		AppMain.onShowDialog(m_Config.getGameName(),
				AppMain.getResString(R.string.wait), true, false);
		Thread rank=new Thread(){
			@Override
			public void run() {
				boolean bSucceed = false;
				HttpClient httpClient = new DefaultHttpClient();
				StringBuilder responseBuilder = new StringBuilder();

				// The query is appended directly to getRankUrl, so that URL must already end where
				// parameters can follow; the user ID comes from the local user item and fails the
				// request if it is missing.
				String url=m_Config.getRankUrl()+"action=getscorerank"+"&pageindex=1"+"&pagesize=20"+"&UserID="+getKernel().GetMeUserItem().GetUserID();
		        //创建HttpGet对象。  
		        HttpGet get = new HttpGet(url);  
		          
		        try{  
		        		//执行GET请求。  
		        		HttpResponse response = httpClient.execute(get);  
				        BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));  
				        String line = reader.readLine();  
				        while(line != null){  
				            responseBuilder.append(line);  
				            line = reader.readLine();  
				        } 
				        // The body must be a JSON array; the list is cleared only after it parses,
				        // so a failed fetch leaves the previous entries in place.
				        JSONArray array=new JSONArray(responseBuilder.toString());
				        m_RankingList.clear();
				        for(int i=0;i<array.length();i++){
				        	JSONObject jsonObject=array.getJSONObject(i);
				        	tagRankingItem item=new tagRankingItem();
				        	item.szName=jsonObject.getString("NickName");
				        	item.szScore=jsonObject.getString("Score");
				        	// Only the first entry gets nRank from the JSON; later entries keep
				        	// tagRankingItem's default.
				        	if(i==0){
				        		item.nRank=jsonObject.getInt("Rank");
				        	}
				        	m_RankingList.add(item);
				        }
				        bSucceed=true;
		        }catch (Exception e) {
		        	e.printStackTrace();
				}finally {
			        httpClient.getConnectionManager().shutdown();
			        AppMain.removeUIMessage(Define.MSG_RANK_OPERATE);
			        AppMain.sendUIMessage(Define.MSG_RANK_OPERATE, 0,0, Integer.valueOf(bSucceed?0:1));
				}
		        
			}
		};
		rank.start();
	}

	/**
	 * Arms the login timeout and then, on a thread, connects the plaza socket and sends the logon
	 * that matches the platform ID. bSucceed only records that a command was sent; the server's
	 * answer comes back through the socket. A failed connect, an unknown platform or a failed send
	 * all fall through to the synthetic failure at the end.
	 */
	public void loginPlaza() {
		AppMain.sendDelayUIMessage(Define.MSG_LOGIN_OPERATE, 0, 0, null, Define.TIME_LOGIN_OPERATE);
		Thread login = new Thread() {
			@Override
			public void run() {
				boolean bSucceed = false;
				if (m_PlazaSocket.Connect(m_Config.getPlazaLoginUrl(),
						m_Config.getPlazaLoginPort())) {
					switch (m_LoginInfo.m_nPlatformID) {
					// Game-ID and account logins read auto-play from m_nAutoLogon (1 means on) and
					// send the stored password with machine ID and phone number.
					case Define.PLATFORM_ID: {
						m_bAutoPlay = (m_LoginInfo.m_nAutoLogon == 1 ? true
								: false);
						CMD_MB_LogonGameID cmd = new CMD_MB_LogonGameID();
						cmd.nModuleID = m_Config.getKindID();
						cmd.lPlazaVersion = m_Config.getPlazaVersion();
						cmd.cbDeviceType = (byte) m_Config.getDeviceType();
						cmd.szPassWord = m_LoginInfo.m_szPass;
						cmd.lGameID = m_LoginInfo.m_lUserId;
						cmd.szMachineID = m_Config.getMachineID();
						cmd.szMobilePhone = m_Config.getPhoneNum();
						bSucceed = m_PlazaSocket.SendSocketData(NetDefine.MDM_MB_LOGON,
								NetDefine.SUB_MB_LOGON_GAMEID, cmd);
					}
						break;
					case Define.PLATFORM_ACCOUNT: {
						m_bAutoPlay = (m_LoginInfo.m_nAutoLogon == 1 ? true
								: false);
						CMD_MB_LogonAccounts cmd = new CMD_MB_LogonAccounts();
						cmd.nModuleID = m_Config.getKindID();
						cmd.lPlazaVersion = m_Config.getPlazaVersion();
						cmd.cbDeviceType = (byte) m_Config.getDeviceType();
						cmd.szPassWord = m_LoginInfo.m_szPass;
						cmd.szAccounts = m_LoginInfo.m_szAccounts;
						cmd.szMachineID = m_Config.getMachineID();
						cmd.szMobilePhone = m_Config.getPhoneNum();
						bSucceed = m_PlazaSocket.SendSocketData(NetDefine.MDM_MB_LOGON,
								NetDefine.SUB_MB_LOGON_ACCOUNTS, cmd);
					}
						break;
					// The QQ, Sina and RenRen cases send nothing here; they copy the open ID or
					// UID and the nickname into m_LoginInfo for the shared third-party logon built
					// below.
					case Define.PLATFORM_QQ:
						m_bAutoPlay = false;
						m_LoginInfo.m_UIN = m_QQAccessToken.m_Tencent.getOpenId();
						m_LoginInfo.m_szNickName = m_QQAccessToken.getNickName();
						m_LoginInfo.m_szAccounts = m_QQAccessToken.getNickName();
						break;
					case Define.PLATFORM_SINA:
						m_bAutoPlay = false;
						m_LoginInfo.m_UIN = ""+m_SinaAccessToken.getUID();
						m_LoginInfo.m_szNickName = m_SinaAccessToken.getNickName();
						m_LoginInfo.m_szAccounts = m_SinaAccessToken.getNickName();
						break;
					case Define.PLATFORM_RENREN:
						m_bAutoPlay = false;
						m_LoginInfo.m_UIN = ""+m_RenRenAccessToken.getUID();
						m_LoginInfo.m_szNickName = m_RenRenAccessToken.getNickName();
						m_LoginInfo.m_szAccounts = m_RenRenAccessToken.getNickName();
						break;
                    // Visitor logon carries only module, device type and plaza version, with no
                    // credentials.
                    case Define.PLATFORM_VISITOR:
                        m_bAutoPlay = false;
                        CMD_MB_LogonVisitor cmd=new CMD_MB_LogonVisitor();
                        cmd.wModuleID=m_Config.getKindID();
                        cmd.cbDeviceTyp=m_Config.getDeviceType();
                        cmd.dwPlazaVersion=m_Config.getPlazaVersion();
                        bSucceed = m_PlazaSocket.SendSocketData(NetDefine.MDM_MB_LOGON,
                                NetDefine.SUB_MB_LOGON_VISITOR, cmd);
                        break;
					default:
						break;
					}
					// Sends one logon for all three third-party platforms; szCompellation is the
					// platform resource string followed by the numeric platform ID.
					if (m_LoginInfo.m_nPlatformID == Define.PLATFORM_QQ
							|| m_LoginInfo.m_nPlatformID == Define.PLATFORM_RENREN
							|| m_LoginInfo.m_nPlatformID == Define.PLATFORM_SINA) {
						CMD_MB_LogonOther cmd = new CMD_MB_LogonOther();
						cmd.wModuleID = m_Config.getKindID();
						cmd.dwPlazaVersion = m_Config.getPlazaVersion();
						cmd.cbDeviceType = (byte) m_Config.getDeviceType();
						cmd.cbGender = m_LoginInfo.m_nGender;
						cmd.cbPlatformID = m_LoginInfo.m_nPlatformID;
						cmd.szUserUin = m_LoginInfo.m_UIN;
						cmd.szNickName = m_LoginInfo.m_szNickName;
						cmd.szCompellation = AppMain
								.getResString(R.string.platform)+ m_LoginInfo.m_nPlatformID;
						cmd.szMachineID = m_Config.getMachineID();
						cmd.szMobilePhone = m_Config.getPhoneNum();
						bSucceed = m_PlazaSocket.SendSocketData(NetDefine.MDM_MB_LOGON,
								NetDefine.SUB_MB_LOGON_OTHERPLATFORM, cmd);
					}
				}
				// Posts the same message a server failure would, with error code -1 and the
				// connect-fail text, after cancelling the timeout so the UI does not get a second
				// result.
				if (!bSucceed) {
					AppMain.removeUIMessage(Define.MSG_LOGIN_OPERATE);
					CMD_MB_LogonFailure cmd = new CMD_MB_LogonFailure();
					cmd.lErrorCode = -1;
					cmd.szDescribeString = AppMain
							.getResString(R.string.connect_fail);
					AppMain.sendUIMessage(Define.MSG_NET_REV, NetDefine.MDM_MB_LOGON, NetDefine.SUB_MB_LOGON_FAILURE, cmd);
				}
			}
		};
		login.start();
	}

	/**
	 * Same connect, send and synthetic-failure pattern as loginPlaza, registering the account held
	 * in m_LoginInfo.
	 */
	public void registerAccount() {
		AppMain.sendDelayUIMessage(Define.MSG_LOGIN_OPERATE, 0, 0, null, Define.TIME_LOGIN_OPERATE);
		Thread register = new Thread() {
			@Override
			public void run() {
				boolean bSucceed = false;
				if (m_PlazaSocket.Connect(m_Config.getPlazaLoginUrl(),
						m_Config.getPlazaLoginPort())) {
					CMD_MB_RegisterAccounts cmd = new CMD_MB_RegisterAccounts();
					cmd.nModuleID = m_Config.getKindID();
					cmd.lPlazaVersion = m_Config.getPlazaVersion();
					cmd.cbDeviceType = (byte) m_Config.getDeviceType();
					cmd.szAccounts = m_LoginInfo.m_szAccounts;
					cmd.szNickName = m_LoginInfo.m_szNickName;
					cmd.szLogonPass = m_LoginInfo.m_szPass;
					cmd.nFaceID = m_LoginInfo.m_nFaceID;
					cmd.cbGender = (byte) m_LoginInfo.m_nGender;
					// Overwrites the nickname set above, so the registered nickname always equals
					// the account name.
					cmd.szNickName = cmd.szAccounts;
					cmd.szMachineID = m_Config.getMachineID();
					cmd.szMobilePhone = m_Config.getPhoneNum();
					bSucceed = m_PlazaSocket.SendSocketData(NetDefine.MDM_MB_LOGON,
							NetDefine.SUB_MB_REGISTER_ACCOUNTS, cmd);
				}
				if (!bSucceed) {
					AppMain.removeUIMessage(Define.MSG_LOGIN_OPERATE);
					CMD_MB_LogonFailure cmd = new CMD_MB_LogonFailure();
					cmd.lErrorCode = -1;
					cmd.szDescribeString = AppMain
							.getResString(R.string.connect_fail);
					AppMain.sendUIMessage(Define.MSG_NET_REV, NetDefine.MDM_MB_LOGON, NetDefine.SUB_MB_LOGON_FAILURE, cmd);
				}
			}
		};
		register.start();
	}

	/**
	 * Third-party platforms create their token on first use and start that token's login; visitor
	 * login replaces m_LoginInfo with an empty record tagged as visitor and starts the plaza login
	 * at once. Other values do nothing.
	 */
	public void onOtherLogin(int nPlatform) {
		switch (nPlatform) {
		case Define.PLATFORM_SINA:
			if (m_SinaAccessToken == null) {
                m_SinaAccessToken = new SinaAccessToken(AppMain.getInstance());
            }
            m_SinaAccessToken.Login(AppMain.getInstance());
			break;
		case Define.PLATFORM_QQ:
			if (m_QQAccessToken == null) {
                m_QQAccessToken = new QQAccessToken(AppMain.getInstance());
            }
            m_QQAccessToken.Login(AppMain.getInstance());
			break;
		case Define.PLATFORM_RENREN:
			if (m_RenRenAccessToken == null) {
                m_RenRenAccessToken = new RenRenAccessToken(AppMain.getInstance());
            }
			m_RenRenAccessToken.Login(AppMain.getInstance());
			break;
        case Define.PLATFORM_VISITOR:
            m_LoginInfo=new tagAccounts();
            m_LoginInfo.m_nPlatformID=Define.PLATFORM_VISITOR;
            loginPlaza();
            break;
		default:
			break;
		}
	}
	/**
	 * A null item is ignored; otherwise the room is copied into m_tagRoomItem, which
	 * onPrepareLoginRoom must have created, before connecting to its address.
	 */
	public void loginRoom(tagRoomItem item,boolean isCustomDialog) {
		if (item != null) {
			m_tagRoomItem.set(item);
			loginRoom(item.szServerUrl, item.nServerPort, item.szPassword,isCustomDialog);
		}
	}

	/**
	 * Shows the wait dialog unless the caller manages its own, arms the login timeout, and logs on
	 * to the room on a thread. A failed connect or send cancels the timeout and posts a synthetic
	 * room logon failure with code -1.
	 */
	private void loginRoom(final String url, final int nPort,final String szPassword,boolean isCustomDialog) {
		AppMain.sendDelayUIMessage(Define.MSG_LOGIN_OPERATE, 0, 0, null, Define.TIME_LOGIN_OPERATE);
		if (!isCustomDialog) {
            AppMain.onShowDialog(m_Config.getGameName(),
                    AppMain.getResString(R.string.wait), true, false);
        }
		Thread login = new Thread() {
			@Override
			public void run() {
				boolean bSucceed = false;
				if (m_RoomSocket.Connect(url, nPort)) {
					CMD_GR_LogonMobile cmd = new CMD_GR_LogonMobile();
					cmd.nGameID = m_Config.getKindID();
					cmd.lVersion = m_Config.getGameVersion();
					cmd.cbDeviceType = (byte) m_Config.getDeviceType();
					cmd.wBehaviorFlags = 0x121;
					cmd.wPageTableCount = m_Config.getViewCount();
					// The room logon uses the local user ID and the dynamic password from the
					// plaza login, while szPasswordTure carries the room's own password.
					cmd.lUserID = GetMeUserItem().GetUserID();
					cmd.szPassword = m_LoginInfo.m_dynamicPass;
					cmd.szPasswordTure = szPassword;
					cmd.szMachineID = m_Config.getMachineID();
					bSucceed = m_RoomSocket.SendSocketData(NetDefine.MDM_GR_LOGON, NetDefine.SUB_GR_LOGON_MOBILE, cmd);
				}
				if (!bSucceed) {
					AppMain.removeUIMessage(Define.MSG_LOGIN_OPERATE);
					CMD_GR_LogonFailure cmd = new CMD_GR_LogonFailure();
					cmd.lErrorCode = -1;
					cmd.szDescribeString = AppMain
							.getResString(R.string.connect_fail);
					AppMain.sendUIMessage(Define.MSG_NET_REV, NetDefine.MDM_GR_LOGON, NetDefine.SUB_GR_LOGON_FAILURE, cmd);
				}
			}
		};
		login.start();
	}
	public tagRoomItem getTagerRoom(){
		return m_tagRoomItem;
	}
	/**
	 * Listener for update progress; when it is null, confirming the update dialog does nothing and
	 * cancelling ends the app.
	 */
	IUpdateListener m_UpdateListener;
	public void setUpdateListener(IUpdateListener listener){
		this.m_UpdateListener=listener;
	}
	/**
	 * A null or empty description falls back to the default update text. Confirming starts a
	 * background download that reports progress and completion to m_UpdateListener.
	 */
	public void onQueryUpdateApp(String describe) {
		AppMain.onShowAlertDialog(m_Config.getGameName(),describe==null||describe.equals("")?AppMain.getResString(R.string.update):describe, 0,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if(m_UpdateListener!=null){
							m_UpdateListener.onUpdateStart();
							// doInBackground returns null on success or a message describing the
							// failure; onPostExecute turns that into 1 or -1 for the listener.
							AsyncTask<String, Long, String> task = new AsyncTask<String, Long, String>() {
								@Override
								protected String doInBackground(
										String... params) {
									String result = null;
									// Ten seconds, applied only to connecting; reads have no
									// timeout set here.
									int nTimeoutConnection = 1000 * 10;
									boolean isStop = false;
									String szurl = m_Config.getUpdateUrl();
									if (szurl == null||szurl.equals("")) {
										result = "下载路径错误";
										return result;
									}
									
									String sdcardpath = Util.getSdCardPath();
									if (sdcardpath == null) {
										result = "SDCARD获取失败！";
										return result;
									} else {
										// Files are saved under <sdcard>/<game name>/download;
										// only an exception from mkdirs ends the task at this
										// step.
										sdcardpath += "/" + m_Config.getGameName() + "/"+"download";
										File file = new File(sdcardpath);
										if (!file.exists()) {
											result = "创建保存文件夹失败！";
											try {
												file.mkdirs();
											} catch (Exception e) {
												return result;
											}
										}
									}
									
									HttpURLConnection httpConnection = null;
									InputStream inputStream = null;
									FileOutputStream fostream = null;
									try {
										URL url = new URL(szurl); // 构建URL对象
										httpConnection = (HttpURLConnection) url.openConnection();
										httpConnection.setConnectTimeout(nTimeoutConnection);
										// getInputStream already opens the connection, so the
										// later connect() adds nothing.
										inputStream = httpConnection.getInputStream();
										if (inputStream == null) {
											result = "输入流创建失败！";
											return result;
										}
										httpConnection.connect();
										int responseCode = httpConnection.getResponseCode();
										if (responseCode >= 400) {
											result = "获取下载信息失败！";
											return result;
										}
										// An unknown length comes back as -1 and, like 0, fails
										// the check below; the first progress report (0, total) is
										// sent before that check.
										long lTotalLenght = httpConnection
												.getContentLength();
										publishProgress(new Long[] { 0L,
												lTotalLenght });
										Util.d(TAG,"下载文件长度-" + lTotalLenght);
										if (lTotalLenght <= 0) {
											result = "获取文件长度失败";
											return result;
										}
										String szname = Util.getFileName(httpConnection);
										Util.d(TAG,"下载文件名-" + szname);
										if (szname == null || szname.equals("")) {
											result = "获取下载文件名失败";
											return result;
										}
										// Takes the text after the last dot, lower-cased:
										// "game.APK" gives "apk". A name with no dot keeps the
										// whole name and fails the apk test.
										String end = szname.substring(
												szname.lastIndexOf(".") + 1,
												szname.length()).toLowerCase();
										if (end == null || !end.equals("apk")) {
											result = "获取下载文件类型不符合";
											return result;
										}
										File saveDir = new File(sdcardpath);
										File target = new File(saveDir, szname);
										// The resolved path must lie inside the download folder; a
										// name like "../x.apk" resolves outside it and is
										// rejected.
										if (!target.getCanonicalPath().startsWith(
												saveDir.getCanonicalPath() + File.separator)) {
											result = "获取下载文件名失败";
											return result;
										}
										// Set before writing begins so onOpenUpdateFile can open
										// the file afterwards.
										SaveFile = target;
										fostream = new FileOutputStream(SaveFile);
										long lCurrentLenght = 0;
										byte buffer[] = new byte[1024000];
										// isStop is never set here, so the loop ends when read
										// returns 0 or -1 at end of stream, and each chunk
										// publishes progress.
										while (!isStop) {
											if (inputStream == null
													|| fostream == null) {
												break;
											}
											int numRead = inputStream
													.read(buffer);
											if (numRead <= 0) {
												break;
											}
											fostream.write(buffer, 0, numRead);
											if (lTotalLenght != 0) {
												lCurrentLenght += numRead;
												publishProgress(new Long[] {lCurrentLenght,lTotalLenght });
												Util.d(TAG,"lTotalLenght:"+ lTotalLenght + "#lCurrentLenght:"+ lCurrentLenght+ "#numRead"+ numRead);
											}
										}
										httpConnection.disconnect();
										fostream.close();
										inputStream.close();
										result = null;
									} catch (MalformedURLException e) {
										result = "连接失败！";
										e.printStackTrace();
									} catch (IOException e) {
										result = "连接失败！";
										e.printStackTrace();
									} finally {
										try {
											if (fostream != null) fostream.close();
											if (inputStream != null) inputStream.close();
										} catch (IOException e) {
											e.printStackTrace();
										}
										if (httpConnection != null) httpConnection.disconnect();
									}
									return result;
								}

								@Override
								protected void onProgressUpdate(
										Long... values) {
									// values[0] is bytes written so far and values[1] the total
									// length; this runs on the UI thread.
									m_UpdateListener.onUpdating(values[0],values[1]);
								}

								@Override
								protected void onPostExecute(String result) {
									m_UpdateListener.onUpdateComplete(result==null?1:-1, result);
								}

							};
							task.execute("");
						}
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if(m_UpdateListener!=null){
							m_UpdateListener.onUpdateCancel();
						}else{
							// Without a listener, declining the update shuts the app down.
							AppMain.instance.onDestroy();
						}
					}
				});
	}
	File SaveFile;
	/**
	 * Visitors get a toast only. Otherwise an 8-second MSG_BASEINSURE timeout and dialog are armed
	 * and an empty load request goes over a new plaza connection.
	 */
	public void queryBaseInsure() {
		if(m_LoginInfo.m_nPlatformID==Define.PLATFORM_VISITOR){
            AppMain.onToastMsg(AppMain.getResString(R.string.vistor_error_able));
        }else {
            AppMain.sendDelayUIMessage(Define.MSG_BASEINSURE, 0, 0, null, 8000L);
            AppMain.onShowDialog(m_Config.getGameName(), "正在获取低保信息!", false,
                    false);
            new Thread() {
                @Override
                public void run() {
                    if (m_PlazaSocket.Connect(m_Config.getPlazaLoginUrl(),
                            m_Config.getPlazaLoginPort())) {
                        m_PlazaSocket.SendSocketData(NetDefine.MDM_GP_USER_SERVICE, NetDefine.SUB_GP_BASEENSURE_LOAD);
                    }
                }
            }.start();
        }
	}
	/**
	 * Claims the allowance with user ID, login password and machine ID, using the same timeout
	 * pattern as queryBaseInsure; the thread needs the local user item.
	 */
	public void getBaseInsure() {
		if(m_LoginInfo.m_nPlatformID==Define.PLATFORM_VISITOR){
			AppMain.onToastMsg(AppMain.getResString(R.string.vistor_error_able));
		}else {
			AppMain.sendDelayUIMessage(Define.MSG_BASEINSURE, 0, 0, null, 8000L);
			AppMain.onShowDialog(m_Config.getGameName(), "正在领取低保", false,false);
			new Thread() {
				@Override
				public void run() {
					if (m_PlazaSocket.Connect(m_Config.getPlazaLoginUrl(),
							m_Config.getPlazaLoginPort())) {
						IClientUserItem MyItem = GetMeUserItem();
						CMD_GP_BaseEnsureTake cmd = new CMD_GP_BaseEnsureTake();
						cmd.dwUserID = MyItem.GetUserID();
						cmd.szPassWord = m_LoginInfo.m_szPass;
						cmd.szMachineID = getConfig().getMachineID();
						m_PlazaSocket.SendSocketData(NetDefine.MDM_GP_USER_SERVICE, NetDefine.SUB_GP_BASEENSURE_TAKE, cmd);
					}
				}
			}.start();
		}
	}
	/**
	 * Sends the check-in on a fresh plaza connection behind an 8-second MSG_CHECKINFO timeout; a
	 * failed connect sends nothing and the timeout remains the only result.
	 */
	public void CheckIn() {
		if(m_LoginInfo.m_nPlatformID==Define.PLATFORM_VISITOR){
			AppMain.onToastMsg(AppMain.getResString(R.string.vistor_error_able));
		}else {
			AppMain.sendDelayUIMessage(Define.MSG_CHECKINFO, 0, 0, null, 8000L);
			AppMain.onShowDialog(m_Config.getGameName(), "正在签到,请稍候!", false,false);
			Thread checkIn = new Thread() {
				@Override
				public void run() {
					if (m_PlazaSocket.Connect(m_Config.getPlazaLoginUrl(),
							m_Config.getPlazaLoginPort())) {
						IClientUserItem MyItem = GetMeUserItem();
						CMD_GP_CheckInDone cmd = new CMD_GP_CheckInDone();
						cmd.dwUserID = MyItem.GetUserID();
						cmd.szPassWord = m_LoginInfo.m_szPass;
						cmd.szMachineID = getConfig().getMachineID();
						m_PlazaSocket.SendSocketData(NetDefine.MDM_GP_USER_SERVICE, NetDefine.SUB_GP_CHECKIN_DONE, cmd);
					}
				}
			};
			checkIn.start();
		}
	}
	/**
	 * Unlike CheckIn, this query sends only user ID and password, with no machine ID.
	 */
	public void QueryCheckinInfo() {
		if(m_LoginInfo.m_nPlatformID==Define.PLATFORM_VISITOR){
			AppMain.onToastMsg(AppMain.getResString(R.string.vistor_error_able));
		}else {
			AppMain.sendDelayUIMessage(Define.MSG_QUERYCHECKINFO, 0, 0, null, 8000L);
			AppMain.onShowDialog(m_Config.getGameName(), "正在获取签到信息,请稍候!",
					false, false);
			Thread queryCheckIn = new Thread() {
				@Override
				public void run() {
					if (m_PlazaSocket.Connect(m_Config.getPlazaLoginUrl(),
							m_Config.getPlazaLoginPort())) {
						IClientUserItem MyItem = GetMeUserItem();
						CMD_GP_CheckInQueryInfo cmd = new CMD_GP_CheckInQueryInfo();
						cmd.dwUserID = MyItem.GetUserID();
						cmd.szPassWord = m_LoginInfo.m_szPass;
						m_PlazaSocket.SendSocketData(NetDefine.MDM_GP_USER_SERVICE, NetDefine.SUB_GP_CHECKIN_QUERY, cmd);
					}
				}
			};
			queryCheckIn.start();
		}
	}
	/**
	 * Requests level information with user ID, password and machine ID behind an 8-second
	 * MSG_QUERYLEVEL_CHECK timeout.
	 */
	public void QueryLevelInfo() {
		if(m_LoginInfo.m_nPlatformID==Define.PLATFORM_VISITOR){
			AppMain.onToastMsg(AppMain.getResString(R.string.vistor_error_able));
		}else {
			AppMain.sendDelayUIMessage(Define.MSG_QUERYLEVEL_CHECK, 0, 0, null, 8000L);
			AppMain.onShowDialog(m_Config.getGameName(), "正在获取等级信息,请稍候!",
					false, false);
			Thread queryLevel = new Thread() {
				@Override
				public void run() {
					if (m_PlazaSocket.Connect(m_Config.getPlazaLoginUrl(),
							m_Config.getPlazaLoginPort())) {
						IClientUserItem MyItem = GetMeUserItem();
						CMD_GP_GrowLevelQueryInfo cmd = new CMD_GP_GrowLevelQueryInfo();
						cmd.lUserID = MyItem.GetUserID();
						cmd.szPassWord = m_LoginInfo.m_szPass;
						cmd.szMachineID = m_Config.getMachineID();
						m_PlazaSocket.SendSocketData(NetDefine.MDM_GP_USER_SERVICE, NetDefine.SUB_GP_GROWLEVEL_QUERY, cmd);
					}
				}
			};
			queryLevel.start();
		}
	}
	/**
	 * A connected room socket in a gold or match room sends the bank query there at once on the
	 * caller's thread. Otherwise it goes through the plaza on a thread. cbActivityGame is 1 when
	 * the user status is above US_FREE, and the login password fills the insure password field.
	 */
	public void ModifyUserScore() {
		if(m_LoginInfo.m_nPlatformID==Define.PLATFORM_VISITOR){
			AppMain.onToastMsg(AppMain.getResString(R.string.vistor_error_able));
		}else {
			AppMain.sendDelayUIMessage(Define.MSG_SCORE_OPERATE, 0, 0, null, 8000L);
			AppMain.onShowDialog(m_Config.getGameName(), AppMain.getResString(R.string.wait), false, false);
            if (m_RoomSocket.isServe() && ((nRoomType & Define.GAME_GENRE_GOLD) != 0 || (nRoomType & Define.GAME_GENRE_MATCH) != 0)) {
                CMD_GR_C_QueryInsureInfoRequest cmd = new CMD_GR_C_QueryInsureInfoRequest();
                cmd.cbActivityGame = (byte) (GetMeUserItem().GetUserStatus() > Define.US_FREE ? 0x01 : 0x00);
                cmd.szInsurePass = getLoginInfo().m_szPass;
                m_RoomSocket.SendSocketData(NetDefine.MDM_GR_INSURE, NetDefine.SUB_GR_QUERY_INSURE_INFO, cmd);
            } else {
                Thread score = new Thread() {
                    @Override
                    public void run() {
                        if (m_PlazaSocket.Connect(m_Config.getPlazaLoginUrl(),
                                m_Config.getPlazaLoginPort())) {
                            IClientUserItem MyItem = GetMeUserItem();
                            if (MyItem != null) {
                                CMD_GP_QueryInsureInfo cmd = new CMD_GP_QueryInsureInfo();
                                cmd.lUserID = MyItem.GetUserID();
                                cmd.szPassWord = m_LoginInfo.m_szPass;
                                m_PlazaSocket.SendSocketData(NetDefine.MDM_GP_USER_SERVICE, NetDefine.SUB_GP_QUERY_INSURE_INFO, cmd);
                            }
                        }
                    }
                };
                score.start();
            }
		}
	}

	/**
	 * Shows the confirmation for a pending transfer using lTransferScore and szInsurePass cached
	 * by the last TransferScore call. Confirming calls TransferScore with ifById false, which
	 * performs the transfer.
	 */
	public void QueryTransferScore(String toNickname,long targetId){
		AppMain.onDismissProgressDialog();
		szNickName = toNickname;
		AppMain.onShowAlertDialog(m_Config.getGameName(), AppMain.getResString(R.string.transfer_tip_00)
				+ toNickname
				+ AppMain.getResString(R.string.transfer_tip_01)
				+ targetId
				+ AppMain.getResString(R.string.transfer_tip_02)
				+ this.lTransferScore
				+AppMain.getResString(R.string.transfer_tip_03), 0,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						TransferScore(lTransferScore,szInsurePass,szNickName,false);
					}
				},
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
	}
	/**
	 * Visitors get a toast. Otherwise the score and bank password are cached for
	 * QueryTransferScore. ifById true only looks up the target user; false performs the transfer.
	 * Both choose room or plaza the same way as ModifyUserScore.
	 */
	public void TransferScore(long score,String insurepass,String szTag,boolean ifById) {
		if(m_LoginInfo.m_nPlatformID==Define.PLATFORM_VISITOR){
			AppMain.onToastMsg(AppMain.getResString(R.string.vistor_error_able));
		}else {
			szInsurePass =insurepass;
			lTransferScore = score;
			if(ifById){
				// The room lookup arms no timeout and shows no dialog; only the plaza lookup below
				// does.
				if (m_RoomSocket.isServe() && ((nRoomType & Define.GAME_GENRE_GOLD) != 0 || (nRoomType & Define.GAME_GENRE_MATCH) != 0)) {
					CMD_GR_C_QueryUserInfoRequest cmd = new CMD_GR_C_QueryUserInfoRequest();
					cmd.cbActivityGame = (byte) (GetMeUserItem().GetUserStatus() > Define.US_FREE ? 0x01 : 0x00);
					cmd.cbByNickName = 0;
					cmd.szNickName = szTag;
					m_RoomSocket.SendSocketData(NetDefine.MDM_GR_INSURE, NetDefine.SUB_GR_QUERY_USER_INFO_REQUEST, cmd);
				} else {
					CMD_GP_QueryUserInfoRequest cmd = new CMD_GP_QueryUserInfoRequest();
					cmd.cbByNickName = 0;
					cmd.szAccounts = szTag;
					AppMain.sendDelayUIMessage(Define.MSG_SCORE_OPERATE, 0, 0, null, 8000L);
					AppMain.onShowDialog(m_Config.getGameName(), AppMain.getResString(R.string.wait), true, false);
					Thread transferscore = new Thread() {
						@Override
						public void run() {
							if (m_PlazaSocket.Connect(m_Config.getPlazaLoginUrl(),
									m_Config.getPlazaLoginPort())) {
								m_PlazaSocket.SendSocketData(NetDefine.MDM_GP_USER_SERVICE, NetDefine.SUB_GP_QUERY_USER_INFO_REQUEST, cmd);
							}
						}
					};
					transferscore.start();
				}
			}else{
				AppMain.sendDelayUIMessage(Define.MSG_SCORE_OPERATE, 0, 0, null, 8000L);
				AppMain.onShowDialog(m_Config.getGameName(), AppMain.getResString(R.string.wait), true, false);
				if (m_RoomSocket.isServe() && ((nRoomType & Define.GAME_GENRE_GOLD) != 0 || (nRoomType & Define.GAME_GENRE_MATCH) != 0)) {
					CMD_GR_C_TransferScoreRequest cmd = new CMD_GR_C_TransferScoreRequest();
					cmd.cbActivityGame = (byte) (GetMeUserItem().GetUserStatus() > Define.US_FREE ? 0x01 : 0x00);
					cmd.lTransferScore = score;
					cmd.szInsurePass = insurepass;
					cmd.szAccounts = szTag;
					// The remark is the fixed text "abcd" on both routes.
					cmd.szTransRemark = "abcd";
					m_RoomSocket.SendSocketData(NetDefine.MDM_GR_INSURE, NetDefine.SUB_GR_TRANSFER_SCORE_REQUEST, cmd);	
				}else{
					CMD_GP_UserTransferScore cmd = new CMD_GP_UserTransferScore();
					cmd.dwUserID = GetMeUserItem().GetUserID();
					cmd.lTransferScore = score;
					cmd.szPassWord = insurepass;
					cmd.szNickName = szTag;
					cmd.szMachineID =m_Config.getMachineID();
					cmd.szTransRemark = "abcd";
					Thread transferscore = new Thread() {
						@Override
						public void run() {
							if (m_PlazaSocket.Connect(m_Config.getPlazaLoginUrl(),
									m_Config.getPlazaLoginPort())) {
								m_PlazaSocket.SendSocketData(NetDefine.MDM_GP_USER_SERVICE, NetDefine.SUB_GP_USER_TRANSFER_SCORE, cmd);
							}
						}
					};
					transferscore.start();
				}
			}
		}
	}
	/**
	 * No visitor check here. The plaza command is built up front with the login record's user ID,
	 * while the room command uses the user item's ID.
	 */
	public void openBankPlaza(String passWord) {
		AppMain.sendDelayUIMessage(Define.MSG_SCORE_OPERATE, 0, 0, null, 8000L);
		AppMain.onShowDialog(m_Config.getGameName(), AppMain.getResString(R.string.wait), true, false);
		final CMD_GP_UserEnableInsure cmd = new CMD_GP_UserEnableInsure();
		cmd.dwUserID = this.getLoginInfo().m_lUserId;
		cmd.szLogonPass = this.getLoginInfo().m_szPass;
		cmd.szInsurePass = passWord;
		cmd.szMachineID = this.getConfig().getMachineID();
		if (m_RoomSocket.isServe() && ((nRoomType & Define.GAME_GENRE_GOLD) != 0 || (nRoomType & Define.GAME_GENRE_MATCH) != 0)) {
			CMD_GR_C_EnableInsureRequest roomCmd = new CMD_GR_C_EnableInsureRequest();
			roomCmd.cbActivityGame = (byte) (GetMeUserItem().GetUserStatus() > Define.US_FREE ? 0x01 : 0x00);
			roomCmd.dwUserID = GetMeUserItem().GetUserID();
			roomCmd.szInsurePass = passWord;
			roomCmd.szLogonPass = m_LoginInfo.m_szPass;
			roomCmd.szMachineID = m_Config.getMachineID();
			m_RoomSocket.SendSocketData(NetDefine.MDM_GR_INSURE, NetDefine.SUB_GR_ENABLE_INSURE_REQUEST, roomCmd);
		} else {
			Thread open = new Thread() {
				@Override
				public void run() {
					if (m_PlazaSocket.Connect(m_Config.getPlazaLoginUrl(),
							m_Config.getPlazaLoginPort())) {
						m_PlazaSocket.SendSocketData(NetDefine.MDM_GP_USER_SERVICE, NetDefine.SUB_GP_USER_ENABLE_INSURE, cmd);
					}
				}
			};
			open.start();
		}
	}
	/**
	 * Withdraws score with the bank password given; room or plaza is chosen as in ModifyUserScore,
	 * behind the same 8-second MSG_SCORE_OPERATE timeout.
	 */
	public void Takescore(long score,String password) {
		if(m_LoginInfo.m_nPlatformID==Define.PLATFORM_VISITOR){
			AppMain.onToastMsg(AppMain.getResString(R.string.vistor_error_able));
		}else {
			AppMain.sendDelayUIMessage(Define.MSG_SCORE_OPERATE, 0, 0, null, 8000L);
			AppMain.onShowDialog(m_Config.getGameName(), AppMain.getResString(R.string.wait), true, false);
			if (m_RoomSocket.isServe() && ((nRoomType & Define.GAME_GENRE_GOLD) != 0 || (nRoomType & Define.GAME_GENRE_MATCH) != 0)) {
				CMD_GR_C_TakeScoreRequest cmd = new CMD_GR_C_TakeScoreRequest();
				cmd.lTakeScore = score;
				cmd.cbActivityGame = (byte) (GetMeUserItem().GetUserStatus() > Define.US_FREE ? 0x01 : 0x00);
				cmd.szInsurePass = password;
				m_RoomSocket.SendSocketData(NetDefine.MDM_GR_INSURE, NetDefine.SUB_GR_TAKE_SCORE_REQUEST, cmd);
			} else {
				CMD_GP_UserTakeScore cmd = new CMD_GP_UserTakeScore();
				cmd.dwUserID = GetMeUserItem().GetUserID();
				cmd.lTakeScore = score;
				cmd.szPassWord = password;
				cmd.szMachineID = m_Config.getMachineID();
				Thread takescore = new Thread() {
					@Override
					public void run() {
						if (m_PlazaSocket.Connect(m_Config.getPlazaLoginUrl(),m_Config.getPlazaLoginPort())) {
							m_PlazaSocket.SendSocketData(NetDefine.MDM_GP_USER_SERVICE, NetDefine.SUB_GP_USER_TAKE_SCORE, cmd);
						}
					}
				};
				takescore.start();
			}
		}
	}
	/**
	 * Deposits need no password on either route; the plaza command carries user ID, amount and
	 * machine ID.
	 */
	public void SaveScore(long score) {
		if(m_LoginInfo.m_nPlatformID==Define.PLATFORM_VISITOR){
			AppMain.onToastMsg(AppMain.getResString(R.string.vistor_error_able));
		}else {
			AppMain.sendDelayUIMessage(Define.MSG_SCORE_OPERATE, 0, 0, null, 8000L);
			AppMain.onShowDialog(m_Config.getGameName(), AppMain.getResString(R.string.wait), true, false);
			if (m_RoomSocket.isServe() && ((nRoomType & Define.GAME_GENRE_GOLD) != 0 || (nRoomType & Define.GAME_GENRE_MATCH) != 0)) {
				CMD_GR_C_SaveScoreRequest cmd = new CMD_GR_C_SaveScoreRequest();
				cmd.cbActivityGame = (byte) (GetMeUserItem().GetUserStatus() > Define.US_FREE ? 0x01 : 0x00);
				cmd.lSaveScore = score;
				m_RoomSocket.SendSocketData(NetDefine.MDM_GR_INSURE, NetDefine.SUB_GR_SAVE_SCORE_REQUEST, cmd);		
			} else {
				CMD_GP_UserSaveScore cmd = new CMD_GP_UserSaveScore();
				cmd.dwUserID = GetMeUserItem().GetUserID();
				cmd.lSaveScore = score;
				cmd.szMachineID =m_Config.getMachineID();
				Thread savescore = new Thread() {
					@Override
					public void run() {
						if (m_PlazaSocket.Connect(m_Config.getPlazaLoginUrl(),
								m_Config.getPlazaLoginPort())) {
							m_PlazaSocket.SendSocketData(NetDefine.MDM_GP_USER_SERVICE, NetDefine.SUB_GP_USER_SAVE_SCORE, cmd);
						}
					}
				};
				savescore.start();
			}
		}
	}
	/**
	 * Only accounts with a non-empty account name on non-third-party platforms may send feedback.
	 * The message is posted form-encoded in UTF-8 as p1 (account) and p2 (text). No timeout is
	 * armed, so the result message is the only reply.
	 */
	public void onFeedBack(final String msg) {
		if(m_LoginInfo.m_nPlatformID==Define.PLATFORM_VISITOR){
			AppMain.onToastMsg(AppMain.getResString(R.string.vistor_error_able));
		}else {

            if (m_LoginInfo.m_nPlatformID==Define.PLATFORM_QQ||m_LoginInfo.m_nPlatformID==Define.PLATFORM_RENREN||m_LoginInfo.m_nPlatformID==Define.PLATFORM_SINA){
                AppMain.onToastMsg(AppMain.getResString(R.string.platform_error_00));
            }else {
                final String account = m_LoginInfo.m_szAccounts;
                if (account != null && !account.equals("")) {
                    AppMain.onShowDialog(
                            m_Config.getGameName(),
                            AppMain.getResString(R.string.wait),
                            true, false);
                    Thread feedback = new Thread() {
                        @Override
                        public void run() {
                            HttpPost post = new HttpPost(
                                    m_Config.getFeedBackUrl());
                            List<NameValuePair> paramslist = new ArrayList<NameValuePair>();
                            paramslist.add(new BasicNameValuePair("p1",account));
                            paramslist.add(new BasicNameValuePair("p2",msg));
                            String szResult = "";
                            try {
                                post.setEntity(new UrlEncodedFormEntity(paramslist, "utf-8"));
                                HttpResponse response = new DefaultHttpClient().execute(post);
                                if (response.getStatusLine().getStatusCode() == 200) {
                                    szResult = EntityUtils.toString(response.getEntity());
                                }
                            } catch (Exception e) {
                                szResult = "";
                                e.printStackTrace();
                            }
                            tagFeedBackInfo info = new tagFeedBackInfo();
                            info.szAccount = account;
                            info.szMsg = msg;
                            int nResult;
                            // An empty reply, a non-200 status, an exception or a body that is not
                            // an integer all give status 1; a body of "0" gives 0.
                            if (szResult == null || szResult.equals("")) {
                                nResult = 1;
                            } else {
                                try {
                                    nResult = Integer.parseInt(szResult.trim());
                                } catch (NumberFormatException e) {
                                    nResult = 1;
                                }
                            }
                            info.nStatus = nResult;
                            AppMain.sendUIMessage(Define.MSG_FEEDBACK_RESULT, 0, 0,
                                    info);
                        }
                    };
                    feedback.start();
                } else {
                    AppMain.onToastMsg(AppMain
                            .getResString(R.string.error_getaccount_fail), Toast.LENGTH_SHORT);
                }
            }
		}
	}
	/**
	 * Bank parameters stored here only hold values given by the server-side handlers; nothing in
	 * this class reads them.
	 */
	public void setTransferPrerequisite(long lTransferPrerequisite){
		this.lTransferPrerequisite=lTransferPrerequisite;
	}
	public void setRevenueTransfer(int wRevenueTransfer){
		this.wRevenueTransfer=wRevenueTransfer;
	}
	public void setRevenueTake(int wRevenueTake){
		this.wRevenueTake=wRevenueTake;
	}
	public long getTransferPrerequisite(){
		return this.lTransferPrerequisite;
	}
	public int getRevenueTransfer(){
		return this.wRevenueTransfer;
	}
	public int getRevenueTake(){
		return this.wRevenueTake;
	}

	/**
	 * Sets a built-in face by ID, behind a MSG_USER_SERVICE timeout; a missing user item after
	 * connecting sends nothing.
	 */
	public void onUpLoadSystemFace(final int faceid) {
		if(getLoginInfo().m_nPlatformID==Define.PLATFORM_VISITOR){
			AppMain.onToastMsg(AppMain.getResString(R.string.vistor_error_able));
		}else {
			AppMain.sendDelayUIMessage(Define.MSG_USER_SERVICE, 0, 0, null, Define.TIME_USER_SERVICE);
			AppMain.onShowDialog(m_Config.getGameName(), AppMain.getResString(R.string.wait), true, false);
			Thread upload = new Thread() {
				@Override
				public void run() {
					if (m_PlazaSocket.Connect(m_Config.getPlazaLoginUrl(),
							m_Config.getPlazaLoginPort())) {
						IClientUserItem MyItem = GetMeUserItem();
						if (MyItem != null) {
							CMD_GP_SystemFaceInfo cmd = new CMD_GP_SystemFaceInfo();
							cmd.wFaceID = faceid;
							cmd.dwUserID = MyItem.GetUserID();
							cmd.szMachineID = m_Config.getMachineID();
							cmd.szPassword = m_LoginInfo.m_szPass;
							m_PlazaSocket.SendSocketData(NetDefine.MDM_GP_USER_SERVICE, NetDefine.SUB_GP_SYSTEM_FACE_INFO, cmd);
						}
					}
				}
			};
			upload.start();
		}
	}

	/**
	 * Reads the bitmap on a background thread, so it must not be recycled meanwhile and must be at
	 * least 48 by 48, since getPixel throws outside its bounds.
	 */
	public void onUpLoadCustomFace(final Bitmap bm) {
		if(getLoginInfo().m_nPlatformID==Define.PLATFORM_VISITOR){
			AppMain.onToastMsg(AppMain.getResString(R.string.vistor_error_able));
		}else {
			AppMain.sendDelayUIMessage(Define.MSG_USER_SERVICE, 0, 0, null, Define.TIME_USER_SERVICE);
			AppMain.onShowDialog(m_Config.getGameName(), AppMain.getResString(R.string.wait), true, false);
			Thread upload = new Thread() {
				@Override
				public void run() {
					if (m_PlazaSocket.Connect(m_Config.getPlazaLoginUrl(),
							m_Config.getPlazaLoginPort())) {
						IClientUserItem MyItem = GetMeUserItem();
						if (MyItem != null) {
							CMD_GP_CustomFaceInfo cmd = new CMD_GP_CustomFaceInfo();
							cmd.lUserID = MyItem.GetUserID();
							cmd.szMachineID = m_Config.getMachineID();
							cmd.szPassWord = m_LoginInfo.m_szPass;
							// 48x48 face pixels, row by row
							for (int i = 0; i < 48; i++) {
								for (int j = 0; j < 48; j++) {
									// Row i is y and column j is x, so the pixel at x=5, y=2 goes
									// to index 2*48+5 = 101; each value is a packed ARGB int.
									cmd.dwCustomFace[i * 48 + j] = bm
											.getPixel(j, i);
								}
							}
							m_PlazaSocket.SendSocketData(NetDefine.MDM_GP_USER_SERVICE, NetDefine.SUB_GP_CUSTOM_FACE_INFO, cmd);
						}
					}
				}
			};
			upload.start();
		}
	}

	/**
	 * Sends gender and nickname with the login password; the change only reaches the server if the
	 * plaza connects and the user item exists.
	 */
	public void onUpLoadUserInfo(final byte cbGender, final String szNickName) {
		if(getLoginInfo().m_nPlatformID==Define.PLATFORM_VISITOR){
			AppMain.onToastMsg(AppMain.getResString(R.string.vistor_error_able));
		}else {
			AppMain.sendDelayUIMessage(Define.MSG_USER_SERVICE, 0, 0, null, Define.TIME_USER_SERVICE);
			AppMain.onShowDialog(m_Config.getGameName(), AppMain.getResString(R.string.wait), true, false);
			Thread upload = new Thread() {
				@Override
				public void run() {
					if (m_PlazaSocket.Connect(m_Config.getPlazaLoginUrl(),m_Config.getPlazaLoginPort())) {
						IClientUserItem MyItem = GetMeUserItem();
						if (MyItem != null) {
							CMD_GP_ModifyIndividual cmd = new CMD_GP_ModifyIndividual();
							cmd.dwUserID = MyItem.GetUserID();
							cmd.cbGender = cbGender;
							cmd.szPassword = m_LoginInfo.m_szPass;
							cmd.szNickName = szNickName;
							m_PlazaSocket.SendSocketData(NetDefine.MDM_GP_USER_SERVICE, NetDefine.SUB_GP_MODIFY_INDIVIDUAL, cmd);
						}
					}
				}
			};
			upload.start();
		}
	}

	/**
	 * Visitors and platform IDs above PLATFORM_ACCOUNT are refused, which relies on the numeric
	 * order of the platform constants. The old password is checked locally against m_szPass. The
	 * new one must be at least 6 characters, differ from the old and match the confirmation. The
	 * return value is true only when the request thread is started, not when the server accepts
	 * it.
	 */
	public boolean onUpLoadLogonPass(final String scrPassword,
			final String desPassWord, String confirmStr) {
		boolean success=false;
		if(getLoginInfo().m_nPlatformID==Define.PLATFORM_VISITOR){
			AppMain.onToastMsg(AppMain.getResString(R.string.vistor_error_able));
		}else  if(getLoginInfo().m_nPlatformID> Define.PLATFORM_ACCOUNT){
			AppMain.onToastMsg(AppMain.getResString(R.string.other_error_able));
		}else {
			if (scrPassword.equals("")) {
				AppMain.onToastMsg("请输入原登录密码");
			} else {
				if (!getLoginInfo().m_szPass.equals(scrPassword)) {
					AppMain.onToastMsg("原登录密码错误，请重新输入");
				} else if (desPassWord.equals("")) {
					AppMain.onToastMsg("请输入新登录密码");
				} else if (desPassWord.length() < 6) {
					AppMain.onToastMsg("密码最少需6位");
				} else if (scrPassword.equals(desPassWord)) {
					AppMain.onToastMsg("新密码不能与原密码一样!");
				} else if (confirmStr.equals("")) {
					AppMain.onToastMsg("请输入确认密码");
				} else if (!desPassWord.equals(confirmStr)) {
					AppMain.onToastMsg("两次输入密码不一致");
				} else {
					AppMain.sendDelayUIMessage(Define.MSG_USER_SERVICE, 0, 0, null, Define.TIME_USER_SERVICE);
					AppMain.onShowDialog(m_Config.getGameName(), AppMain.getResString(R.string.wait), true, false);
					Thread upload = new Thread() {
						@Override
						public void run() {
							if (m_PlazaSocket.Connect(m_Config.getPlazaLoginUrl(),
									m_Config.getPlazaLoginPort())) {
								IClientUserItem MyItem = GetMeUserItem();
								if (MyItem != null) {
									CMD_GP_ModifyLogonPass cmd = new CMD_GP_ModifyLogonPass();
									cmd.dwUserID = MyItem.GetUserID();
									cmd.szDesPassword = desPassWord;
									cmd.szScrPassword = scrPassword;
									m_PlazaSocket.SendSocketData(NetDefine.MDM_GP_USER_SERVICE, NetDefine.SUB_GP_MODIFY_LOGON_PASS, cmd);
								}
							}
						}
					};
					upload.start();
					success=true;
				}
			}
		}
		return success;
	}

	/**
	 * Same validation chain as the logon password, but third-party accounts are allowed and the
	 * old bank password is not checked locally, since it is not stored.
	 */
	public boolean onUpLoadInsurePass(final String scrPassword,
			final String desPassWord, String confirmStr) {
		boolean success=false;
		if(getLoginInfo().m_nPlatformID==Define.PLATFORM_VISITOR){
			AppMain.onToastMsg(AppMain.getResString(R.string.vistor_error_able));
		}else if (scrPassword.equals("")) {
			AppMain.onToastMsg("请输入原银行密码");
		}else if (desPassWord.equals("")) {
			AppMain.onToastMsg("请输入新银行密码");
		} else if (desPassWord.length() < 6) {
			AppMain.onToastMsg("密码最少需6位");
		} else if (scrPassword.equals(desPassWord)) {
			AppMain.onToastMsg("新密码不能与原密码一样!");
		} else if (confirmStr.equals("")) {
			AppMain.onToastMsg("请输入确认密码");
		} else if (!desPassWord.equals(confirmStr)) {
			AppMain. onToastMsg("两次输入密码不一致");
		} else {
			AppMain.sendDelayUIMessage(Define.MSG_USER_SERVICE, 0, 0, null, Define.TIME_USER_SERVICE);
			AppMain.onShowDialog(m_Config.getGameName(), AppMain.getResString(R.string.wait), true, false);
			Thread upload = new Thread() {
				@Override
				public void run() {
					if (m_PlazaSocket.Connect(m_Config.getPlazaLoginUrl(),
							m_Config.getPlazaLoginPort())) {
						IClientUserItem MyItem = GetMeUserItem();
						if (MyItem != null) {
							CMD_GP_ModifyInsurePass cmd = new CMD_GP_ModifyInsurePass();
							cmd.dwUserID = MyItem.GetUserID();
							cmd.szDesPassword = desPassWord;
							cmd.szScrPassword = scrPassword;
							m_PlazaSocket.SendSocketData(NetDefine.MDM_GP_USER_SERVICE, NetDefine.SUB_GP_MODIFY_INSURE_PASS, cmd);
						}
					}
				}
			};
			upload.start();
			success=true;
		}
		return success;
	}
	/**
	 * Trumpet messages need a gold or match room and a connected room socket; each missing
	 * condition gives its own toast. The request covers the server area, uses opaque black and the
	 * typhon property.
	 */
	public void sendTrumpetMessage(String info) {
		if(getLoginInfo().m_nPlatformID==Define.PLATFORM_VISITOR){
			AppMain.onToastMsg(AppMain.getResString(R.string.vistor_error_able));
		}else {
			if ((nRoomType & Define.GAME_GENRE_GOLD) != 0
					|| (nRoomType & Define.GAME_GENRE_MATCH) != 0) {
				if (m_RoomSocket.isServe()) {
					CMD_GR_C_SendTrumpet cmd = new CMD_GR_C_SendTrumpet();
					cmd.cbRequstArea = (byte) Define.PT_ISSUE_AREA_SERVER;
					cmd.TrumpetColor = 0xff000000;
					cmd.wPropertyIndex = NetDefine.PROPERTY_ID_TYPHON;
					cmd.szTrumpetContent = info;
					m_RoomSocket.SendSocketData(NetDefine.MDM_GR_USER,
							NetDefine.SUB_GR_PROPERTY_TRUMPET, cmd);
				}else{
					AppMain.onToastMsg(AppMain.getResString(R.string.trumpet_error_noconnect));
				}
			}else{
				AppMain.onToastMsg(AppMain.getResString(R.string.error_tips_00));
			}
		}
	}

	/**
	 * Loads a sound through the config under the given ID; games call this for their own sounds.
	 */
	public void LoadGameSound(int raw,int id){
		if(m_Config!=null){
			m_Config.onLoadSound(raw, id);
		}
	}

	public void setQQKeyInfo(String key) {
		if (m_QQAccessToken == null) {
            m_QQAccessToken = new QQAccessToken(AppMain.getInstance());
        }
        m_QQAccessToken.setQQKey(key);
	}

	/**
	 * While the plaza socket is serving, re-arms MSG_VISTOR_CHECK after TIME_VISTOR_CHECK_EX; when
	 * it is not, the check ends with no action.
	 */
	public void onVistorCheck() {
		Thread check=new Thread(){
			@Override
			public void run() {
				if(m_PlazaSocket.IsServe()){
					AppMain.sendDelayUIMessage(Define.MSG_VISTOR_CHECK,Define.TIME_VISTOR_CHECK_EX);
				}else{
					IClientUserItem item=GetMeUserItem();
					if(item!=null&&item.GetUserID()!=0&&m_LoginInfo.m_nPlatformID!=Define.PLATFORM_VISITOR){
					}
				}
			}
		};
		check.start();
	}
	/**
	 * Opens SaveFile, which stays null until an update download has begun.
	 */
	public void onOpenUpdateFile(){
		Util.openFile(SaveFile);
	}

	/**
	 * The three rule checks below test the current lRoomRule bits through Util, so they reflect
	 * the room set by setCurRoomRule.
	 */
	public boolean IsAllowAvertCheatMode() {
		return Util.IsAllowAvertCheatMode(lRoomRule);
	}

	public boolean IsForfendGameRule() {
		return Util.IsForfendGameRule(lRoomRule);
	}

	public boolean IsForfendLockTable() {
		return Util.IsForfendLockTable(lRoomRule);
	}

	/**
	 * Returns false without sending when the room socket is not serving; otherwise it returns the
	 * send result.
	 */
	public boolean PerformSitDown(int table, int chair, String pass) {
		boolean sent = false;
		if (m_RoomSocket.isServe()) {
			{
				CMD_GR_UserSitDown cmd = new CMD_GR_UserSitDown();
				cmd.nTableID = table;
				cmd.nChairID = chair;
				cmd.szPassWord = pass;
				sent = m_RoomSocket.SendSocketData(NetDefine.MDM_GR_USER,
						NetDefine.SUB_GR_USER_SITDOWN, cmd);
			}
		}
		return sent;
	}

	public boolean IsVistor() {

		return m_LoginInfo.m_nPlatformID == Define.PLATFORM_VISITOR;
	}

	public void setMatchFee(long fee) {
		lMatchFee = fee;
	}

	public long getMatchFee() {
		return lMatchFee;
	}

	public void setMatchTotal(long dwTotal) {
		this.lMatchTotal = dwTotal;
	}

	public long getMatchTotal() {
		return this.lMatchTotal;
	}

	public void setMatchWating(long dwWaitting) {
		this.lMatchWating = dwWaitting;
	}

	public long getMatchWating() {
		return this.lMatchWating;
	}

	public int getMatchStatus() {
		return this.nMatchStatus;
	}

	public void setMatchStatus(int status) {
		this.nMatchStatus = status;
	}

	/**
	 * Copies both arrays element by element; a null command keeps the previous description.
	 */
	public void setMatchDes(CMD_GR_MatchDesc cmd) {
		if (cmd != null) {
			szTitle = new String[cmd.szTitle.length];
			szDescribe = new String[cmd.szDescribe.length];
			for (int i = 0; i < cmd.szTitle.length; i++) {
				szTitle[i] = cmd.szTitle[i];
			}
			for (int i = 0; i < cmd.szDescribe.length; i++) {
				szDescribe[i] = cmd.szDescribe[i];
			}
		}
	}

	public String[] getMatchDesTitle() {
		return szTitle;
	}

	public String[] getMatchDesDescribe() {
		return szDescribe;
	}

	/**
	 * Sends a body-less leave request on the room socket.
	 */
	public void LeaveMatch() {
		m_RoomSocket.SendSocketData(NetDefine.MDM_GR_MATCH, NetDefine.SUB_GR_LEAVE_MATCH);
	}

	/**
	 * Sends a sit-down with no table or chair chosen, with no password.
	 */
	public void ApplyMatch() {
		CMD_GR_UserSitDown cmd = new CMD_GR_UserSitDown();
		cmd.nTableID = Define.INVALID_TABLE;
		cmd.nChairID = Define.INVALID_CHAIR;
		m_RoomSocket.SendSocketData(NetDefine.MDM_GR_USER, NetDefine.SUB_GR_USER_SITDOWN, cmd);
	}
	/**
	 * Sends the fee stored by setMatchFee; after onPrepareLoginRoom that is 0 until it is set
	 * again.
	 */
	public void ApplyMatchFee() {
		CMD_GR_MathFee cmd = new CMD_GR_MathFee();
		cmd.lMatchFee = lMatchFee;
		m_RoomSocket.SendSocketData(NetDefine.MDM_GR_MATCH, NetDefine.SUB_GR_MATCH_FEE, cmd);
	}
	/**
	 * ifWait controls only the timeout and dialog. The room route sends the plaza task struct on
	 * the room task channel, and both routes need the local user item.
	 */
	public void LoadTask(boolean ifWait) {
		if(m_LoginInfo.m_nPlatformID==Define.PLATFORM_VISITOR){
			AppMain.onToastMsg(AppMain.getResString(R.string.vistor_error_able));
		}else { 
			if(ifWait){
				AppMain.sendDelayUIMessage(Define.MSG_TASK_OPERATE, 0, 0, null,Define.TIME_TASK_LIST);
				AppMain.onShowDialog(m_Config.getGameName(), AppMain.getResString(R.string.wait), true, false);
			}
			if (m_RoomSocket.isServe() && ((nRoomType & Define.GAME_GENRE_GOLD) != 0 || (nRoomType & Define.GAME_GENRE_MATCH) != 0)) {
				CMD_GP_TaskLoadInfo cmd = new CMD_GP_TaskLoadInfo();
				cmd.dwUserID = GetMeUserItem().GetUserID();
				cmd.szPassword = m_LoginInfo.m_szPass;
				m_RoomSocket.SendSocketData(NetDefine.MDM_GR_TASK, NetDefine.SUB_GR_TASK_LOAD_INFO, cmd);
			} else {
				CMD_GP_TaskLoadInfo cmd=new CMD_GP_TaskLoadInfo();
				cmd.dwUserID = GetMeUserItem().GetUserID();
				cmd.szPassword = m_LoginInfo.m_szPass;
				Thread loadTask = new Thread() {
					@Override
					public void run() {
						if (m_PlazaSocket.Connect(m_Config.getPlazaLoginUrl(),
								m_Config.getPlazaLoginPort())) {
							m_PlazaSocket.SendSocketData(NetDefine.MDM_GP_USER_SERVICE,NetDefine.SUB_GP_TASK_LOAD, cmd);
						}
					}
				};
				loadTask.start();
			}
		}
	}
	/**
	 * Accepts a task, room or plaza as in ModifyUserScore, behind a 10-second MSG_TASK_TAKE
	 * timeout that TakeReward shares.
	 */
	public void TakeTask(int wTaskID) {
		AppMain.sendDelayUIMessage(Define.MSG_TASK_TAKE, 0, 0, null,10000L);
		AppMain.onShowDialog(m_Config.getGameName(),AppMain.getResString(R.string.wait), true, false);
		if (m_RoomSocket.isServe() && ((nRoomType & Define.GAME_GENRE_GOLD) != 0 || (nRoomType & Define.GAME_GENRE_MATCH) != 0)) {
			CMD_GP_TaskTake cmd = new CMD_GP_TaskTake();
			cmd.wTaskID = wTaskID;
			cmd.dwUserID = GetMeUserItem().GetUserID();
			cmd.szPassword = m_LoginInfo.m_szPass;
			cmd.szMachineID=m_Config.getMachineID();
			m_RoomSocket.SendSocketData(NetDefine.MDM_GR_TASK, NetDefine.SUB_GR_TASK_TAKE, cmd);
		} else {
			final CMD_GP_TaskTake cmd = new CMD_GP_TaskTake();
			cmd.wTaskID = wTaskID;
			cmd.dwUserID = GetMeUserItem().GetUserID();
			cmd.szPassword = m_LoginInfo.m_szPass;
			cmd.szMachineID=m_Config.getMachineID();
			Thread takeTask=new Thread(){
				@Override
				public void run() {
					if (m_PlazaSocket.Connect(m_Config.getPlazaLoginUrl(),
							m_Config.getPlazaLoginPort())) {
						m_PlazaSocket.SendSocketData(NetDefine.MDM_GP_USER_SERVICE,
								NetDefine.SUB_GP_TASK_TAKE, cmd);
					}
				}
			};
			takeTask.start();
		}
	}
	/**
	 * Keeps the given list itself, not a copy; null leaves the previous list.
	 */
	public void onEventTaskList(ArrayList<tagTaskParameter> itemlists) {
		if (itemlists != null) {
			m_TaskParameters = itemlists;
		}
	}
	public ArrayList<tagTaskParameter> getTagTaskParameters(){
		return m_TaskParameters;
	}
	/**
	 * Claims a task's reward, sharing the route choice and 10-second timeout with TakeTask.
	 */
	public void TakeReward(int wTaskID) {
		AppMain.sendDelayUIMessage(Define.MSG_TASK_TAKE, 0, 0, null,10000L);
		AppMain.onShowDialog(m_Config.getGameName(),AppMain.getResString(R.string.wait), true, false);
		if (m_RoomSocket.isServe() && ((nRoomType & Define.GAME_GENRE_GOLD) != 0 || (nRoomType & Define.GAME_GENRE_MATCH) != 0)) {
			CMD_GP_TaskReward cmd = new CMD_GP_TaskReward();
			cmd.wTaskID = wTaskID;
			cmd.dwUserID = GetMeUserItem().GetUserID();
			cmd.szPassword = m_LoginInfo.m_szPass;
			cmd.szMachineID=m_Config.getMachineID();
			m_RoomSocket.SendSocketData(NetDefine.MDM_GR_TASK, NetDefine.SUB_GR_TASK_REWARD, cmd);
		} else {
			CMD_GP_TaskReward cmd = new CMD_GP_TaskReward();
			cmd.wTaskID = wTaskID;
			cmd.dwUserID = GetMeUserItem().GetUserID();
			cmd.szPassword = m_LoginInfo.m_szPass;
			cmd.szMachineID=m_Config.getMachineID();
			Thread takeReward=new Thread(){
				@Override
				public void run() {
					if (m_PlazaSocket.Connect(m_Config.getPlazaLoginUrl(),
							m_Config.getPlazaLoginPort())) {
						m_PlazaSocket.SendSocketData(NetDefine.MDM_GP_USER_SERVICE,
								NetDefine.SUB_GP_TASK_REWARD, cmd);
					}
				}
			};
			takeReward.start();
		}
	}
	/**
	 * Requests exchange parameters with no payload, on the room socket in a connected gold or
	 * match room, otherwise through the plaza.
	 */
	public void QueryExchageParameter(){
		AppMain.sendDelayUIMessage(Define.MSG_EXCHANGE_PARAMETER, 0, 0, null, 8000L);
		AppMain.onShowDialog(m_Config.getGameName(), AppMain.getResString(R.string.wait), true, false);
		if (m_RoomSocket.isServe() && ((nRoomType & Define.GAME_GENRE_GOLD) != 0 || (nRoomType & Define.GAME_GENRE_MATCH) != 0)) {
			m_RoomSocket.SendSocketData(NetDefine.MDM_GR_EXCHANGE, NetDefine.SUB_GR_EXCHANGE_LOAD_INFO, null);
		} else {
			Thread queryExchange=new Thread(){
				@Override
				public void run() {
					if (m_PlazaSocket.Connect(m_Config.getPlazaLoginUrl(),
							m_Config.getPlazaLoginPort())) {
						m_PlazaSocket.SendSocketData(NetDefine.MDM_GP_USER_SERVICE,
								NetDefine.SUB_GP_EXCHANGE_QUERY, null);
					}
				}
			};
			queryExchange.start();
		}
	}
	/**
	 * Unlike the bank methods, the route depends only on whether the room socket is serving, not
	 * on room type.
	 */
	public void ExchangeIngotToMoney(final long ingot){
		AppMain.sendDelayUIMessage(Define.MSG_EXCHANGE_PARAMETER, 0, 0, null, 8000L);
		AppMain.onShowDialog(m_Config.getGameName(), AppMain.getResString(R.string.wait), true, false);
		if (!m_RoomSocket.isServe()) {
			Thread thread=new Thread(){
				@Override
				public void run() {
					CMD_GP_ExchangeScoreByIngot cmd=new CMD_GP_ExchangeScoreByIngot();
					cmd.dwUserID=GetMeUserItem().GetUserID();
					cmd.lExchangeIngot=ingot;
					cmd.szMachineID=m_Config.getMachineID();
					if (m_PlazaSocket.Connect(m_Config.getPlazaLoginUrl(),m_Config.getPlazaLoginPort())) {
						m_PlazaSocket.SendSocketData(NetDefine.MDM_GP_USER_SERVICE,NetDefine.SUB_GP_EXCHANGE_SCORE_BYINGOT,cmd);
					}
				}
			};
			thread.start();
		} else {
			CMD_GR_ExchangeScoreByIngot cmd=new CMD_GR_ExchangeScoreByIngot();
			cmd.dwUserID=GetMeUserItem().GetUserID();
			cmd.lExchangeIngot=ingot;
			cmd.szMachineID=m_Config.getMachineID();
			m_RoomSocket.SendSocketData(NetDefine.MDM_GR_EXCHANGE,NetDefine.SUB_GR_EXCHANGE_SCORE_BYINGOT,cmd);
		}
	}
	/**
	 * Same routing as ExchangeIngotToMoney; on the plaza route the command is built on the worker
	 * thread.
	 */
	public void ExchangeBeanToMoney(final long bean){
		AppMain.sendDelayUIMessage(Define.MSG_EXCHANGE_PARAMETER, 0, 0, null, 8000L);
		AppMain.onShowDialog(m_Config.getGameName(), AppMain.getResString(R.string.wait), true, false);
		if (!m_RoomSocket.isServe() ) {
			Thread thread=new Thread(){
				@Override
				public void run() {
					CMD_GP_ExchangeScoreByBeans cmd=new CMD_GP_ExchangeScoreByBeans();
					cmd.dwUserID=GetMeUserItem().GetUserID();
					cmd.lExchangeBean=bean;
					cmd.szMachineID=m_Config.getMachineID();
					if (m_PlazaSocket.Connect(m_Config.getPlazaLoginUrl(),m_Config.getPlazaLoginPort())) {
						m_PlazaSocket.SendSocketData(NetDefine.MDM_GP_USER_SERVICE,NetDefine.SUB_GP_EXCHANGE_SCORE_BYBEANS,cmd);
					}
				}
			};
			thread.start();
		} else {
			CMD_GR_ExchangeScoreByBeans cmd=new CMD_GR_ExchangeScoreByBeans();
			cmd.dwUserID=GetMeUserItem().GetUserID();
			cmd.lExchangeBean=bean;
			cmd.szMachineID=m_Config.getMachineID();
			m_RoomSocket.SendSocketData(NetDefine.MDM_GR_EXCHANGE,NetDefine.SUB_GR_EXCHANGE_SCORE_BYBEAN,cmd);
		}
	}

	/**
	 * 游戏密码
	 */
	public void SendTablePassWord(String szPassWord){
		// Sends the table password as a user rule on the room socket with no timeout or dialog.
		CMD_GR_UserRule cmd=new CMD_GR_UserRule();
		cmd.sRoomPassWord=szPassWord;
		getKernel().getRoomSocket().SendSocketData(NetDefine.MDM_GR_USER,NetDefine.SUB_GR_USER_RULE, cmd);
	}

	/**
	 *
	 * 坐下后再发送包
	 */
	public void SendpacketWithSitDown(int wTableID,int wChairID,String szPassWord){

		// Arms the same 10-second sit-down timeout as QuickSitDown before asking for the given
		// table and chair with its password.
		AppMain.sendDelayUIMessage(Define.MSG_QUERYSITDOWN_DELAY, 10000L);
		CMD_GR_UserSitDown cmd = new CMD_GR_UserSitDown();
		cmd.nTableID = wTableID;
		cmd.nChairID = wChairID;
		cmd.szPassWord =szPassWord;
		getKernel().getRoomSocket().SendSocketData(NetDefine.MDM_GR_USER,NetDefine.SUB_GR_USER_SITDOWN, cmd);
	}


}
