/*
 * Handles the lobby side of the client network protocol. Outgoing requests go through Connect and
 * SendSocketData, and the TCPSocket calls back into onEventSocketRead and onEventSocketError.
 * Incoming packets are routed by main command code to the logon, server-list or user-service
 * handlers. These decode the byte payload into a command object, write the results into the
 * Kernel's login info and the own user item, then post a MSG_NET_REV UI message carrying the main
 * code, sub code and decoded object. The m_bServe flag is the shared gate: while it is false,
 * reads are dropped and data sends are refused. Many handlers call IntermitConnect after a reply,
 * so a later request needs a fresh Connect first.
 */
package net;

import cmd.ICmd;
import cmd.bank.CMD_GP_UserInsureEnableResult;
import cmd.bank.CMD_GP_UserInsureFailure;
import cmd.bank.CMD_GP_UserInsureSuccess;
import cmd.exchange.CMD_GP_ExchangeParameter;
import cmd.exchange.CMD_GP_ExchangeResult;
import cmd.logon.CMD_MB_LogonFailure;
import cmd.logon.CMD_MB_LogonSuccess;
import cmd.logon.CMD_MB_UpdateNotify;
import cmd.modify.CMD_GP_BaseEnsureParamter;
import cmd.modify.CMD_GP_BaseEnsureResult;
import cmd.modify.CMD_GP_CheckInInfo;
import cmd.modify.CMD_GP_CheckInResult;
import cmd.modify.CMD_GP_GrowLevelParameter;
import cmd.modify.CMD_GP_GrowLevelUpgrade;
import cmd.modify.CMD_GP_OperateFailure;
import cmd.modify.CMD_GP_OperateSuccess;
import cmd.modify.CMD_GP_UserFaceInfo;
import cmd.modify.CMD_GP_UserInsureInfo;
import cmd.modify.CMD_GP_UserTransferUserInfo;
import cmd.task.CMD_GP_TaskInfo;
import cmd.task.CMD_GP_TaskResult;

import com.qp.lib_6603s.R;

import define.Define;
import define.NetDefine;

import include.IClientUserItem;
import include.net.ISocketMission;

import java.util.ArrayList;

import kernel.AppMain;
import kernel.Kernel;

import struct.tagRoomItem;
import struct.tagTaskParameter;
import struct.tagUserInfo;

import util.Util;
import util.cipher.Coding;

/**
 * 大厅网络消息类
 * 
 */
public class PlazaSocket implements ISocketMission {

	/**
	 * 类名
	 */
	public static final String		TAG	= "PlazaSocket";

	/**
	 * SOCKET状态
	 */
	protected boolean				m_bServe;

	/**
	 * TCPSocket
	 */
	protected TCPSocket				m_Socket;

	/**
	 * Kernel
	 */
	protected Kernel				m_ClientKernel;

	/**
	 * 构造方法
	 */
	public PlazaSocket(Kernel clientKernel) {
		// At construction m_Socket is still null, so one TCPSocket is created per instance with
		// this object as the receiver of its read and error callbacks, and the connection starts
		// out not served.
		if (m_Socket == null) {
			m_bServe = false;
			m_Socket = new TCPSocket(this);
		}
		m_ClientKernel = clientKernel;
	}

	/**
	 * 连接方法
	 * 
	 * @param url
	 *            String 地址
	 * @param port
	 *            int 端口
	 * @return boolean
	 */
	public boolean Connect(String url, int port) {

		// A socket connection is attempted only when not already serving, so a repeat call while
		// connected returns true without reconnecting; a failed ConnectSocket leaves m_bServe
		// false.
		if (!m_bServe)
			m_bServe = m_Socket.ConnectSocket(url, port, false);

		return m_bServe;
	}

	/**
	 * 中断连接
	 * 
	 * @return boolean
	 */
	public boolean IntermitConnect() {
		// The flag is cleared before the socket is torn down, so reads arriving meanwhile are
		// ignored by onEventGPSocketRead and the three-argument send refuses; the method always
		// returns false.
		m_bServe = false;
		if (m_Socket != null)
			m_Socket.IntermitConnect();
		return false;
	}

	/**
	 * 检查连接
	 * 
	 * @return boolean
	 */
	public boolean IsServe() {
		return m_bServe;
	}

	/**
	 * 发送不带数据的命令
	 */
	public boolean SendSocketData(int main, int sub) {
		// Unlike the overload below, this one does not check m_bServe before handing the request
		// to the socket, passing null as the command body.
		return m_Socket.SendSocketData(main, sub, null);
	}

