/*
 * Contract for handling game messages by sub-command, scene messages by game status, and sound
 * loading.
 */
package include;

public interface IGameMessageAnalysis {
	public boolean OnEventGameMessage(int SubCmd, byte []m_DataBuffer) ;//处理游戏消息
	public boolean onEventSceenMessage(int gameStatus, byte []m_DataBuffer);//处理场景消息
	public void onLoadSound();
}
