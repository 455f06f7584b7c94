package app.task;

import com.vp.vpserver.server.model.TmTask;

import java.util.Comparator;

import common.util.NumberUtil;

/** 
 * Orders tasks by milestone list index. Ties involving the given task are
 * resolved against the limit index, other ties by modification time.
 */
class TaskComparator implements Comparator
{
	final int taskId;

	final Integer limitIndex;

	final MilestoneTaskPool owner;

	TaskComparator(MilestoneTaskPool owner, int newTaskId, Integer newLimitIndex)
	{
		this.owner = owner;
		taskId = newTaskId;
		limitIndex = newLimitIndex;
	}

	public int compareTasks(TmTask a, TmTask b)
	{
		int aListIndex = a.getMilestoneListIndex();
		int bListIndex = b.getMilestoneListIndex();

		if (aListIndex == bListIndex)
		{
			if (a.getTaskId() == taskId)
			{
				if (bListIndex >= limitIndex)
					return -1;
				else
					return 1;
			}
			else if (b.getTaskId() == taskId)
			{
				if (aListIndex >= limitIndex)
					return 1;
				else
					return -1;
			}
			return NumberUtil.compare(a.getModifiedAt(), b.getModifiedAt());
		}
		return aListIndex - bListIndex;
	}

	@Override
	public int compare(Object o1, Object o2)
	{
		return compareTasks((TmTask) o1, (TmTask) o2);
	}
}
