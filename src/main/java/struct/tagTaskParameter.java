package struct;

/**
 * 任务参数, 列表中每项为: 包大小 2 + 定长部分 + 任务描述.
 * 包大小计入整项 (含自身 2 字节), 描述字节数 = 包大小 - LENGHT
 */
public class tagTaskParameter
{
	public static final int LENGHT = 2 + 2 + 2 + 2 + 1 + 2 + 4 + 8 * 4 + 128;

	public int		wTaskID;							//任务标识
	public int		wTaskType;							//任务类型
	public int		wTaskObject;						//任务目标
	public int		cbPlayerType;						//玩家类型
	public int		wKindID;							//类型标识
	public int		dwTimeLimit;						//时间限制
	public long		lStandardAwardGold;					//奖励游戏币
	public long		lStandardAwardMedal;				//奖励奖牌
	public long		lMemberAwardGold;					//会员奖励游戏币
	public long		lMemberAwardMedal;					//会员奖励奖牌
	public String	szTaskName;							//任务名称
	public String	szTaskDescribe;						//任务描述
	public tagTaskStatus m_TagTaskStatus;				//任务状态 (null 为未领取)

	@Override
	public String toString()
	{
		return "task " + wTaskID + " type " + wTaskType + " object " + wTaskObject + " kind " + wKindID + " " + szTaskName;
	}
}
