/*
 * Runs a reminder pass over tasks. It reads every task with status 1 and a non-null remindBefore,
 * then checks whether today lies within remindBefore days of its active stage's due date. Each
 * matching task is logged. For schedule type 2 with an assignee and a due date not yet past, a
 * type 14 story is also saved and the assignee is notified. All matching tasks then have
 * remindBefore cleared in one bulk update, so they are not picked again. Story saves and the
 * update share one transaction that is rolled back on any exception, and the session is closed at
 * the end.
 */
package app.task;

import com.vp.vpserver.server.model.TmStory;
import com.vp.vpserver.server.model.TmStoryDAO;
import com.vp.vpserver.server.model.TmTask;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.PersistentTransaction;

import app.org.InstanceConfig;
import common.date.DueDateCalculator;
import util.size.SizeFormatter;
import v.AppLog.ErrorLogger;

public class TaskReminderJob implements Runnable {

    @Override
    public void run() {
        PersistentTransaction t = null;
		
		//today
		Calendar todayCal = Calendar.getInstance();
		// Setting HOUR, minutes, seconds and milliseconds to zero with AM_PM as AM gives local
		// midnight today, so the comparisons below count whole days.
		todayCal.set(Calendar.HOUR, 0);
		todayCal.set(Calendar.MINUTE, 0);
		todayCal.set(Calendar.SECOND, 0);
		todayCal.set(Calendar.MILLISECOND, 0);
		todayCal.set(Calendar.AM_PM, Calendar.AM);
		Date today = todayCal.getTime();
		
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
            
			//Step 1: get all the tasks with status 1 whose "remindBefore" is not null
			StringBuffer hql = new StringBuffer();
			hql.append("from ").append(TmTask.class.getName());
			hql.append(" where ").append("remindBefore").append(" is not null");
			hql.append(" and ").append("status").append(" = :status");
			Query query = session.createQuery(hql.toString());
			query.setShort("status", (short) 1);
			Object[] taskObjects = query.list().toArray();
			
			t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			
			//Step 2: update remind flag
			List<Integer> taskIds = new ArrayList<Integer>();
			for(Object o: taskObjects){
				TmTask tmTask = (TmTask) o;
				
				// The organization id is set for each task before any organization-scoped call, so
				// each task's work runs under its own organization.
				InstanceConfig.setDefaultOrganizationId(tmTask.getOrgId());
				boolean remindNow = false;
				//check due date
				if(tmTask.getActiveStage().getDueDate() == null){
					remindNow = false;
				} else {
					Calendar dueDateCal = Calendar.getInstance();
					dueDateCal.setTimeInMillis(tmTask.getActiveStage().getDueDate());
					dueDateCal.set(Calendar.HOUR, 0);
					dueDateCal.set(Calendar.MINUTE, 0);
					dueDateCal.set(Calendar.SECOND, 0);
					dueDateCal.set(Calendar.MILLISECOND, 0);
					dueDateCal.set(Calendar.AM_PM, Calendar.AM);
					long dd = dueDateCal.getTimeInMillis();

					// Example: with today as day 10 and remindBefore 2, the bound is midnight of
					// day 13; a due date on day 12 is earlier, so the task is reminded, while one
					// on day 13 is not. Overdue tasks always qualify.
					if(DueDateCalculator.addDays(today, tmTask.getRemindBefore() + 1).getTime() > dd){
						remindNow = true;
					}
				}
				
				
				
				if(remindNow){
					ErrorLogger.log("org #" + tmTask.getOrgId() + "; task #" + tmTask.getTaskId() + ", " + tmTask.getActiveStage().getSubject());
					taskIds.add(tmTask.getTaskId());
					
					//schedule type 2 with an assignee and a due date not yet passed: log a reminder story
					if(tmTask.getMyTaskScheduleType() == 2
							&& tmTask.getActiveStage().getAssignTo() != null
							&& tmTask.getActiveStage().getDueDate() >= today.getTime()){
						TmStory story = TmStoryDAO.createTmStory();
						story.setType((short) 14);
						//number of days left until the due date
						story.setContent(Long.toString((tmTask.getActiveStage().getDueDate().longValue() - today.getTime())/(24 * 60 * 60 * 1000)));
						story.setDueDate(tmTask.getActiveStage().getDueDate());
						story.setLogAt(today.getTime());
						story.setLogBy(tmTask.getActiveStage().getAssignTo().getUserInfoId());
						TmStoryDAO.save(story);
						
						long refreshHash = 3072L + new MemberTaskService(tmTask.getActiveStage().getAssignTo().getUserInfoId(), null).notifyStoryTask(tmTask, story);
						if(InstanceConfig.isCloudOrEmbedded()){
							long compressIgn = SizeFormatter.format(refreshHash);
							InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsageByProjectId(
									InstanceConfig.getDefaultOrganizationId(), 
									TaskService.getStageIndex(tmTask.getTaskId()), 
									compressIgn, 
									't', 
									true);
						}
					}
				}
				
			}
			ErrorLogger.log("remind task count=" + taskIds.size() + "; " + today.getTime());
			
			// The bulk update runs only when at least one task was reminded, so no query with an
			// empty IN list is issued.
			if(!taskIds.isEmpty()){
				StringBuffer updateString = new StringBuffer();
				updateString.append("update ").append(TmTask.class.getName());
				updateString.append(" set ").append("remindBefore").append(" = null");
				updateString.append(" where ").append("taskId").append(" in (:taskids)");
				
				Query updateQuery = session.createQuery(updateString.toString());
				updateQuery.setParameterList("taskids", taskIds);
				updateQuery.executeUpdate();
			}
			
            // Commit happens only after every story save and the bulk update succeed; any
            // exception before it goes to the rollback below.
            t.commit();
        } catch (Exception e) {
            ErrorLogger.error(e);
            if (t != null) {
                try {
                    t.rollback();
                } catch (PersistentException pe) {
                    ErrorLogger.error(pe);
                }
            }
        } finally {
            try {
                // The session is fetched with false and closed only if one exists, whether the run
                // succeeded or failed.
                PersistentSession session = VPServerDesignPersistentManager.instance().getSession(false);
                if(session != null)
                    session.close();
            }
            catch(PersistentException pe) {
                ErrorLogger.log(pe);
            }
        }
    }
}