	/**
	 * 发送数据
	 * 
	 * @param main
	 *            int 主命令码
	 * @param sub
	 *            int 辅命令码
	 * @param cmd
	 *            ICmd 数据
	 * @return boolean
	 */
	public boolean SendSocketData(int main, int sub, ICmd cmd) {
		// Returns false without touching the socket when the connection is not marked as served.
		if (!m_bServe)
			return false;
		return m_Socket.SendSocketData(main, sub, cmd);
	}

	/**
	 * 大厅数据处理
	 * 
	 * @param main
	 *            int 主命令码
	 * @param sub
	 *            int 辅命令码
	 * @param obj
	 *            Object 携带的参数
	 * @return boolean
	 */
	public boolean onEventGPSocketRead(int main, int sub, Object obj) {
		boolean bResult = false;
		// Nothing is dispatched while not serving, and any unlisted main code leaves the result
		// false; logon and server-list payloads are cast to byte[] here, while user service
		// receives the raw object because its task handlers cast it themselves.
		if (m_bServe) {
			switch (main) {
			case NetDefine.MDM_GP_LOGON:
			case NetDefine.MDM_MB_LOGON:
				bResult = OnSocketMainLogonGP(sub, (byte[]) obj);
				break;
			case NetDefine.MDM_GP_USER_SERVICE:
				bResult = OnSocketUserService(sub, obj);
				break;
			case NetDefine.MDM_MB_SERVER_LIST:
				bResult = OnSocketMainServerList(sub, (byte[]) obj);
				break;
			}
		}
		return bResult;
	}

	/**
	 * 登录返回
	 * 
	 * @param sub
	 *            int 辅命令码
	 * @param data
	 *            byte[] 数据包
	 * @return boolean
	 */
	private boolean OnSocketMainLogonGP(int sub, byte[] data) {
		// Every listed sub code returns true; only the default case reports the packet as
		// unhandled.
		boolean bResult = true;
		switch (sub) {
		case NetDefine.SUB_MB_LOGON_SUCCESS: {

			// The reply is decoded from offset 0, turned into a tagUserInfo and registered through
			// onEventUserEnter before the login info is filled in, so the own user item exists for
			// later user-service replies; the connection is left open here, unlike the failure and
			// update cases, so the server list can follow on it.
			CMD_MB_LogonSuccess cmd = new CMD_MB_LogonSuccess();
			cmd.ReadFromByteArray(data, 0);

			m_ClientKernel.getLoginInfo().m_lUserId = cmd.lUserID;

			tagUserInfo tempUserItem = new tagUserInfo();
			tempUserItem.lUserID = cmd.lUserID;
			tempUserItem.nFaceID = cmd.nFaceID;
			tempUserItem.lGameID = cmd.lGameID;
			tempUserItem.lCustomID = cmd.lCustomID;
			tempUserItem.szNickName = cmd.szNickName;
			tempUserItem.lExperience = cmd.lExperience;
			tempUserItem.cbGender = cmd.cbGender;
			tempUserItem.lScore = cmd.lUserScore;
			tempUserItem.lUserIngot = cmd.lUserIngot;
			tempUserItem.lInsure = cmd.lUserInsure;
			tempUserItem.dUserBeans = cmd.dUserBeans;
			tempUserItem.cbInsureEnabled = cmd.cbInsureEnabled;
			m_ClientKernel.onEventUserEnter(tempUserItem);

			m_ClientKernel.getLoginInfo().m_nFaceID = cmd.nFaceID;
			m_ClientKernel.getLoginInfo().m_lUserId = cmd.lUserID;
			// Login time is stored as the current wall-clock time in milliseconds.
			m_ClientKernel.getLoginInfo().m_lLastLogon = System.currentTimeMillis();
			m_ClientKernel.getLoginInfo().m_dynamicPass = cmd.szDynamicPass;

			// The pending login timeout message is removed before the account is saved and the UI
			// is notified, so the timeout cannot fire after a successful reply.
			AppMain.removeUIMessage(Define.MSG_LOGIN_OPERATE);
			m_ClientKernel.onEventAccountsUpdata();
			Util.d(TAG, "登陆成功." + cmd.szNickName + "#" + cmd.lUserID + "#" + cmd.nFaceID);
			AppMain.sendUIMessage(Define.MSG_NET_REV, NetDefine.MDM_MB_LOGON, sub, null);
			break;
		}
		case NetDefine.SUB_MB_LOGON_FAILURE: {
			AppMain.removeUIMessage(Define.MSG_LOGIN_OPERATE);
			CMD_MB_LogonFailure cmd = new CMD_MB_LogonFailure();
			cmd.ReadFromByteArray(data, 0);
			// A rejected login closes the connection before the UI gets the decoded failure, so
			// the next attempt has to reconnect.
			IntermitConnect();
			AppMain.sendUIMessage(Define.MSG_NET_REV, NetDefine.MDM_MB_LOGON, sub, cmd);
			break;
		}
		case NetDefine.SUB_MB_LOGON_FINISH: {
			AppMain.sendUIMessage(Define.MSG_NET_REV, NetDefine.MDM_MB_LOGON, sub, null);
			break;
		}
		case NetDefine.SUB_MB_UPDATE_NOTIFY: {
			AppMain.removeUIMessage(Define.MSG_LOGIN_OPERATE);
			CMD_MB_UpdateNotify cmd = new CMD_MB_UpdateNotify();
			cmd.ReadFromByteArray(data, 0);
			// An update notice also ends the exchange; the UI receives the decoded notice object.
			IntermitConnect();
			AppMain.sendUIMessage(Define.MSG_NET_REV, NetDefine.MDM_MB_LOGON, sub, cmd);
			break;
		}
		default: {
			bResult = false;
			break;
		}
		}
		return bResult;
	}

