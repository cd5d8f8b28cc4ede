/*
 * Decodes a two-byte game status message: a status byte, then a look-on flag byte, each
 * sign-extended into an int. Encoding writes nothing.
 */
package cmd.game;

import cmd.ICmd;

/**
 * 游戏状态信息描述
 */
public class CMD_GF_GameStatus  implements ICmd
{

	public int	nGameStatus;
	public int 	nAllowLookon;


	@Override
	public int ReadFromByteArray(byte[] byarry,int nstartoff)
	{
		int nIndex = nstartoff;

		nGameStatus = byarry[nIndex++];
		nAllowLookon = byarry[nIndex++];

		return nIndex - nstartoff;
	}

	@Override
	public int WriteToByteArray(byte[] byarry,int nstartoff)
	{
		return 0;
	}
}
