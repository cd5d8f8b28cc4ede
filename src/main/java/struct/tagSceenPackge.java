/*
 * Pairs a game status with the scene data read for it.
 */
package struct;

import cmd.ICmd;

public class tagSceenPackge
{
	public int		nGameStatus;						//游戏状态
	public ICmd		cmd;								//场景数据
}