	/**
	 * 服务器列表处理
	 * 
	 * @param sub
	 *            int 辅命令码
	 * @param data
	 *            byte[] 数据包
	 * @return boolean
	 */
	private boolean OnSocketMainServerList(int sub, byte[] data) {
		boolean bResult = false;
		switch (sub) {
		case NetDefine.SUB_MB_LIST_SERVER: {
			// A packet is accepted only when it is non-null, an exact multiple of
			// tagRoomItem.LENGHT bytes and holds at least one record. Each record starts at i *
			// nUnitSize, and its fields are read at fixed offsets: eight 2-byte values, two 8-byte
			// values, four 4-byte values and two 64-byte wide-char strings, 176 bytes in all.
			int nUnitSize = tagRoomItem.LENGHT;
			if (data != null && data.length % nUnitSize == 0 && (data.length / nUnitSize) > 0) {
				int count = data.length / nUnitSize;
				tagRoomItem[] itemlist = new tagRoomItem[count];

				for (int i = 0; i < count; i++) {
					itemlist[i] = new tagRoomItem();

					// For example, with 176-byte records a 352-byte packet gives count 2, and the
					// second room is read starting at offset 176.
					int nIndex = i * nUnitSize;
					itemlist[i].nKindID = Coding.read2Byte(data, nIndex);// 名称ID
					nIndex += 2;
					itemlist[i].nNodeID = Coding.read2Byte(data, nIndex);// 节点ID
					nIndex += 2;
					itemlist[i].nSortID = Coding.read2Byte(data, nIndex);// 排序ID
					nIndex += 2;
					itemlist[i].nServerID = Coding.read2Byte(data, nIndex);// 房间ID
					nIndex += 2;
					itemlist[i].nServerKind = Coding.read2Byte(data, nIndex);// 房间类型

					nIndex += 2;
					itemlist[i].nServerType = Coding.read2Byte(data, nIndex);// 房间类型
					nIndex += 2;
					itemlist[i].nServerLevel = Coding.read2Byte(data, nIndex);// 房间等级
					nIndex += 2;
					itemlist[i].nServerPort = Coding.read2Byte(data, nIndex);// 房间端口
					nIndex += 2;
					itemlist[i].lCellScore = Coding.read8Byte(data, nIndex);// 底分
					nIndex += 8;
					itemlist[i].lEnterScore = Coding.read8Byte(data, nIndex);// 进入积分
					nIndex += 8;
					itemlist[i].lServerRule = Coding.read4Byte(data, nIndex);// 房间规则
					nIndex += 4;
					itemlist[i].lOnLineCount = Coding.read4Byte(data, nIndex);// 在线人数
					nIndex += 4;
					itemlist[i].lAndroidCount = Coding.read4Byte(data, nIndex);// Android数目
					nIndex += 4;
					itemlist[i].lOnFullCount = Coding.read4Byte(data, nIndex);

					nIndex += 4;
					itemlist[i].szServerUrl = Coding.wcharUnicodeBytesToString(data, nIndex, 64);

					nIndex += 64;
					itemlist[i].szServerName = Coding.wcharUnicodeBytesToString(data, nIndex, 64);
					int nEndIndex = nIndex + 64;// 结束字节
				}
				Util.e(TAG, "获取列表成功-" + itemlist.toString());
				// The parsed rooms are stored in the Kernel first and then passed to the UI as the
				// same array.
				m_ClientKernel.onEventRoomList(itemlist);
				AppMain.sendUIMessage(Define.MSG_NET_REV, NetDefine.MDM_MB_SERVER_LIST, sub, itemlist);
			} else {
				// A null, empty or misaligned list is reported under the logon main code as a
				// login failure with error code 0, so the login screen handles it like any other
				// failed login.
				Util.e(TAG, "获取列表失败-" + (data != null ? data.length : 0));
				AppMain.removeUIMessage(Define.MSG_LOGIN_OPERATE);
				CMD_MB_LogonFailure cmd = new CMD_MB_LogonFailure();
				cmd.lErrorCode = 0L;
				cmd.szDescribeString = "获取列表失败";
				AppMain.sendUIMessage(Define.MSG_NET_REV, NetDefine.MDM_MB_LOGON, NetDefine.SUB_MB_LOGON_FAILURE, cmd);
			}
			// The packet counts as handled whether or not the list could be parsed.
			bResult = true;
			break;
		}
		// Sub code 102 is acknowledged and returns true without any processing.
		case 102: {
			bResult = true;
			break;
		}
		case NetDefine.SUB_MB_LIST_FINISH: {
			// The end of the list closes the logon connection; for the visitor platform a delayed
			// MSG_VISTOR_CHECK is scheduled after TIME_VISTOR_CHECK, before the UI is notified.
			AppMain.removeUIMessage(Define.MSG_LOGIN_OPERATE);
			IntermitConnect();
			if (m_ClientKernel.getLoginInfo().m_nPlatformID == Define.PLATFORM_VISITOR) {
				AppMain.sendDelayUIMessage(Define.MSG_VISTOR_CHECK, 0, 0, null, Define.TIME_VISTOR_CHECK);
			}
			AppMain.sendUIMessage(Define.MSG_NET_REV, NetDefine.MDM_MB_SERVER_LIST, sub, null);
			bResult = true;
			break;
		}
		default:
			break;
		}
		return bResult;
	}

