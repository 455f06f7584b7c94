/*
 * Merges task-hash requests per milestone id into one delayed TaskHashTask, and holds the static
 * hash computations that the refresh tasks share. A hash is the largest modifiedAt among the tasks
 * a client view shows, so an edit to any shown task raises it, and 0 means no matching task.
 * Project hashes use ProjectTaskService to build the view query, while milestone hashes rebuild
 * the milestone view's filter, tag and sort here.
 */
package app.refresh;

import com.vp.vpserver.server.model.TmTaskCriteria;
import com.vp.vpserver.server.tasks.model.ShowingMilestone;
import com.vp.vpserver.server.tasks.model.ShowingProject;

import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.hibernate.NullPrecedence;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.sql.JoinType;
import org.orm.PersistentException;

import app.task.ProjectTaskService;
import v.AppLog;

public class TaskHashCache extends DelayedTaskCache<TaskHashTask>
{
    public TaskHashCache(ScheduledThreadPoolExecutor executor)
    {
        super(executor);
    }

    /**
     * Task ids from merged calls are appended and client ids collected, and countsChanged is only
     * raised to true here, so one true among the calls sticks.
     */
    public void queueTaskHash(int milestoneId, int[] taskId, String clientId, boolean dateUpdated)
    {
        TaskHashTask th = (TaskHashTask)super.getTask(milestoneId);
        if (taskId != null)
            th.addTaskIds(taskId);

        if (clientId != null)
            th.addClientId(clientId);
        
        if (dateUpdated)
            th.setCountsChanged(dateUpdated);
    }

    protected TaskHashTask createTaskHashTask(int id, int userId)
    {
        return new TaskHashTask(this, id, userId);
    }

    /**
     * Query errors are logged and reported as 0, the same value an empty result gives.
     */
    public static long computeProjectTasksHash(int projectId, ShowingProject showingProject)
    {
        try
        {
            ProjectTaskService taskService = new ProjectTaskService(projectId, null);
            TmTaskCriteria taskCriteria = taskService.buildTaskCriteria(0, showingProject.getShowRows(), showingProject, showingProject.getShowRows() != null);
            // Without a row limit, the database returns the maximum directly. With a limit,
            // buildTaskCriteria was given showRows, and the maximum is taken in Java over the
            // returned values.
            if (showingProject.getShowRows() == null)
            {
                taskCriteria.setProjection(Projections.max("modifiedAt"));
                Number result = (Number)taskCriteria.uniqueResult();
                return result == null ? 0 : result.longValue();
            }
            else
            {
                taskCriteria.setProjection(Projections.property("modifiedAt"));
                long ret = 0;
                for (Number result : (List<Number>)taskCriteria.list())
                    ret = Math.max(ret, result.longValue());
                return ret;
            }
        }
        catch (PersistentException ex)
        {
            AppLog.ErrorLogger.c(ex);
        }
        return 0;
    }

    /**
     * Unlike the project variant, this method passes exceptions to the caller. A non-null
     * excludeTaskId leaves that task out of the hash.
     */
    public static long computeMilestoneTasksHash(ShowingMilestone sm, Integer excludeTaskId) throws Exception
    {
        TmTaskCriteria taskCriteria = new TmTaskCriteria();
        if (excludeTaskId != null)
            taskCriteria.taskId.ne(excludeTaskId);
        taskCriteria.createMilestoneCriteria().milestoneId.eq(sm.getMilestoneId());
        // Status 4 tasks are left out unless the view shows closed tasks.
        if (!sm.isShowClosed())
            taskCriteria.status.ne((short)4);

        // Order matters only when the view is limited to showRows rows, because it decides which
        // rows fall inside the limit; a sortBy value outside 0 to 3 adds no order here.
        if (sm.getShowRows() != null)
        {
            switch (sm.getSortBy())
            {
                case 0:
                {
                    taskCriteria.milestoneListIndex.order(true);
                    break;
                }
                case 1:
                {
                    taskCriteria.createAlias("assignee", "assignee", JoinType.LEFT_OUTER_JOIN);
                    taskCriteria.addOrder(Order.asc("assignee.name").nulls(NullPrecedence.LAST));
                    break;
                }
                case 2:
                {
                    // This inner join drops tasks without an active stage from the hash when
                    // sorting by 2 or 3.
                    taskCriteria.createAlias("activeStage", "stage"); //inner join
                    taskCriteria.addOrder(Order.asc("stage.dueDate").nulls(NullPrecedence.LAST));
                    break;
                }
                case 3:
                {
                    taskCriteria.createAlias("activeStage", "stage"); //inner join
                    taskCriteria.addOrder(Order.asc("stage.subject"));
                    break;
                }
            }
        }
        
        if (sm.getFilterTag() != null)
        {
            taskCriteria.createTagsCriteria().tagId.eq(sm.getFilterTag());
        }

        if (sm.getShowRows() == null)
        {
            taskCriteria.setProjection(Projections.max("modifiedAt"));
            Number result = (Number)taskCriteria.uniqueResult();
            return result == null ? 0 : result.longValue();
        }
        else
        {
            // These orders are added after the sortBy order and only break ties; for sortBy 0,
            // milestoneListIndex is ordered twice. Example: showRows 20 with sortBy 1 takes the
            // first 20 tasks by assignee name, nulls last, and returns the largest modifiedAt
            // among them.
            taskCriteria.milestoneListIndex.order(true);
            taskCriteria.modifiedAt.order(true);
            taskCriteria.setFirstResult(0);
            taskCriteria.setMaxResults(sm.getShowRows());
            taskCriteria.setProjection(Projections.property("modifiedAt"));
            long ret = 0;
            for (Number result : (List<Number>)taskCriteria.list())
                ret = Math.max(ret, result.longValue());
            return ret;
        }
    }

    @Override
    protected RefreshTask createTask(int id, int userId)
    {
        return createTaskHashTask(id, userId);
    }
}
