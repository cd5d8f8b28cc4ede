package cmd.serverlist;

import cmd.logon.CMD_MB_LogonFailure;

/**
 * 房间登录失败, 同大厅布局
 */
public class CMD_GR_LogonFailure extends CMD_MB_LogonFailure
{
}
