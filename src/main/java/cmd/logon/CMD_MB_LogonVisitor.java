/*
 * Encodes a guest login request as seven bytes: a 2-byte module id, a 4-byte plaza version and one
 * device type byte. Nothing is decoded; ReadFromByteArray returns 0.
 */
package cmd.logon;

import cmd.ICmd;

import util.cipher.Coding;

/**
 * 游客登录
 */
public class CMD_MB_LogonVisitor implements ICmd {
    //版本信息
    public int wModuleID;                                //模块标识
    public long dwPlazaVersion;                            //广场版本
    public int cbDeviceTyp;                              //设备类型

    @Override
    public int ReadFromByteArray(byte[] byarry, int nstartoff) {
        return 0;
    }

    @Override
    public int WriteToByteArray(byte[] byarry, int nstartoff) {
        int nIndex = nstartoff;

        //模块标识
        Coding.write2byte(byarry, wModuleID, nIndex);
        nIndex += 2;

        //广场版本
        Coding.write4byte(byarry, dwPlazaVersion, nIndex);
        nIndex += 4;

        //设备类型
        byarry[nIndex++] = (byte) cbDeviceTyp;

        return nIndex - nstartoff;
    }
}