	/**
	 * 用户服务处理
	 */
	private boolean OnSocketUserService(int sub, Object obj) {
		// Recognized sub codes return true except the exchange result, which returns false after
		// posting; unknown codes also return false.
		boolean bResult = true;
		switch (sub) {
		case NetDefine.SUB_GP_USER_FACE_INFO: {
			AppMain.removeUIMessage(Define.MSG_USER_SERVICE);
			CMD_GP_UserFaceInfo cmd = new CMD_GP_UserFaceInfo();
			cmd.ReadFromByteArray((byte[]) obj, 0);
			// This case dereferences the own user item without a null check, so it requires a
			// completed login. Face and custom IDs are written both to the user item and to the
			// login info, and onEventAccountsUpdata then saves the account.
			IClientUserItem item = m_ClientKernel.GetMeUserItem();
			item.GetUserInfo().nFaceID = cmd.wFaceID;
			item.GetUserInfo().lCustomID = cmd.dwCustomID;
			m_ClientKernel.getLoginInfo().m_nFaceID = cmd.wFaceID;
			m_ClientKernel.getLoginInfo().m_lCustomID = cmd.dwCustomID;
			m_ClientKernel.onEventAccountsUpdata();
			IntermitConnect();
			AppMain.sendUIMessage(Define.MSG_NET_REV, NetDefine.MDM_GP_USER_SERVICE_EX, sub, cmd);
			break;
		}
		case NetDefine.SUB_GP_USER_INSURE_INFO: {
			CMD_GP_UserInsureInfo cmd = new CMD_GP_UserInsureInfo();
			cmd.ReadFromByteArray((byte[]) obj, 0);
			// The bank tax rates and transfer prerequisite are kept in the Kernel for later bank
			// operations; the UI message carries null, so screens read these values and the
			// balances from the Kernel and the user item.
			m_ClientKernel.setRevenueTake(cmd.wRevenueTake);
			m_ClientKernel.setRevenueTransfer(cmd.wRevenueTransfer);
			m_ClientKernel.setTransferPrerequisite(cmd.lTransferPrerequisite);
			IClientUserItem item = m_ClientKernel.GetMeUserItem();
			if (item != null) {
				item.GetUserInfo().lScore = cmd.lUserScore;
				item.GetUserInfo().lInsure = cmd.lUserInsure;
			}

			Util.i(TAG, "[银行信息][取款税率:" + cmd.wRevenueTake + "][转账税率:" + cmd.wRevenueTransfer + "][转账要求:" + cmd.lTransferPrerequisite
					+ "]");
			AppMain.removeUIMessage(Define.MSG_SCORE_OPERATE);
			IntermitConnect();
			AppMain.sendUIMessage(Define.MSG_NET_REV, NetDefine.MDM_GP_USER_SERVICE_EX, sub, null);
			break;
		}
		case NetDefine.SUB_GP_USER_INSURE_SUCCESS: {
			CMD_GP_UserInsureSuccess cmd = new CMD_GP_UserInsureSuccess();
			cmd.ReadFromByteArray((byte[]) obj, 0);
			// Both the carried score and the bank balance are replaced with the server's values; a
			// missing user item is skipped silently.
			IClientUserItem item = m_ClientKernel.GetMeUserItem();
			if (item != null) {
				item.GetUserInfo().lScore = cmd.lUserScore;
				item.GetUserInfo().lInsure = cmd.lUserInsure;
			}
			AppMain.removeUIMessage(Define.MSG_SCORE_OPERATE);
			IntermitConnect();
			AppMain.sendUIMessage(Define.MSG_NET_REV, NetDefine.MDM_GP_USER_SERVICE_EX, sub, cmd);
			break;
		}
		case NetDefine.SUB_GP_USER_INSURE_FAILURE: {
			AppMain.removeUIMessage(Define.MSG_SCORE_OPERATE);
			CMD_GP_UserInsureFailure cmd = new CMD_GP_UserInsureFailure();
			cmd.ReadFromByteArray((byte[]) obj, 0);
			IntermitConnect();
			AppMain.sendUIMessage(Define.MSG_NET_REV, NetDefine.MDM_GP_USER_SERVICE_EX, sub, cmd);
			break;
		}
		case NetDefine.SUB_GP_QUERY_USER_INFO_RESULT: {
			// The query result leaves the connection open and dismisses the progress dialog before
			// posting the decoded user info.
			AppMain.removeUIMessage(Define.MSG_SCORE_OPERATE);
			AppMain.onDismissProgressDialog();
			CMD_GP_UserTransferUserInfo cmd = new CMD_GP_UserTransferUserInfo();
			cmd.ReadFromByteArray((byte[]) obj, 0);
			AppMain.sendUIMessage(Define.MSG_NET_REV, NetDefine.MDM_GP_USER_SERVICE_EX, sub, cmd);
			break;
		}
		case NetDefine.SUB_GP_USER_INSURE_ENABLE_RESULT: {
			AppMain.removeUIMessage(Define.MSG_SCORE_OPERATE);
			CMD_GP_UserInsureEnableResult cmd = new CMD_GP_UserInsureEnableResult();
			cmd.ReadFromByteArray((byte[]) obj, 0);
			// The flag is written to the own user item without a null check, so this reply also
			// assumes a logged-in user.
			IClientUserItem item = m_ClientKernel.GetMeUserItem();
			item.GetUserInfo().cbInsureEnabled = cmd.cbInsureEnabled;
			AppMain.sendUIMessage(Define.MSG_NET_REV, NetDefine.MDM_GP_USER_SERVICE_EX, sub, cmd);
			break;
		}
		case NetDefine.SUB_GP_CHECKIN_INFO: {
			AppMain.removeUIMessage(Define.MSG_QUERYCHECKINFO);
			AppMain.onDismissProgressDialog();
			CMD_GP_CheckInInfo cmd = new CMD_GP_CheckInInfo();
			cmd.ReadFromByteArray((byte[]) obj, 0);
			AppMain.sendUIMessage(Define.MSG_NET_REV, NetDefine.MDM_GP_USER_SERVICE_EX, sub, cmd);
			break;
		}
		case NetDefine.SUB_GP_CHECKIN_RESULT: {
			AppMain.removeUIMessage(Define.MSG_CHECKINFO);
			AppMain.onDismissProgressDialog();
			CMD_GP_CheckInResult cmd = new CMD_GP_CheckInResult();
			cmd.ReadFromByteArray((byte[]) obj, 0);
			// A check-in result replaces only the carried score; other balances are unchanged.
			IClientUserItem item = m_ClientKernel.GetMeUserItem();
			if (item != null) {
				item.GetUserInfo().lScore = cmd.lScore;
			}
			AppMain.sendUIMessage(Define.MSG_NET_REV, NetDefine.MDM_GP_USER_SERVICE_EX, sub, cmd);
			break;
		}
		case NetDefine.SUB_GP_BASEENSURE_PARAMETER: {
			AppMain.removeUIMessage(Define.MSG_BASEINSURE);
			AppMain.onDismissProgressDialog();
			CMD_GP_BaseEnsureParamter cmd = new CMD_GP_BaseEnsureParamter();
			cmd.ReadFromByteArray((byte[]) obj, 0);
			AppMain.sendUIMessage(Define.MSG_NET_REV, NetDefine.MDM_GP_USER_SERVICE_EX, sub, cmd);
			break;
		}
		case NetDefine.SUB_GP_BASEENSURE_RESULT: {
			AppMain.removeUIMessage(Define.MSG_BASEINSURE);
			AppMain.onDismissProgressDialog();
			CMD_GP_BaseEnsureResult cmd = new CMD_GP_BaseEnsureResult();
			cmd.ReadFromByteArray((byte[]) obj, 0);
			IClientUserItem item = m_ClientKernel.GetMeUserItem();
			// The score is overwritten only when the server reports success, so a failed claim
			// keeps the current value.
			if (item != null && cmd.bSuccessed) {
				item.GetUserInfo().lScore = cmd.lGameScore;
			}
			AppMain.sendUIMessage(Define.MSG_NET_REV, NetDefine.MDM_GP_USER_SERVICE_EX, sub, cmd);
			break;
		}
		case NetDefine.SUB_GP_GROWLEVEL_PARAMETER: {
			AppMain.removeUIMessage(Define.MSG_QUERYLEVEL_CHECK);
			CMD_GP_GrowLevelParameter cmd = new CMD_GP_GrowLevelParameter();
			cmd.ReadFromByteArray((byte[]) obj, 0);
			// The connection is closed before the level data is copied, and the user item is used
			// without a null check.
			IntermitConnect();
			IClientUserItem item = m_ClientKernel.GetMeUserItem();
			item.GetUserInfo().wCurrLevelID = cmd.wCurrLevelID;
			item.GetUserInfo().dwExperience = cmd.dwExperience;
			item.GetUserInfo().dwUpgradeExperience = cmd.dwUpgradeExperience;
			item.GetUserInfo().lUpgradeRewardGold = cmd.lUpgradeRewardGold;
			item.GetUserInfo().lUpgradeRewardIngot = cmd.lUpgradeRewardIngot;
			AppMain.sendUIMessage(Define.MSG_NET_REV, NetDefine.MDM_GP_USER_SERVICE_EX, sub, cmd);
			break;
		}
		case NetDefine.SUB_GP_GROWLEVEL_UPGRADE: {
			CMD_GP_GrowLevelUpgrade cmd = new CMD_GP_GrowLevelUpgrade();
			cmd.ReadFromByteArray((byte[]) obj, 0);
			IClientUserItem item = m_ClientKernel.GetMeUserItem();
			if (item != null) {
				item.GetUserInfo().lScore = cmd.lCurrScore;
				item.GetUserInfo().lUserIngot = cmd.lCurrIngot;
			}
			AppMain.sendUIMessage(Define.MSG_NET_REV, NetDefine.MDM_GP_USER_SERVICE_EX, sub, cmd);
			break;
		}
		// The task cases only clear their pending timeout messages and the progress dialog, then
		// delegate to the public task methods below, which post their own UI messages.
		case NetDefine.SUB_GP_TASK_INFO:
			AppMain.removeUIMessage(Define.MSG_TASK_TAKE);
			AppMain.removeUIMessage(Define.MSG_TASK_OPERATE);
			AppMain.onDismissProgressDialog();
			onUserTaskInfo(sub, obj);
			break;
		case NetDefine.SUB_GP_TASK_LIST:
			AppMain.removeUIMessage(Define.MSG_TASK_OPERATE);
			AppMain.onDismissProgressDialog();
			onUserTaskList(sub, obj);
			break;
		case NetDefine.SUB_GP_TASK_RESULT:
			AppMain.removeUIMessage(Define.MSG_TASK_TAKE);
			AppMain.onDismissProgressDialog();
			onUserTaskResult(sub, obj);
			break;
		case NetDefine.SUB_GP_EXCHANGE_PARAMETER: {
			AppMain.removeUIMessage(Define.MSG_EXCHANGE_PARAMETER);
			AppMain.onDismissProgressDialog();
			CMD_GP_ExchangeParameter cmd = new CMD_GP_ExchangeParameter();
			cmd.ReadFromByteArray((byte[]) obj, 0);
			AppMain.sendUIMessage(Define.MSG_NET_REV, NetDefine.MDM_GP_USER_SERVICE_EX, sub, cmd);
			break;
		}
		case NetDefine.SUB_GP_EXCHANGE_RESULT: {
			AppMain.removeUIMessage(Define.MSG_EXCHANGE_PARAMETER);
			AppMain.onDismissProgressDialog();
			CMD_GP_ExchangeResult cmd = new CMD_GP_ExchangeResult();
			cmd.ReadFromByteArray((byte[]) obj, 0);
			// Score, ingot and beans are replaced only on success; the UI is notified either way.
			if (cmd.bSuccessed) {
				IClientUserItem item = m_ClientKernel.GetMeUserItem();
				if (item != null) {
					item.GetUserInfo().lScore = cmd.lCurrScore;
					item.GetUserInfo().lUserIngot = cmd.lCurrIngot;
					item.GetUserInfo().dUserBeans = cmd.dCurrBeans;
				}
			}
			AppMain.sendUIMessage(Define.MSG_NET_REV, NetDefine.MDM_GP_USER_SERVICE_EX, sub, cmd);
			// The exchange result returns false even though it was fully handled, which
			// onEventSocketRead passes back to the socket.
			bResult = false;
			break;
		}
		case NetDefine.SUB_GP_OPERATE_SUCCESS: {
			AppMain.removeUIMessage(Define.MSG_USER_SERVICE);
			CMD_GP_OperateSuccess cmd = new CMD_GP_OperateSuccess();
			cmd.ReadFromByteArray((byte[]) obj, 0);
			// Success and failure of a generic operation both close the connection and hand the
			// decoded object to the UI.
			IntermitConnect();
			AppMain.sendUIMessage(Define.MSG_NET_REV, NetDefine.MDM_GP_USER_SERVICE_EX, sub, cmd);
			break;
		}
		case NetDefine.SUB_GP_OPERATE_FAILURE: {
			AppMain.removeUIMessage(Define.MSG_USER_SERVICE);
			CMD_GP_OperateFailure cmd = new CMD_GP_OperateFailure();
			cmd.ReadFromByteArray((byte[]) obj, 0);
			IntermitConnect();
			AppMain.sendUIMessage(Define.MSG_NET_REV, NetDefine.MDM_GP_USER_SERVICE_EX, sub, cmd);
			break;
		}
		default:
			bResult = false;
			break;
		}
		return bResult;
	}

