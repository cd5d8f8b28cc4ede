/*
 * Encodes a passport-type login request into a caller-supplied buffer. It writes module id and
 * plaza version, then three single bytes for device, gender and platform. Then come the user id,
 * nickname, real name, the MD5 of the machine id and the phone number, each in a fixed-width
 * wide-char slot. It only writes; ReadFromByteArray returns 0.
 */
package cmd.logon;

import cmd.ICmd;

import java.security.NoSuchAlgorithmException;

import util.cipher.Coding;

/**
 * passport类型的用户登录
 */
public class CMD_MB_LogonOther implements ICmd{

    //版本信息
    public int wModuleID;                                    //模块标识
    public long dwPlazaVersion;
    public int cbDeviceType;                                //设备类型

    //登录信息

    public String szUserUin;                               //用户ID
    public int cbGender;                               //用户性别
    public int cbPlatformID;                           //平台标识
    public String szNickName;                               //用户昵称
    public String szCompellation;                           //真实名字

    public String szMachineID; //机器标识
    public String szMobilePhone; //电话号码

    @Override
    public int ReadFromByteArray(byte[] byarry, int nstartoff) {
        return 0;
    }

    @Override
    public int WriteToByteArray(byte[] byarry, int nstartoff) {
        int nIndex = nstartoff;

        Coding.write2byte(byarry, wModuleID, nIndex);
        nIndex += 2;

        Coding.write4byte(byarry, dwPlazaVersion, nIndex);
        nIndex += 4;

        // The cast keeps only the low 8 bits of each int, so a value of 300 is sent as 44.
        byarry[nIndex++] = (byte) cbDeviceType;

        byarry[nIndex++] = (byte) cbGender;

        byarry[nIndex++] = (byte) cbPlatformID;

        // A null or empty string leaves its slot's bytes untouched.
        if (null != szUserUin && !szUserUin.equals("")) {
            Coding.stringToWcharUnicodeBytes(szUserUin, byarry, nIndex);
        }
        // Each slot advances by its fixed width even when the string is skipped, so the record is
        // 261 bytes in total (2+4+1+1+1+66+64+32+66+24).
        nIndex += 66;

        //用户昵称
        if (null != szNickName && !szNickName.equals("")) {
            Coding.stringToWcharUnicodeBytes(szNickName, byarry, nIndex);
        }
        nIndex += 64;

        //真实名字
        if (null != szCompellation && !szCompellation.equals("")) {
            Coding.stringToWcharUnicodeBytes(szCompellation, byarry, nIndex);
        }
        nIndex += 32;


        String stPostString = "";
        //机器标识MD5
        if (null != szMachineID && !szMachineID.equals("")) {
            // If MD5 is unavailable, the exception is only printed and the empty string is written
            // into the machine id slot.
            try {
                stPostString = Coding.changeToMD5(szMachineID);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            Coding.stringToWcharUnicodeBytes(stPostString, byarry, nIndex);
        }
        nIndex += 66;

        //电话号码
        if (null != szMobilePhone && !szMobilePhone.equals("")) {
            Coding.stringToWcharUnicodeBytes(szMobilePhone, byarry, nIndex);
        }
        nIndex += 24;

        return nIndex - nstartoff;
    }
}
