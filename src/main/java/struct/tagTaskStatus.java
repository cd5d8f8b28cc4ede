package struct;

/**
 * 任务状态: wTaskID 2 + wTaskProgress 2 + cbTaskStatus 1
 */
public class tagTaskStatus
{
	public int		wTaskID;							//任务标识
	public int		wTaskProgress;						//任务进度
	public int		cbTaskStatus;						//任务状态
}
