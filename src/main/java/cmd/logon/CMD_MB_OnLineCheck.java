/*
 * Encodes an online check request that carries only the user id as a 4-byte value. The write
 * consumes 4 bytes, and nothing is decoded.
 */
package cmd.logon;

import cmd.ICmd;

import util.cipher.Coding;

public class CMD_MB_OnLineCheck implements ICmd{
    public long dwUserID;                             //用户id


    @Override
    public int ReadFromByteArray(byte[] byarry, int nstartoff) {
        return 0;
    }

    @Override
    public int WriteToByteArray(byte[] byarry, int nstartoff) {
        int nIndex = nstartoff;

        Coding.write4byte(byarry, dwUserID, nIndex);
        nIndex += 4;

        return nIndex - nstartoff;
    }
}