	/**
	 * 获取任务列表
	 * 
	 * @param obj
	 *            数据包
	 */
	public void onUserTaskList(int sub, Object obj) {
		// The payload is a 2-byte task count followed, for each task, by a 2-byte size field, the
		// fixed parameters, a 128-byte name and a description.
		byte[] data = (byte[]) obj;
		int index = 0;
		if (data != null && data.length >= 2) {
			ArrayList<tagTaskParameter> itemlists = new ArrayList<tagTaskParameter>();
			// 每个任务固定部分的字节数(包大小 + 任务参数 + 任务名称)
			final int nFixedSize = 2 + 2 + 2 + 2 + 1 + 2 + 4 + 8 * 4 + 128;
			// The loop stops as soon as fewer than nFixedSize (175) bytes remain, so a truncated
			// packet yields only the tasks fully present; for example, 100 bytes left after the
			// count produce an empty list, which is still delivered.
			int count = Coding.read2Byte(data, index);
			index += 2;
			tagTaskParameter tag;
			Util.e(TAG, "任务数量:" + count);
			for (int i = 0; i < count; i++) {
				if (index + nFixedSize > data.length) {
					break;
				}
				tag = new tagTaskParameter();
				int dataSize = Coding.read2Byte(data, index);
				index += 2;
				Util.e(TAG, "任务" + i + "包:" + dataSize);
				// 读取任务参数
				tag.wTaskID = Coding.read2Byte(data, index);
				index += 2;
				tag.wTaskType = Coding.read2Byte(data, index);
				index += 2;
				tag.wTaskObject = Coding.read2Byte(data, index);
				index += 2;
				tag.cbPlayerType = data[index++];
				tag.wKindID = Coding.read2Byte(data, index);
				index += 2;
				tag.dwTimeLimit = Coding.read4Byte(data, index);
				index += 4;
				tag.lStandardAwardGold = Coding.read8Byte(data, index);
				index += 8;
				tag.lStandardAwardMedal = Coding.read8Byte(data, index);
				index += 8;
				tag.lMemberAwardGold = Coding.read8Byte(data, index);
				index += 8;
				tag.lMemberAwardMedal = Coding.read8Byte(data, index);
				index += 8;
				tag.szTaskName = Coding.wcharUnicodeBytesToString(data, index, 128);
				index += 128;
				// The last task's description is read with a length argument of 0 rather than one
				// derived from its size field.
				if (i == count - 1) {
					tag.szTaskDescribe = Coding.wcharUnicodeBytesToString(data, index, 0);
				} else {
					Util.e(TAG, "任务" + i + "描述大小:" + (dataSize - tagTaskParameter.LENGHT));
					// For other tasks the description length is the size field minus
					// tagTaskParameter.LENGHT. A negative length, or one running past the buffer,
					// stops parsing: that task and all later ones are dropped, while earlier tasks
					// are still delivered.
					int nDescribeSize = dataSize - tagTaskParameter.LENGHT;
					if (nDescribeSize < 0 || index + nDescribeSize > data.length) {
						break;
					}
					tag.szTaskDescribe = Coding.wcharUnicodeBytesToString(data, index, nDescribeSize);
					index += nDescribeSize;
				}
				itemlists.add(tag);
				Util.e(TAG, tag.toString());
			}
			Util.e(TAG, "获取任务列表成功:" + itemlists.toString());
			// The list is stored in the Kernel before the same list object is posted to the UI.
			m_ClientKernel.onEventTaskList(itemlists);
			AppMain.sendUIMessage(Define.MSG_NET_REV, NetDefine.MDM_GP_USER_SERVICE_EX, sub, itemlists);
		} else {
			// A null payload or one under 2 bytes is reported as a failure object with error code
			// 0 under sub code 101 of the user-service main code; the pending login timeout is
			// also removed.
			Util.e(TAG, "获取任务列表失败");
			AppMain.removeUIMessage(Define.MSG_LOGIN_OPERATE);
			CMD_MB_LogonFailure cmd = new CMD_MB_LogonFailure();
			cmd.lErrorCode = 0L;
			cmd.szDescribeString = "获取列表失败";
			AppMain.sendUIMessage(Define.MSG_NET_REV, NetDefine.MDM_GP_USER_SERVICE_EX, 101, cmd);
		}
	}

