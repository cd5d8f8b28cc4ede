/*
 * Manages one game-room connection: it owns a TCPSocket, keeps a connected flag, and is the
 * socket's ISocketMission, so every received packet comes back through onEventSocketRead and every
 * failure through onEventSocketError. Incoming packets are routed by main command to a per-area
 * handler, then by sub command to a method that decodes the byte array into a command object. That
 * method writes what it learned into the shared Kernel (scores, rights, room type, match counts)
 * and posts a MSG_NET_REV message to the UI through AppMain. Connect must succeed before reads are
 * dispatched or payload sends go out, and several paths (logon failure, update notice, flagged
 * system message, socket error) drop the connection through IntermitConnect.
 */
package net;

import cmd.ICmd;
import cmd.bank.CMD_GR_S_UserInsureEnableResult;
import cmd.bank.CMD_GR_S_UserInsureFailure;
import cmd.bank.CMD_GR_S_UserInsureInfo;
import cmd.bank.CMD_GR_S_UserInsureSuccess;
import cmd.bank.CMD_GR_S_UserTransferUserInfo;
import cmd.chat.CMD_GF_S_UserChat;
import cmd.chat.CMD_GF_S_UserExpression;
import cmd.exchange.CMD_GR_ExchangeParameter;
import cmd.exchange.CMD_GR_ExchangeResult;
import cmd.game.CMD_GF_GameStatus;
import cmd.logon.CMD_MB_LogonFailure;
import cmd.match.CMD_GR_MatchDesc;
import cmd.match.CMD_GR_MatchInfo;
import cmd.match.CMD_GR_MatchNum;
import cmd.match.CMD_GR_MatchResult;
import cmd.match.CMD_GR_MatchStatus;
import cmd.match.CMD_GR_Match_Wait_Tip;
import cmd.match.CMD_GR_MathFee;
import cmd.serverlist.CMD_GR_ConfigServer;
import cmd.serverlist.CMD_GR_LogonFailure;
import cmd.serverlist.CMD_GR_LogonSuccess;
import cmd.serverlist.CMD_GR_TableInfo;
import cmd.serverlist.CMD_GR_TableStatus;
import cmd.serverlist.CMD_GR_UpdateNotify;
import cmd.struct.tagUserInfoHead;
import cmd.system.CMD_CM_AcitonMessage;
import cmd.system.CMD_CM_SystemMsg;
import cmd.task.CMD_GR_TaskInfo;
import cmd.task.CMD_GR_TaskResult;
import cmd.user.CMD_GR_MobileUserScore;
import cmd.user.CMD_GR_PropertyFailure;
import cmd.user.CMD_GR_RequestFailuer;
import cmd.user.CMD_GR_S_SendTrumpet;
import cmd.user.CMD_GR_UserStatus;

import define.Define;
import define.NetDefine;

import include.IClientUserItem;
import include.net.ISocketMission;

import java.util.ArrayList;

import kernel.AppMain;
import kernel.Kernel;

import struct.tagTaskParameter;
import struct.tagUserInfo;

import util.Util;
import util.cipher.Coding;

public class RoomSocket implements ISocketMission {

    public static final String TAG = "RoomSocket";

    /**
     * Shared client state that handlers both read (current user item, room type) and update
     * (scores, match data, rights, table and chair counts); it is supplied once by the
     * constructor.
     */
    protected Kernel m_ClientKernel;
    protected TCPSocket m_Socket; // socket链接对象
    /**
     * Connected flag: set from the result of ConnectSocket and cleared by IntermitConnect.
     * onEventGRSocketRead ignores packets while it is false, and the three-argument SendSocketData
     * refuses to send.
     */
    protected boolean m_bServe = false;

    /**
     * The socket is created here with this object as its callback target, so reads and errors from
     * TCPSocket land in onEventSocketRead and onEventSocketError below.
     */
    public RoomSocket(Kernel kernel) {
        m_ClientKernel = kernel;
        if (m_Socket == null) {
            m_Socket = new TCPSocket(this);
            m_bServe = false;
        }
    }

    /**
     * Returns true when connected; if the flag is already set it returns true without opening a
     * second socket connection.
     */
    public boolean Connect(String url, int nPort) {
        // 未连接时才发起连接
        if (!m_bServe) {
            m_bServe = m_Socket.ConnectSocket(url, nPort, true);
            Util.d(TAG, "登陆：" + url + "," + nPort + "," + m_bServe);
        }
        return m_bServe;
    }

    /**
     * 释放房间Socket
     */
    public boolean IntermitConnect() {
        // The flag is cleared before the socket is told to disconnect, so any packet or error
        // delivered while the socket shuts down is already ignored by the m_bServe checks.
        m_bServe = false;
        if (m_Socket != null) {
            m_Socket.IntermitConnect();
        }
        return true;
    }

    /**
     * 发送信息
     *
     * @param wMainCmdID 主命令
     * @param wSubCmdID  子命令
     *
     * @return 成功标志
     */
    public boolean SendSocketData(int wMainCmdID, int wSubCmdID) {
        // Unlike the overload below, this passes straight to the socket without checking m_bServe
        // and sends no payload.
        return m_Socket.SendSocketData(wMainCmdID, wSubCmdID, null);
    }

    /**
     * 发送信息
     *
     * @param wMainCmdID 主命令
     * @param wSubCmdID  子命令
     * @param cmddata    数据包
     *
     * @return 成功标志
     */
    public boolean SendSocketData(int wMainCmdID, int wSubCmdID, ICmd cmddata) {
        if (!m_bServe) {
            return false;
        }
        return m_Socket.SendSocketData(wMainCmdID, wSubCmdID, cmddata);
    }

    /**
     * 是否在线
     */
    public boolean isServe() {
        return m_bServe;
    }

