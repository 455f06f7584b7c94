/*
 * Builds a new task detail from an incoming subject and ids, and marks an existing task completed
 * by its external id for the logged-in user. createTaskDetail reads a marker in the subject to
 * choose a tag and due date, then loads the milestone to fill the lookup and name. completeTask
 * finds one open task with the external id, picks the next status, and records the change through
 * TaskService.addComment on the task's active stage.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.MilestoneLookupDTO;
import com.vp.vpserver.client.model.task.TaskDTO;
import com.vp.vpserver.client.model.task.TaskDetailDTO;
import com.vp.vpserver.server.model.TmMilestoneDAO;
import com.vp.vpserver.server.model.TmTaskCriteria;
import com.vp.vpserver.server.model.VPUserDAO;

import java.util.Calendar;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;

import app.org.LoginSession;

public class TaskActions {
    public static final String PROJECT_KEY = "proj";
    public static final String POOL_KEY = "pool";
    public static final String NEW_TASK_KEY = "newtaskobj";
    public static final String SEARCH_KEY = "searchobj";

    public TaskDetailDTO createTaskDetail(String subject, String description, int projectId, int milestoneId, String externalId,
                                                 String fromEmail) throws PersistentException {
        TaskDetailDTO taskDetail = new TaskDetailDTO();
        TaskDTO basicInfo = new TaskDTO();
        int tagid = 0;
        Calendar duedate = null;
        // The "(#leaf)" marker gives tag 3 and today's date; "(#branch)" gives tag 4 and
        // HolidayUtil.addDays(now, 3). Only the first marker found counts, and it is removed from
        // the subject. For example, "Fix login (#branch)" becomes "Fix login" with tag 4.
        if (subject.indexOf("(#leaf)") >= 0) {
            tagid = 3;
            subject = subject.replace("(#leaf)", "").trim();
            duedate = Calendar.getInstance();
        } else if (subject.indexOf("(#branch)") >= 0) {
            tagid = 4;
            subject = subject.replace("(#branch)", "").trim();
            duedate = Calendar.getInstance();
            duedate.setTimeInMillis(HolidayUtil.addDays(System.currentTimeMillis(), 3));
        } 
        basicInfo.setSubject(subject);
        if (tagid > 0)
            basicInfo.setTags(new int[]{tagid});
        if (duedate != null) {
            // Setting AM_PM to AM and HOUR to 0 moves the due date to midnight at the start of its
            // day, so tasks made on the same day get the same due date.
            duedate.set(Calendar.AM_PM, Calendar.AM);
            duedate.set(Calendar.HOUR, 0);
            duedate.set(Calendar.MINUTE, 0);
            duedate.set(Calendar.SECOND, 0);
            duedate.set(Calendar.MILLISECOND, 0);
            basicInfo.setDueDate(duedate.getTimeInMillis());
        }
        
        taskDetail.setDescription(description);
        taskDetail.setExternalId(externalId);
        taskDetail.setFromEmail(fromEmail);
        taskDetail.setBasicInfo(basicInfo);
        MilestoneLookupDTO milestoneLookup = TaskService.toMilestoneLookupDTO(TmMilestoneDAO.loadByMilestoneId(milestoneId));
        taskDetail.setMilestone(milestoneLookup);
        basicInfo.setProjectId(projectId);
        basicInfo.setMilestoneId(milestoneId);
        // A default milestone gets an empty name.
        basicInfo.setMilestoneName(milestoneLookup.isDefault() ? "" : milestoneLookup.getName());
        taskDetail.setMultiStage(false);
        return taskDetail;
    }
    
    public void completeTask(String externalId, HttpServletRequest request, ServletContext servletContext) throws Exception {
        // A blank external id is turned into null before the lookup.
        if (externalId != null && externalId.trim().length() == 0) { 
            externalId = null;
        }
        int userId = LoginSession.getUserId(request.getSession());
        // No logged-in user means nothing is changed.
        if (userId <= 0)
            return;
        int userInfoId = VPUserDAO.getVPUserByORMID(userId).getInfo().getUserInfoId();
        TmTaskCriteria crit = new TmTaskCriteria();
        // Takes only tasks with status 1 or 0, sorted by Id, one row at most, so a duplicated
        // external id gives the first match.
        crit.externalId.eq(externalId);
        crit.setFetchSize(1);
        crit.setMaxResults(1);
        crit.status.in(new short[] {1, 0});
        crit.Id.order(true);
        crit.createAlias("activeStage", "activeStage");
        crit.setProjection(Projections.projectionList()
                .add(Projections.property("taskId"))
                .add(Projections.property("status"))
                .add(Projections.property("activeStage.stageId")));
        Object[] ids = (Object[])crit.uniqueResult();
        if (ids != null) {
            int taskId = ((Number)ids[0]).intValue();
            short status = ((Number)ids[1]).shortValue();
            int stageId = ((Number)ids[2]).intValue();
            // Status 0 becomes 2 and 1 becomes 3. That value is passed to addComment with the
            // "Mark completed" text on the active stage.
            switch (status) {
                case 0: status = 2; break;
                case 1: status = 3; break;
            }
            ClientRefreshHash clientHash = new ClientRefreshHash();
            clientHash.setUserInfoId(userInfoId);
            TaskService service = new TaskService(taskId, clientHash);
            service.addComment(request, servletContext,
                    stageId,
                    "Mark completed", null, null, null, null, 
                    Short.valueOf(status), null, true, false);
        }
    }
}