	/**
	 * 接收任务信息
	 * 
	 * @param sub
	 *            int辅命令
	 * @param obj
	 *            数据包
	 */
	public void onUserTaskInfo(int sub, Object obj) {
		CMD_GP_TaskInfo cmd = new CMD_GP_TaskInfo();
		// Task info is decoded and the connection closed before the UI is notified.
		cmd.ReadFromByteArray((byte[]) obj, 0);
		IntermitConnect();
		AppMain.sendUIMessage(Define.MSG_NET_REV, NetDefine.MDM_GP_USER_SERVICE_EX, sub, cmd);
	}

	/**
	 * 获取任务结果
	 * 
	 * @param sub
	 *            辅命令码
	 * @param obj
	 *            数据包
	 */
	public void onUserTaskResult(int sub, Object obj) {
		// After decoding, the connection is closed, and the own score and ingot are replaced when
		// a user item exists.
		CMD_GP_TaskResult cmd = new CMD_GP_TaskResult();
		cmd.ReadFromByteArray((byte[]) obj, 0);
		IntermitConnect();
		IClientUserItem item = m_ClientKernel.GetMeUserItem();
		if (item != null) {
			item.GetUserInfo().lScore = cmd.lCurrScore;
			item.GetUserInfo().lUserIngot = cmd.lCurrIngot;
		}
		AppMain.sendUIMessage(Define.MSG_NET_REV, NetDefine.MDM_GP_USER_SERVICE_EX, sub, cmd);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see include.net.ISocketMission#onEventSocketRead(int, int,
	 * java.lang.Object)
	 */
	@Override
	public boolean onEventSocketRead(int main, int sub, Object obj) {
		// Every incoming packet is logged with its main and sub codes, then routed; the boolean
		// result goes back to the socket.
		Util.w(TAG, "消息:[" + main + "]-[" + sub + "]");
		boolean bSucceed = onEventGPSocketRead(main, sub, obj);
		return bSucceed;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see include.net.ISocketMission#onEventSocketError(int, int,
	 * java.lang.Object)
	 */
	@Override
	public boolean onEventSocketError(int errortype, int errorcode, Object obj) {
		// Errors are shown to the user only while the connection is marked served, so errors
		// raised after IntermitConnect are silent. errortype indexes the net_error string array,
		// so a value outside that array's range throws ArrayIndexOutOfBoundsException.
		if (m_bServe) {
			CMD_MB_LogonFailure cmd = new CMD_MB_LogonFailure();
			cmd.lErrorCode = errortype;
			cmd.szDescribeString = AppMain.getInstance().getResources().getStringArray(R.array.net_error)[errortype];
			AppMain.sendUIMessage(Define.MSG_NET_ERROR, 0, 0, cmd);
		}
		// The connection is always closed on an error, and the method returns true whether or not
		// it was reported.
		IntermitConnect();
		return true;
	}
}