    /**
     * Returns false when not connected or when the main command has no case here; otherwise the
     * handler's own result. Every branch casts obj to byte[], so the socket must deliver raw
     * packet bytes.
     */
    public boolean onEventGRSocketRead(int main, int sub, Object obj) {
        boolean result = false;
        if (m_bServe) {
            switch (main) {
                case NetDefine.MDM_GR_LOGON: // 登陆信息
                    result = this.OnSocketMainLogonGR(sub, (byte[]) obj);
                    break;
                case NetDefine.MDM_GR_GONFIG: // 配置信息
                    result = this.OnSocketMainConfig(sub, (byte[]) obj);
                    break;
                case NetDefine.MDM_GR_USER: // 用户信息
                    result = this.OnSocketMainUser(sub, (byte[]) obj);
                    break;
                case NetDefine.MDM_GR_STATUS: // 游戏状态
                    result = this.OnSocketMainStatus(sub, (byte[]) obj);
                    break;
                case NetDefine.MDM_GR_INSURE:
                    result = this.OnScocketMainInsure(sub, (byte[]) obj);
                    break;
                case NetDefine.MDM_GR_TASK:
                    result = this.onSocketMainTask(sub, (byte[]) obj);
                    break;
                case NetDefine.MDM_GR_EXCHANGE:
                    result = this.onSocketMainExchange(sub, (byte[]) obj);
                    break;
                case NetDefine.MDM_GR_MATCH:
                    result = this.OnSocketMainMatch(sub, (byte[]) obj);
                    break;
                // Frame and game messages share one handler, which gets main as well as sub so it
                // can tell them apart.
                case NetDefine.MDM_GF_FRAME: // 框架消息
                case NetDefine.MDM_GF_GAME: // 游戏消息
                    result = this.OnSocketMainGameFrame(main, sub, (byte[]) obj);
                    break;
                case NetDefine.MDM_CM_SYSTEM:
                    result = this.OnSocketMainSystem(sub, (byte[]) obj);
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    /**
     * 任务相关消息
     */
    private boolean onSocketMainTask(int sub, byte[] obj) {
        switch (sub) {
            case NetDefine.SUB_GR_TASK_INFO:
                AppMain.removeUIMessage(Define.MSG_TASK_TAKE);
                AppMain.onDismissProgressDialog();
                onUserTaskInfo(sub, obj);
                break;
            case NetDefine.SUB_GR_TASK_LIST:
                AppMain.removeUIMessage(Define.MSG_TASK_OPERATE);
                AppMain.onDismissProgressDialog();
                onUserTaskList(sub, obj);
                break;
            case NetDefine.SUB_GR_TASK_RESULT:
                AppMain.removeUIMessage(Define.MSG_TASK_TAKE);
                AppMain.onDismissProgressDialog();
                onUserTaskResult(sub, obj);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 任务结果
     */
    public void onUserTaskResult(int sub, Object obj) {
        // Decodes the result from offset 0, copies the new score and ingot balance onto the local
        // user when one exists, then posts the command with MDM_GR_TASK and the original sub.
        CMD_GR_TaskResult cmd = new CMD_GR_TaskResult();
        cmd.ReadFromByteArray((byte[]) obj, 0);

        IClientUserItem item = this.m_ClientKernel.GetMeUserItem();
        if (item != null) {
            item.GetUserInfo().lScore = cmd.lCurrScore;
            item.GetUserInfo().lUserIngot = cmd.lCurrIngot;
        }

        AppMain.sendUIMessage(Define.MSG_NET_REV, NetDefine.MDM_GR_TASK, sub, cmd);
    }

    /**
     * 任务信息
     */
    public void onUserTaskInfo(int sub, Object obj) {
        CMD_GR_TaskInfo cmd = new CMD_GR_TaskInfo();
        cmd.ReadFromByteArray((byte[]) obj, 0);

        AppMain.sendUIMessage(Define.MSG_NET_REV, NetDefine.MDM_GR_TASK, sub, cmd);
    }

    /**
     * 任务列表
     */
    public void onUserTaskList(int sub, Object obj) {
        // Layout read here: a 2-byte item count, then for each item a 2-byte pack size, a 175-byte
        // fixed block and a variable-length description. The finished list goes to the kernel
        // first and then to the UI.
        byte[] dataBuffer = (byte[]) obj;
        // Fewer than 2 bytes means the count itself is missing, so the else branch reports failure
        // instead of parsing.
        if (dataBuffer != null && dataBuffer.length >= 2) {

            ArrayList<tagTaskParameter> itemlists = new ArrayList<tagTaskParameter>();
            int index = 0;
            int nItemCount = Coding.read2Byte(dataBuffer, index);
            index += 2;
            Util.e(TAG, "任务数量:" + nItemCount);
            // 每个任务的定长部分：包大小、各字段及任务名称
            final int nFixedSize = 2 + 2 + 2 + 2 + 1 + 2 + 4 + 8 * 4 + 128;
            for (int i = 0; i < nItemCount; i++) {
                // Stops once fewer than 175 bytes remain. For example, with count 3 and 370 bytes,
                // the first item starts at offset 2; if the items before it leave index at 355,
                // then 355+175 = 530 > 370 and the loop ends, keeping only the items already
                // added.
                if (index + nFixedSize > dataBuffer.length) {
                    break;
                }
                tagTaskParameter item = new tagTaskParameter();

                int wPackSize =
                        Coding.read2Byte(dataBuffer, index);
                index += 2;
                Util.e(TAG, "任务" + i + "包:" +
                        wPackSize);

                item.wTaskID = Coding.read2Byte(dataBuffer, index);
                index += 2;

                item.wTaskType = Coding.read2Byte(dataBuffer, index);
                index += 2;

                item.wTaskObject = Coding.read2Byte(dataBuffer, index);
                index += 2;

                item.cbPlayerType = dataBuffer[index];
                index += 1;

                item.wKindID = Coding.read2Byte(dataBuffer, index);
                index += 2;

                item.dwTimeLimit = Coding.read4Byte(dataBuffer, index);
                index += 4;

                item.lStandardAwardGold = Coding.read8Byte(dataBuffer, index);
                index += 8;
                item.lStandardAwardMedal = Coding.read8Byte(dataBuffer, index);
                index += 8;
                item.lMemberAwardGold = Coding.read8Byte(dataBuffer, index);
                index += 8;
                item.lMemberAwardMedal = Coding.read8Byte(dataBuffer, index);
                index += 8;

                item.szTaskName = Coding.wcharUnicodeBytesToString(dataBuffer, index, 128);
                index += 128;

                // 最后一个任务的描述读到数据末尾
                if (i == nItemCount - 1) {
                    item.szTaskDescribe = Coding.wcharUnicodeBytesToString(dataBuffer, index, 0);
                } else {
                    // The description length is what remains of the pack size after subtracting
                    // tagTaskParameter.LENGHT. A negative result, or one that runs past the
                    // buffer, drops this item and ends the loop; the items already parsed are
                    // still delivered.
                    int nDescribeSize = wPackSize - tagTaskParameter.LENGHT;
                    Util.e(TAG, "任务" + i + "描述大小:" + nDescribeSize);
                    if (nDescribeSize < 0 || index + nDescribeSize > dataBuffer.length) {
                        break;
                    }
                    item.szTaskDescribe = Coding.wcharUnicodeBytesToString(dataBuffer, index, nDescribeSize);
                    index += nDescribeSize;
                }

                // An item is added only after its description is read, so an item cut short by a
                // break above never reaches the list.
                itemlists.add(item);
                Util.e(TAG, item.toString());
            }

            Util.e(TAG, "获取任务列表成功:" + itemlists.toString());
            // The kernel gets the list before the UI is notified, so a UI handler that reads task
            // data from the kernel sees the new list.
            this.m_ClientKernel.onEventTaskList(itemlists);
            AppMain.sendUIMessage(Define.MSG_NET_REV, NetDefine.MDM_GR_TASK, sub, itemlists);

        } else {
            Util.e(TAG, "获取任务列表失败");
            // 移除其他消息
            AppMain.removeUIMessage(Define.MSG_LOGIN_OPERATE);
            // There is no server failure packet here, so a logon-failure command is built locally
            // with error code 0 and posted under MDM_GR_TASK with the literal sub command 101, not
            // the incoming sub.
            CMD_MB_LogonFailure cmd = new CMD_MB_LogonFailure();
            cmd.lErrorCode = 0;
            cmd.szDescribeString = "获取列表失败";

            AppMain.sendUIMessage(Define.MSG_NET_REV, NetDefine.MDM_GR_TASK, 101, cmd);
        }
    }

    /**
     * 兑换相关消息
     */
    private boolean onSocketMainExchange(int sub, byte[] obj) {
        // Known sub commands return true whatever the UI post returns; only an unknown sub returns
        // false.
        boolean result = true;
        switch (sub) {
            case NetDefine.SUB_GR_EXCHANGE_PARAM_INFO:
                AppMain.removeUIMessage(Define.MSG_EXCHANGE_PARAMETER);
                AppMain.onDismissProgressDialog();
                CMD_GR_ExchangeParameter cmd = new CMD_GR_ExchangeParameter();
                cmd.ReadFromByteArray(obj, 0);
                AppMain.sendUIMessage(Define.MSG_NET_REV, NetDefine.MDM_GR_EXCHANGE, sub, cmd);
                break;
            case NetDefine.SUB_GR_EXCHANGE_RESULT:
                AppMain.removeUIMessage(Define.MSG_EXCHANGE_PARAMETER);
                AppMain.onDismissProgressDialog();
                CMD_GR_ExchangeResult cmdResult = new CMD_GR_ExchangeResult();
                cmdResult.ReadFromByteArray(obj, 0);

                // Balances (score, ingot, beans) are copied to the local user only when the server
                // reports success; a failed exchange is still posted to the UI so it can show the
                // outcome.
                if (cmdResult.bSuccessed) {
                    IClientUserItem item = this.m_ClientKernel.GetMeUserItem();
                    if (item != null) {
                        item.GetUserInfo().lScore = cmdResult.lCurrScore;
                        item.GetUserInfo().lUserIngot = cmdResult.lCurrIngot;
                        item.GetUserInfo().dUserBeans = cmdResult.dCurrBeans;
                    }
                }

                AppMain.sendUIMessage(Define.MSG_NET_REV, NetDefine.MDM_GR_EXCHANGE, sub, cmdResult);
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    /**
     * Dispatches the match sub commands that arrive under MDM_GR_MATCH. Each handler returns
     * AppMain.sendUIMessage's result, and an unknown sub returns false.
     */
    private boolean OnSocketMainMatch(int sub, byte[] data) {
        boolean result = false;
        switch (sub) {
            case NetDefine.SUB_GR_MATCH_FEE:// 报名费用
                result = OnSocketSubMatchFee(data);
                break;
            case NetDefine.SUB_GR_MATCH_NUM:// 总人报名人数
                result = OnSocketSubMatchNum(data);
                break;
            case NetDefine.SUB_GR_MATCH_STATUS:// 比赛状态
                result = OnSocketSubMatchStatus(data);
                break;
            case NetDefine.SUB_GR_MATCH_DESC: // 比赛信息
                result = OnSocketSubMatchDes(data);
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    private boolean OnSocketSubMatchFee(byte[] data) {
        CMD_GR_MathFee matchfree = new CMD_GR_MathFee();
        matchfree.ReadFromByteArray(data, 0);
        return AppMain.sendUIMessage(Define.MSG_NET_REV, NetDefine.MDM_GR_MATCH,
                NetDefine.SUB_GR_MATCH_FEE, matchfree);
    }

    /**
     * The total and waiting counts are stored in the kernel before the UI post, so the screen can
     * read either the command or the kernel.
     */
    private boolean OnSocketSubMatchNum(byte[] data) {
        CMD_GR_MatchNum matchnum = new CMD_GR_MatchNum();
        matchnum.ReadFromByteArray(data, 0);
        m_ClientKernel.setMatchTotal(matchnum.dwTotal);
        m_ClientKernel.setMatchWating(matchnum.dwWaitting);
        return AppMain.sendUIMessage(Define.MSG_NET_REV, NetDefine.MDM_GR_MATCH,
                NetDefine.SUB_GR_MATCH_NUM, matchnum);

    }

    private boolean OnSocketSubMatchStatus(byte[] data) {
        CMD_GR_MatchStatus matsatus = new CMD_GR_MatchStatus();
        matsatus.ReadFromByteArray(data, 0);
        m_ClientKernel.setMatchStatus(matsatus.nMatchStatus);
        return AppMain.sendUIMessage(Define.MSG_NET_REV, NetDefine.MDM_GR_MATCH,
                NetDefine.SUB_GR_MATCH_STATUS, matsatus);
    }

    /**
     * The whole decoded description object is kept in the kernel, not copied field by field.
     */
    private boolean OnSocketSubMatchDes(byte[] data) {
        CMD_GR_MatchDesc matdesc = new CMD_GR_MatchDesc();
        matdesc.ReadFromByteArray(data, 0);
        m_ClientKernel.setMatchDes(matdesc);
        return AppMain.sendUIMessage(Define.MSG_NET_REV, NetDefine.MDM_GR_MATCH,
                NetDefine.SUB_GR_MATCH_DESC, matdesc);

    }

    /**
     * 游戏框架消息
     *
     * @param main  主题
     * @param sub   具体事物
     * @param exra 数据
     */
    private boolean OnSocketMainGameFrame(int main, int sub, byte[] exra) {
        // Game messages go to the kernel first. Only frame messages reach the switch: a game
        // message the kernel rejects falls through, but it fails the MDM_GF_FRAME test and returns
        // false.
        boolean bSucceed = false;

        if (main == NetDefine.MDM_GF_GAME) {
            bSucceed = m_ClientKernel.OnEventGameMessage(sub, exra);
        }
        if (bSucceed == false) {
            if (main == NetDefine.MDM_GF_FRAME) {
                switch (sub) {
                    case NetDefine.SUB_GF_USER_CHAT: // 用户聊天
                        bSucceed = this.OnSocketSubFramUserChat(exra);
                        break;
                    case NetDefine.SUB_GF_USER_EXPRESSION: // 用户表情
                        bSucceed = this.OnSocketSubUserFramExpression(exra);
                        break;
                    case NetDefine.SUB_GF_GAME_STATUS: // 游戏状态
                        bSucceed = this.OnSocketSubGameStatus(exra);
                        break;
                    case NetDefine.SUB_GF_GAME_SCENE:// 游戏场景
                        // Scene data goes to the kernel with 0 as the first argument and is not
                        // posted to the UI here.
                        bSucceed = this.m_ClientKernel.onEventSceenMessage(0, exra);
                        break;
                    case NetDefine.SUB_GF_LOOKON_STATUS: // 旁观状态
                        bSucceed = this.OnSocketSubLookonStatus(exra);
                        break;
                    case NetDefine.SUB_GF_SYSTEM_MESSAGE: // 系统消息
                        bSucceed = this.OnSocketSubSystemMessage(exra);
                        break;
                    case NetDefine.SUB_GF_ACTION_MESSAGE:
                        bSucceed = this.OnSocketSubActionMessage(exra);
                        break;
                    // These match notices arrive under the frame main command, and their handlers
                    // post them with MDM_GF_FRAME as the main id, not MDM_GR_MATCH.
                    case NetDefine.SUB_GR_MATCH_INFO: // 比赛基本信息
                        bSucceed = this.OnSocketSubMatchInfo(exra);
                        break;
                    case NetDefine.SUB_GR_MATCH_WAIT_TIP: // 比赛等待提示
                        bSucceed = this.OnSocketSubMatchWaitTip(exra);
                        break;
                    case NetDefine.SUB_GR_MATCH_RESULT: // 比赛结果
                        bSucceed = this.OnSocketSubMatchResult(exra);
                        break;
                    default:
                        break;
                }
            }
        }
        return bSucceed;
    }

    private boolean OnSocketSubMatchWaitTip(byte[] data) {
        CMD_GR_Match_Wait_Tip tip = new CMD_GR_Match_Wait_Tip();
        tip.ReadFromByteArray(data, 0);
        return AppMain.sendUIMessage(Define.MSG_NET_REV, NetDefine.MDM_GF_FRAME,
                NetDefine.SUB_GR_MATCH_WAIT_TIP, tip);

    }

    private boolean OnSocketSubMatchResult(byte[] data) {
        CMD_GR_MatchResult result = new CMD_GR_MatchResult();
        result.ReadFromByteArray(data, 0);
        return AppMain.sendUIMessage(Define.MSG_NET_REV, NetDefine.MDM_GF_FRAME,
                NetDefine.SUB_GR_MATCH_RESULT, result);
    }

    /**
     * The packet body is not read; the UI only receives the sub command with a null payload.
     */
    private boolean OnSocketSubUserWaitDistribute(byte[] data) {

        return AppMain.sendUIMessage(Define.MSG_NET_REV, NetDefine.MDM_GR_USER,
                NetDefine.SUB_GR_USER_WAIT_DISTRIBUTE, null);

    }

    private boolean OnSocketSubMatchInfo(byte[] data) {
        CMD_GR_MatchInfo matinfo = new CMD_GR_MatchInfo();
        matinfo.ReadFromByteArray(data, 0);
        return AppMain.sendUIMessage(Define.MSG_NET_REV, NetDefine.MDM_GF_FRAME,
                NetDefine.SUB_GR_MATCH_INFO, matinfo);
    }

    private boolean OnSocketSubActionMessage(byte[] data) {
        return false;
    }

    /**
     * Returns true regardless of whether the UI post succeeded.
     */
    private boolean OnSocketSubSystemMessage(byte[] data) {
        CMD_CM_SystemMsg systemMsg = new CMD_CM_SystemMsg();
        systemMsg.ReadFromByteArray(data, 0);
        AppMain.sendUIMessage(Define.MSG_NET_REV, NetDefine.MDM_GF_FRAME, NetDefine.SUB_GF_SYSTEM_MESSAGE, systemMsg);
        return true;
    }

    private boolean OnSocketSubLookonStatus(byte[] data) {

        return false;
    }

    /**
     * Only the status value is stored in the kernel; nothing is posted to the UI.
     */
    private boolean OnSocketSubGameStatus(byte[] data) {
        CMD_GF_GameStatus gameStatus = new CMD_GF_GameStatus();
        gameStatus.ReadFromByteArray(data, 0);
        m_ClientKernel.setGameStatus(gameStatus.nGameStatus);

        return true;
    }

    /**
     * 用户表情
     */
    private boolean OnSocketSubUserFramExpression(byte[] exra) {
        CMD_GF_S_UserExpression callCmd = new CMD_GF_S_UserExpression();
        callCmd.ReadFromByteArray(exra, 0);
        return AppMain.sendUIMessage(Define.MSG_NET_REV, NetDefine.MDM_GF_FRAME, NetDefine.SUB_GF_USER_EXPRESSION, callCmd);
    }

    /**
     * 用户聊天信息
     */
    private boolean OnSocketSubFramUserChat(byte[] exra) {
        CMD_GF_S_UserChat userChat = new CMD_GF_S_UserChat();
        userChat.ReadFromByteArray(exra, 0);
        return AppMain.sendUIMessage(Define.MSG_NET_REV, NetDefine.MDM_GF_FRAME,
                NetDefine.SUB_GF_USER_CHAT, userChat);
    }

    /**
     * Handles system messages on their own main command. The action-message case decodes its
     * packet but neither stores nor posts it, and still returns true.
     */
    private boolean OnSocketMainSystem(int sub, byte[] data) {
        boolean result = true;
        switch (sub) {
            case NetDefine.SUB_CM_SYSTEM_MESSAGE:
                CMD_CM_SystemMsg chatSystem = new CMD_CM_SystemMsg();
                chatSystem.ReadFromByteArray(data, 0);

                // 带关闭标志的系统消息，断开连接
                if ((chatSystem.nType & 0x500) != 0) {
                    this.IntermitConnect();
                }

                Util.e(TAG, "MDM_CM_SYSTEM:" + chatSystem.szString);
                result = AppMain.sendUIMessage(Define.MSG_NET_REV, NetDefine.MDM_CM_SYSTEM, NetDefine.SUB_CM_SYSTEM_MESSAGE, chatSystem);

                break;
            case NetDefine.SUB_CM_ACTION_MESSAGE:
                CMD_CM_AcitonMessage actionChat = new CMD_CM_AcitonMessage();
                actionChat.ReadFromByteArray(data, 0);
                break;
            default:
                result = false;
                break;
        }

        return result;
    }

    /**
     * Each case decodes one insure packet and most first cancel the pending MSG_SCORE_OPERATE
     * message; the result is the UI post's return, or false for an unknown sub.
     */
    private boolean OnScocketMainInsure(int sub, byte[] data) {
        boolean result = false;
        Util.e(TAG, "银行操作消息：" + sub);
        switch (sub) {
            // The literal sub command 6 decodes the same transfer-user-info command as the
            // SUB_GR_USER_TRANSFER_USER_INFO case, but also cancels the pending MSG_SCORE_OPERATE
            // message.
            case 6:

                AppMain.removeUIMessage(Define.MSG_SCORE_OPERATE);
                CMD_GR_S_UserTransferUserInfo pTransterUserInfo = new CMD_GR_S_UserTransferUserInfo();
                pTransterUserInfo.ReadFromByteArray(data, 0);
                result = AppMain.sendUIMessage(Define.MSG_NET_REV, NetDefine.MDM_GR_INSURE, sub, pTransterUserInfo);
                break;
            case NetDefine.SUB_GR_USER_INSURE_INFO:
                CMD_GR_S_UserInsureInfo insureInfo = new CMD_GR_S_UserInsureInfo();
                insureInfo.ReadFromByteArray(data, 0);
                // The take and transfer revenue rates and the transfer prerequisite are kept in
                // the kernel for later insure operations; the local user's wallet and insure
                // balances are refreshed from the same packet.
                m_ClientKernel.setRevenueTake(insureInfo.wRevenueTake);
                m_ClientKernel.setRevenueTransfer(insureInfo.wRevenueTransfer);
                m_ClientKernel.setTransferPrerequisite(insureInfo.lTransferPrerequisite);

                IClientUserItem item = this.m_ClientKernel.GetMeUserItem();
                if (item != null) {
                    item.GetUserInfo().lScore = insureInfo.lUserScore;
                    item.GetUserInfo().lInsure = insureInfo.lUserInsure;
                }

                Util.i(TAG, "[银行信息][取款税率:" + insureInfo.wRevenueTake
                        + "][转账税率:" + insureInfo.wRevenueTransfer
                        + "][转账要求:" + insureInfo.lTransferPrerequisite + "]");

                AppMain.removeUIMessage(Define.MSG_SCORE_OPERATE);
                result = AppMain.sendUIMessage(Define.MSG_NET_REV, NetDefine.MDM_GR_INSURE, sub, insureInfo);
                break;
            case NetDefine.SUB_GR_USER_INSURE_SUCCESS:
                AppMain.removeUIMessage(Define.MSG_SCORE_OPERATE);
                CMD_GR_S_UserInsureSuccess sucess = new CMD_GR_S_UserInsureSuccess();
                sucess.ReadFromByteArray(data, 0);

                // The item variable declared in the info case is reused here; it is reassigned
                // before use, so each case reads the current user item.
                item = this.m_ClientKernel.GetMeUserItem();
                if (item != null) {
                    item.GetUserInfo().lScore = sucess.lUserScore;
                    item.GetUserInfo().lInsure = sucess.lUserInsure;
                }

                result = AppMain.sendUIMessage(Define.MSG_NET_REV, NetDefine.MDM_GR_INSURE, sub, sucess);
                break;
            case NetDefine.SUB_GR_USER_INSURE_FAILURE:
                AppMain.removeUIMessage(Define.MSG_SCORE_OPERATE);
                CMD_GR_S_UserInsureFailure failure = new CMD_GR_S_UserInsureFailure();
                failure.ReadFromByteArray(data, 0);

                result = AppMain.sendUIMessage(Define.MSG_NET_REV, NetDefine.MDM_GR_INSURE, sub, failure);
                break;
            case NetDefine.SUB_GR_USER_TRANSFER_USER_INFO:
                CMD_GR_S_UserTransferUserInfo transferUserInfo = new CMD_GR_S_UserTransferUserInfo();
                transferUserInfo.ReadFromByteArray(data, 0);

                result = AppMain.sendUIMessage(Define.MSG_NET_REV, NetDefine.MDM_GR_INSURE, sub, transferUserInfo);
                break;
            case NetDefine.SUB_GR_USER_INSURE_ENABLE_RESULT:
                AppMain.onDismissProgressDialog();
                AppMain.removeUIMessage(Define.MSG_SCORE_OPERATE);
                CMD_GR_S_UserInsureEnableResult enableResult = new CMD_GR_S_UserInsureEnableResult();
                enableResult.ReadFromByteArray(data, 0);

                // Only the enabled flag is copied onto the local user; the score and insure
                // balances stay as they were.
                item = this.m_ClientKernel.GetMeUserItem();
                if (item != null) {
                    item.GetUserInfo().cbInsureEnabled = enableResult.cbInsureEnabled;
                }
                enableResult.ReadFromByteArray(data, 0);

                result = AppMain.sendUIMessage(Define.MSG_NET_REV, NetDefine.MDM_GR_INSURE, sub, enableResult);
                break;

            default:
                break;
        }

        return result;

    }

    /**
     * Table information and table status are decoded and posted under MDM_GR_STATUS; no kernel
     * state changes here.
     */
    private boolean OnSocketMainStatus(int sub, byte[] data) {
        boolean result = false;
        switch (sub) {
            case NetDefine.SUB_GR_TABLE_INFO:

                CMD_GR_TableInfo tableInfo = new CMD_GR_TableInfo();
                tableInfo.ReadFromByteArray(data, 0);

                result = AppMain.sendUIMessage(Define.MSG_NET_REV, NetDefine.MDM_GR_STATUS, sub, tableInfo);
                break;
            case NetDefine.SUB_GR_TABLE_STATUS:

                CMD_GR_TableStatus tableStatus = new CMD_GR_TableStatus();
                tableStatus.ReadFromByteArray(data, 0);

                result = AppMain.sendUIMessage(Define.MSG_NET_REV, NetDefine.MDM_GR_STATUS, sub, tableStatus);
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Routes MDM_GR_USER sub commands; an unknown sub returns false, and the chat and expression
     * cases go to handlers that return false.
     */
    private boolean OnSocketMainUser(int sub, byte[] data) {
        boolean result = false;
        switch (sub) {
            case NetDefine.SUB_GR_USER_ENTER: // 用户进入
                result = this.OnSocketSubUserEnter(data);
                break;
            case NetDefine.SUB_GR_USER_SCORE: // 积分信息
                result = this.OnSocketSubUserScore(data);
                break;
            case NetDefine.SUB_GR_USER_STATUS: // 用户状态
                result = this.OnSocketSubUserStatus(data);
                break;
            case NetDefine.SUB_GR_REQUEST_FAILURE: // 请求失败
                result = this.OnSocketRequestFailure(data);
                break;
            case NetDefine.SUB_GR_USER_CHAT: // 用户聊天
                result = this.OnSocketSubUserChat(data);
                break;
            case NetDefine.SUB_GR_USER_EXPRESSION: // 用户表情
                result = this.OnSocketSubUserExpression(data);
                break;
            case NetDefine.SUB_GR_PROPERTY_FAILURE: // 道具使用失败
                result = this.OnSocketPropertyFailure(data);
                break;
            case NetDefine.SUB_GR_PROPERTY_TRUMPET: // 喇叭消息
                result = this.OnSocketTrumpet(data);
                break;

            case NetDefine.SUB_GR_USER_WAIT_DISTRIBUTE: // 等待分配
                result = this.OnSocketSubUserWaitDistribute(data);
                break;
            default:
                break;
        }
        return result;
    }
    /**
     * 道具--喇叭
     */
    private boolean OnSocketTrumpet(byte[] data) {
        CMD_GR_S_SendTrumpet trumpet = new CMD_GR_S_SendTrumpet();
        trumpet.ReadFromByteArray(data, 0);
        return AppMain.sendUIMessage(Define.MSG_NET_REV, NetDefine.MDM_GR_USER,
                NetDefine.SUB_GR_PROPERTY_TRUMPET, trumpet);
    }

    /**
     * 道具使用失败
     */
    private boolean OnSocketPropertyFailure(byte[] data) {
        CMD_GR_PropertyFailure failure = new CMD_GR_PropertyFailure();
        failure.ReadFromByteArray(data, 0);
        return AppMain.sendUIMessage(Define.MSG_NET_REV, NetDefine.MDM_GR_USER,
                NetDefine.SUB_GR_PROPERTY_FAILURE, failure);
    }

    private boolean OnSocketSubUserExpression(byte[] data) {
        return false;
    }

    private boolean OnSocketSubUserChat(byte[] data) {
        return false;
    }

    /**
     * Cancels the pending MSG_QUERYSITDOWN_DELAY message before posting, so the failure replaces
     * that message in the UI.
     */
    private boolean OnSocketRequestFailure(byte[] data) {

        AppMain.removeUIMessage(Define.MSG_QUERYSITDOWN_DELAY);
        CMD_GR_RequestFailuer failuer = new CMD_GR_RequestFailuer();
        failuer.ReadFromByteArray(data, 0);
        return AppMain.sendUIMessage(Define.MSG_NET_REV, NetDefine.MDM_GR_USER,
                NetDefine.SUB_GR_REQUEST_FAILURE, failuer);

    }

    private boolean OnSocketSubUserStatus(byte[] data) {
        CMD_GR_UserStatus status = new CMD_GR_UserStatus();
        status.ReadFromByteArray(data, 0);

        // The kernel applies the new status for that user ID before the UI is told.
        m_ClientKernel.onEventUserStatus(status.lUserID, status.UserStatus);

        return AppMain.sendUIMessage(Define.MSG_NET_REV, NetDefine.MDM_GR_USER,
                NetDefine.SUB_GR_USER_STATUS, status);
    }

    /**
     * Returns true even when the user ID is unknown; in that case nothing is stored or posted.
     */
    private boolean OnSocketSubUserScore(byte[] data) {
        CMD_GR_MobileUserScore score = new CMD_GR_MobileUserScore();
        score.ReadFromByteArray(data, 0);
        IClientUserItem userItem = m_ClientKernel.searchUserByUserId(score.lUserID);
        if (userItem != null) {
            tagUserInfo userInfo = userItem.GetUserInfo();

            // A room type without the GOLD and MATCH bits stores the packet score as lPoint and
            // derives lScore from GetUserScore. A gold or match room writes the packet score
            // straight into lScore. The counters are copied the same way in both branches.
            if ((m_ClientKernel.getCurRoomType() & Define.GAME_GENRE_GOLD) == 0 && (m_ClientKernel.getCurRoomType() & Define.GAME_GENRE_MATCH) == 0) {
                userInfo.lPoint = score.UserScore.lScore;

                userInfo.lScore = userInfo.GetUserScore();

                userInfo.lWinCount = score.UserScore.lWinCount;
                userInfo.lLostCount = score.UserScore.lLostCount;
                userInfo.lDrawCount = score.UserScore.lDrawCount;
                userInfo.lFleeCount = score.UserScore.lFleeCount;
                userInfo.lExperience = score.UserScore.lExperience;
            } else {
                userInfo.lScore = score.UserScore.lScore;

                userInfo.lWinCount = score.UserScore.lWinCount;
                userInfo.lLostCount = score.UserScore.lLostCount;
                userInfo.lDrawCount = score.UserScore.lDrawCount;
                userInfo.lFleeCount = score.UserScore.lFleeCount;
                userInfo.lExperience = score.UserScore.lExperience;
            }

            // Only the user ID, boxed as a Long, is posted; the UI reads the updated values back
            // from the kernel's user item.
            AppMain.sendUIMessage(Define.MSG_NET_REV, NetDefine.MDM_GR_USER, NetDefine.SUB_GR_USER_SCORE, Long.valueOf(score.lUserID));
        }

        return true;
    }

    /**
     * Builds a fresh user record from the enter header, registers it with the kernel, then posts
     * the same record to the UI.
     */
    private boolean OnSocketSubUserEnter(byte[] data) {
        tagUserInfoHead UserInfoHead = new tagUserInfoHead();
        UserInfoHead.ReadFromByteArray(data, 0);

        tagUserInfo useritem = new tagUserInfo();
        useritem.szNickName = UserInfoHead.szNickName;

        useritem.nFaceID = UserInfoHead.nFaceID;
        useritem.lGameID = UserInfoHead.lGameID;
        // Gold rooms take the wallet score from the packet. Other room types keep the wallet score
        // of an already known user with this ID (it stays at tagUserInfo's default for a new user)
        // and put the packet score into lPoint, the same split OnSocketSubUserScore uses.
        if ((m_ClientKernel.getCurRoomType() & Define.GAME_GENRE_GOLD) != 0) {
            useritem.lScore = UserInfoHead.lScore;
        } else {
            IClientUserItem userItem = m_ClientKernel.searchUserByUserId(UserInfoHead.lUserID);
            if (userItem != null) {
                useritem.lScore = userItem.GetUserScore();
            }

            useritem.lPoint = UserInfoHead.lScore;
        }

        useritem.nStatus = UserInfoHead.cbUserStatus;
        useritem.nTableID = UserInfoHead.nTableID;
        useritem.nChairID = UserInfoHead.nChairID;

        // 65535 为无效桌号/椅子号
        if (useritem.nTableID != Define.INVALID_TABLE) {
            useritem.nTableIdLast = useritem.nTableID;
        }

        if (useritem.nChairID != Define.INVALID_CHAIR) {
            useritem.nChairIdLast = useritem.nChairID;
        }

        useritem.lUserID = UserInfoHead.lUserID;
        useritem.lExperience = UserInfoHead.lExperience;
        useritem.cbGender = UserInfoHead.cbGender;
        useritem.lWinCount = UserInfoHead.lWinCount;
        useritem.lLostCount = UserInfoHead.lLostCount;
        useritem.lDrawCount = UserInfoHead.lDrawCount;
        useritem.lFleeCount = UserInfoHead.lFleeCount;
        useritem.lCustomID = UserInfoHead.lCustomID;
        useritem.lUserIngot = UserInfoHead.lIngot;
        // Beans and the insure-enabled flag are not taken from this packet and are set to -1.
        useritem.dUserBeans = -1;
        useritem.cbInsureEnabled = -1;

        m_ClientKernel.onEventUserEnter(useritem);

        return AppMain.sendUIMessage(Define.MSG_NET_REV, NetDefine.MDM_GR_USER,
                NetDefine.SUB_GR_USER_ENTER, useritem);
    }

    /**
     * SUB_GR_CONFIG_FINISH returns true without doing anything; an unknown sub returns false.
     */
    private boolean OnSocketMainConfig(int sub, byte[] data) {
        boolean result = true;
        switch (sub) {
            case NetDefine.SUB_GR_CONFIG_SERVER: // 房间配置
            {
                CMD_GR_ConfigServer serverInfo = new CMD_GR_ConfigServer();
                serverInfo.ReadFromByteArray(data, 0);

                m_ClientKernel.setCurRoomRule(serverInfo.lServerRule);
                // The room type stored here is what OnSocketSubUserEnter and OnSocketSubUserScore
                // test for the GOLD and MATCH bits, so user packets are interpreted with whatever
                // room type this last stored.
                m_ClientKernel.setCurRoomType(serverInfo.nServerType);
                m_ClientKernel.setTableCount(serverInfo.nTableCount);
                m_ClientKernel.setChairCount(serverInfo.nChairCount);

                result = AppMain.sendUIMessage(Define.MSG_NET_REV, NetDefine.MDM_GR_GONFIG, sub, serverInfo);
            }
                break;
            case NetDefine.SUB_GR_CONFIG_FINISH: // 配置完成
                break;
            default:
                result = false;
                break;
        }

        return result;
    }

    private boolean OnSocketMainLogonGR(int sub, byte[] data) {
        boolean result = true;
        switch (sub) {
            // Success only records the master and user rights in the kernel and posts nothing;
            // completion of logon is reported separately by SUB_GR_LOGON_FINISH.
            case NetDefine.SUB_GR_LOGON_SUCCESS: {

                CMD_GR_LogonSuccess logonSuccess = new CMD_GR_LogonSuccess();
                logonSuccess.ReadFromByteArray(data, 0);

                m_ClientKernel.setUserMasterRight(logonSuccess.lMasterRight);
                m_ClientKernel.setUserRight(logonSuccess.lUserRight);
            }
            break;
            case NetDefine.SUB_GR_LOGON_FAILURE: {
                // Disconnecting first clears m_bServe, so any packets still queued after the
                // failure are ignored by onEventGRSocketRead.
                this.IntermitConnect();
                // 移除其他消息
                AppMain.removeUIMessage(Define.MSG_LOGIN_OPERATE);
                CMD_GR_LogonFailure cmdFailure = new CMD_GR_LogonFailure();
                cmdFailure.ReadFromByteArray(data, 0);
                result = AppMain.sendUIMessage(Define.MSG_NET_REV, NetDefine.MDM_GR_LOGON, NetDefine.SUB_GR_LOGON_FAILURE, cmdFailure);
            }
            break;
            case NetDefine.SUB_GR_LOGON_FINISH: {
                // 移除其他消息
                AppMain.removeUIMessage(Define.MSG_LOGIN_OPERATE);
                // The finish notice carries no payload; result stays true whatever the post
                // returns.
                AppMain.sendUIMessage(Define.MSG_NET_REV, NetDefine.MDM_GR_LOGON, NetDefine.SUB_GR_LOGON_FINISH, null);
            }
            break;
            case NetDefine.SUB_GR_UPDATE_NOTIFY: {
                // As with logon failure, the connection is dropped before the notice is decoded
                // and posted.
                this.IntermitConnect();
                // 移除其他消息
                AppMain.removeUIMessage(Define.MSG_LOGIN_OPERATE);
                CMD_GR_UpdateNotify cmd = new CMD_GR_UpdateNotify();
                cmd.ReadFromByteArray(data, 0);

                result = AppMain.sendUIMessage(Define.MSG_NET_REV, NetDefine.MDM_GR_LOGON, NetDefine.SUB_GR_UPDATE_NOTIFY, cmd);
            }
            break;
            default:
                result = false;
                break;
        }

        return result;
    }

    @Override
    public boolean onEventSocketRead(int main, int sub, Object obj) {
        return this.onEventGRSocketRead(main, sub, obj);
    }

    @Override
    public boolean onEventSocketError(int errortype, int errorcode, Object obj) {
        // Only a live connection reports an error: IntermitConnect clears m_bServe, so later
        // errors from the same socket post nothing. The error goes to the UI as MSG_NET_ERROR with
        // arguments 1 and 0 and the socket's error object, and the method always returns true.
        if (m_bServe) {
            IntermitConnect();
            AppMain.sendUIMessage(Define.MSG_NET_ERROR, 1, 0, obj);
        }
        return true;
    }

}
