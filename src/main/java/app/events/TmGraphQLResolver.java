/*
 * Serves GraphQL queries and mutations for one project's tasks and milestones. ProjectLookup first
 * maps the twProjectId argument to the internal project id. List queries return every row of the
 * project, or only rows changed after "from". Create mutations hand off to MilestoneTaskPool or
 * ProjectTaskService, then reload the stored row by the id in the returned DTO. Update mutations
 * reject stale modifiedAt values, change only the fields the input marks as set, stamp a fresh
 * modifiedAt and save. Delete mutations return the row as read before deleting it. Caught
 * exceptions are logged and give null.
 */
package app.events;

import com.vp.vpserver.client.model.task.MilestoneLookupDTO;
import com.vp.vpserver.client.model.task.TaskDetailDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;
import com.vp.vpserver.server.model.TmMilestone;
import com.vp.vpserver.server.model.TmMilestoneCriteria;
import com.vp.vpserver.server.model.TmMilestoneDAO;
import com.vp.vpserver.server.model.TmTask;
import com.vp.vpserver.server.model.TmTaskCriteria;
import com.vp.vpserver.server.model.TmTaskDAO;
import com.vp.vpserver.server.model.VPUserInfo;
import com.vp.vpserver.server.model.VPUserInfoDAO;
import com.vp.vpserver.server.scrum.rest.ScSprintResource;
import com.vp.vpserver.shared.graphql.input.TmMilestoneInput;
import com.vp.vpserver.shared.graphql.input.TmTaskInput;
import com.vp.vpserver.shared.graphql.input.TmTaskStageInput;

import graphql.GraphQLException;

import io.leangen.graphql.annotations.GraphQLArgument;
import io.leangen.graphql.annotations.GraphQLContext;
import io.leangen.graphql.annotations.GraphQLMutation;
import io.leangen.graphql.annotations.GraphQLQuery;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;

import app.project.ProjectLookup;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import app.task.MemberTaskService;
import app.task.MilestoneTaskPool;
import app.task.ProjectTaskService;
import app.task.TaskService;

import v.AppLog.ErrorLogger;

public class TmGraphQLResolver {

    /**
     * Updates stamp modifiedAt with System.currentTimeMillis, so "from" is a millisecond time, and
     * gt makes it exclusive. With from = 1000, a task stamped exactly 1000 is skipped and one
     * stamped 1001 is returned. A null from returns every task of the project.
     */
    @GraphQLQuery(name = "allTmTasks")
    public TmTask[] listTmTasks(
            @GraphQLArgument(name = "twProjectId") String twProjectId,
            @GraphQLArgument(name = "from") Long from) {

        try {
            int projectId = ProjectLookup.findTarget(twProjectId, false).getProject().getProjectId();

            TmTaskCriteria taskCriteria = new TmTaskCriteria();
            // Tasks are matched to the project through their milestone, so only tasks in one of
            // its milestones are listed.
            taskCriteria.createMilestoneCriteria().twProjectId.eq(projectId);
            if (from != null) {
                taskCriteria.modifiedAt.gt(from);
            }

            return taskCriteria.listTmTask();

        } catch (PersistentException e) {
            ErrorLogger.logError(e);
            return null;
        }
    }

    /**
     * Works the same way for milestones, except that milestones are filtered by the project id
     * directly.
     */
    @GraphQLQuery(name = "allTmMilestones")
    public TmMilestone[] listTmMilestones(
            @GraphQLArgument(name = "twProjectId") String twProjectId,
            @GraphQLArgument(name = "from") Long from) {

        try {
            int projectId = ProjectLookup.findTarget(twProjectId, false).getProject().getProjectId();

            TmMilestoneCriteria milestoneCriteria = new TmMilestoneCriteria();
            milestoneCriteria.twProjectId.eq(projectId);
            if (from != null) {
                milestoneCriteria.modifiedAt.gt(from);
            }

            return milestoneCriteria.listTmMilestone();

        } catch (PersistentException e) {
            ErrorLogger.logError(e);
            return null;
        }
    }

    /**
     * The token in the auth context finds the caller's UserSession. Its access level is passed on
     * to task creation and to the refresh hash.
     */
    @GraphQLMutation(name = "createTmTask")
    public TmTask createTmTask(
            @GraphQLContext AuthContext authContext,
            @GraphQLArgument(name = "twProjectId") String twProjectId,
            @GraphQLArgument(name = "input") TmTaskInput input) throws Exception {

        try {
            int projectId = ProjectLookup.findTarget(twProjectId, false).getProject().getProjectId();

            UserSession userSession = ServerCommFacade.getInstance().findSessionById(authContext.getToken());

            Integer milestoneId = input.getMilestoneId();
            if (milestoneId == null) {
                // Fall back to the project's default milestone
                TmMilestoneCriteria milestoneCriteria = new TmMilestoneCriteria();
                milestoneCriteria.twProjectId.eq(projectId);
                milestoneCriteria.defaultMilestone.eq(true);
                // Projecting to milestoneId with a limit of one fetches a single number instead of
                // loading the milestone. Number covers whichever integer type the driver returns.
                milestoneCriteria.setProjection(Projections.property("milestoneId"));
                milestoneCriteria.setMaxResults(1);
                milestoneId = ((Number)milestoneCriteria.uniqueResult()).intValue();
            }

            MilestoneTaskPool mtp = new MilestoneTaskPool(
                    milestoneId.intValue(),
                    ScSprintResource.generateDummyRefreshHash(userSession.getAccessLevel()));

            // Only the first stage is used, and any others are ignored. A missing or empty stage
            // list is rejected as a GraphQL error before the task is created.
            TmTaskStageInput[] stages = input.getActiveStage();
            if (stages == null || stages.length == 0) {
                throw new GraphQLException("Active stage is required.");
            }
            TmTaskStageInput stageInput = stages[0];
            // From the stage only subject, assignee and due date are passed; from the input only
            // the parent task, vpId and baggage id.
            RequestResult result = mtp.createTaskFull(
                    stageInput.getSubject(),
                    null,
                    null,
                    stageInput.getAssignTo(),
                    null,
                    stageInput.getDueDate(),
                    Integer.valueOf(userSession.getAccessLevel()),
                    input.getParentTaskId(),
                    null,
                    input.getVpId(),
                    input.getBaggageId());

            // A result with no value means no task was made, and the caller gets null without an
            // error.
            if (result.getValue() == null) {
                return null;
            }

            // Reloading by the new id within the project returns the persisted entity rather than
            // the DTO.
            TmTaskCriteria taskCriteria = new TmTaskCriteria();
            taskCriteria.createMilestoneCriteria().twProjectId.eq(projectId);
            taskCriteria.taskId.eq(((TaskDetailDTO)result.getValue()).getBasicInfo().getId());

            return taskCriteria.uniqueTmTask();

        } catch (PersistentException e) {
            ErrorLogger.logError(e);
            return null;
        }
    }

    @GraphQLMutation(name = "updateTmTask")
    public TmTask updateTmTask(
            @GraphQLArgument(name = "twProjectId") String twProjectId,
            @GraphQLArgument(name = "taskId") int taskId,
            @GraphQLArgument(name = "modifiedAt") long modifiedAt,
            @GraphQLArgument(name = "input") TmTaskInput input) {

        try {
            int projectId = ProjectLookup.findTarget(twProjectId, false).getProject().getProjectId();

            TmTaskCriteria taskCriteria = new TmTaskCriteria();
            taskCriteria.createMilestoneCriteria().twProjectId.eq(projectId);
            taskCriteria.taskId.eq(taskId);
            TmTask task = taskCriteria.uniqueTmTask();

            if (task == null) {
                return null;
            }

            // Optimistic check: if the stored time is 2000, a client sending 1500 gets "Model out
            // of sync.", while 2000 or later passes. GraphQLException isn't a PersistentException,
            // so it reaches the caller.
            if (modifiedAt < task.getModifiedAt()) {
                throw new GraphQLException("Model out of sync.");
            }

            // The isXSet flags separate an omitted field from one sent as null. Omitted fields are
            // left alone, and an explicit null is written.
            if (input.isStartSet()) {
                task.setStart(input.getStart());
            }

            TmTaskStageInput[] stages = input.getActiveStage();
            // A single timestamp is used so the task and its active stage get the same modifiedAt.
            long updateTime = System.currentTimeMillis();

            // Stage fields change only when exactly one stage is sent. Zero or several leave the
            // stage untouched, though the task's modifiedAt is still bumped.
            if (stages != null && stages.length == 1) {
                TmTaskStageInput activeStage = stages[0];

                if (activeStage.isDueDateSet()) {
                    task.getActiveStage().setDueDate(activeStage.getDueDate());
                }

                if (activeStage.isSubjectSet()) {
                    task.getActiveStage().setSubject(activeStage.getSubject());
                }

                if (activeStage.isDescriptionSet()) {
                    task.getActiveStage().setDescription(activeStage.getDescription());
                }

                if (activeStage.isEffortSet()) {
                    task.getActiveStage().setEffort(activeStage.getEffort());
                }

                // A null assignTo clears the assignee. Otherwise the user is loaded, and a
                // non-null user gets this task placed at the next index of their own task list
                // with schedule type 1.
                if (activeStage.isAssignToSet()) {
                    VPUserInfo user = activeStage.getAssignTo() == null ? null :
                            VPUserInfoDAO.loadByUserInfoId(activeStage.getAssignTo().intValue());

                    if (user != null) {
                        task.setMyTaskListIndex(MemberTaskService.nextTaskListIndex(user.getUserInfoId()));
                        task.setMyTaskScheduleType((short)1);
                    }

                    task.getActiveStage().setAssignTo(user);

                    // The task-level assignee follows the stage only while the status is 0 or 1.
                    // For other statuses only the stage's assignee changes.
                    if (task.getStatus() == 1
                            || task.getStatus() == 0) {
                        task.setAssignee(user);
                    }
                }

                task.getActiveStage().setModifiedAt(updateTime);
            }

            // The task is stamped even when no field changed, so a client still holding the older
            // value then fails the out-of-sync check.
            task.setModifiedAt(updateTime);
            TmTaskDAO.save(task);

            return task;

        } catch (PersistentException e) {
            ErrorLogger.logError(e);
            return null;
        }
    }

    /**
     * This method catches every Exception rather than only PersistentException. Any failure,
     * including one from the lookup, is logged and returns null.
     */
    @GraphQLMutation(name = "createTmMilestone")
    public TmMilestone createTmMilestone(
            @GraphQLArgument(name = "twProjectId") String twProjectId,
            @GraphQLArgument(name = "input") TmMilestoneInput input) {

        try {
            int projectId = ProjectLookup.findTarget(twProjectId, false).getProject().getProjectId();

            RequestResult result = ProjectTaskService.createMilestoneRecord(
                    projectId,
                    input.getName(),
                    input.getDescription(),
                    input.getVpId(),
                    input.getBaggageId(),
                    null,
                    null);

            if (result.getValue() == null) {
                return null;
            }

            TmMilestoneCriteria milestoneCriteria = new TmMilestoneCriteria();
            // The new milestone is reloaded by its returned id alone, with no project filter.
            milestoneCriteria.milestoneId.eq(((MilestoneLookupDTO)result.getValue()).getId());
            return milestoneCriteria.uniqueTmMilestone();

        } catch (Exception e) {
            ErrorLogger.logError(e);
            return null;
        }
    }

    @GraphQLMutation(name = "updateTmMilestone")
    public TmMilestone updateTmMilestone(
            @GraphQLArgument(name = "twProjectId") String twProjectId,
            @GraphQLArgument(name = "milestoneId") int milestoneId,
            @GraphQLArgument(name = "modifiedAt") long modifiedAt,
            @GraphQLArgument(name = "input") TmMilestoneInput input) {

        try {
            int projectId = ProjectLookup.findTarget(twProjectId, false).getProject().getProjectId();

            TmMilestoneCriteria milestoneCriteria = new TmMilestoneCriteria();
            milestoneCriteria.twProjectId.eq(projectId);
            milestoneCriteria.milestoneId.eq(milestoneId);
            TmMilestone milestone = milestoneCriteria.uniqueTmMilestone();

            if (milestone == null) {
                return null;
            }

            // Same stale-write rule as for tasks: a modifiedAt older than the stored one is
            // rejected before any field changes.
            if (modifiedAt < milestone.getModifiedAt()) {
                throw new GraphQLException("Model out of sync.");
            }

            if (input.isNameSet()) {
                milestone.setName(input.getName());
            }

            if (input.isDescriptionSet()) {
                milestone.setDescription(input.getDescription());
            }

            if (input.isStatusSet()) {
                milestone.setStatus(input.getStatus());
            }

            // The milestone is stamped whether or not any field was set.
            milestone.setModifiedAt(System.currentTimeMillis());
            TmMilestoneDAO.save(milestone);

            return milestone;

        } catch (PersistentException e) {
            ErrorLogger.logError(e);
            return null;
        }
    }

    @GraphQLMutation(name = "deleteTmTask")
    public TmTask deleteTmTask(
            @GraphQLArgument(name = "twProjectId") String twProjectId,
            @GraphQLArgument(name = "taskId") int taskId) {

        try {
            int projectId = ProjectLookup.findTarget(twProjectId, false).getProject().getProjectId();

            TmTaskCriteria taskCriteria = new TmTaskCriteria();
            taskCriteria.createMilestoneCriteria().twProjectId.eq(projectId);
            taskCriteria.taskId.eq(taskId);
            TmTask task = taskCriteria.uniqueTmTask();

            // A task outside the project loads as null, so nothing is deleted and null is
            // returned.
            if (task != null) {
                new TaskService(taskId, null).deleteTasks(true);
            }

            return task;

        } catch (PersistentException e) {
            ErrorLogger.logError(e);

        } catch (Exception e) {
            ErrorLogger.logError(e);
        }

        return null;
    }

    @GraphQLMutation(name = "deleteTmMilestone")
    public TmMilestone deleteTmMilestone(
            @GraphQLArgument(name = "twProjectId") String twProjectId,
            @GraphQLArgument(name = "milestoneId") int milestoneId) {

        try {
            int projectId = ProjectLookup.findTarget(twProjectId, false).getProject().getProjectId();

            TmMilestoneCriteria milestoneCriteria = new TmMilestoneCriteria();
            milestoneCriteria.twProjectId.eq(projectId);
            milestoneCriteria.milestoneId.eq(milestoneId);
            TmMilestone milestone = milestoneCriteria.uniqueTmMilestone();

            // Deletion runs only after the milestone is found within this project, so an id from
            // another project deletes nothing.
            if (milestone != null) {
                MilestoneTaskPool mtp = new MilestoneTaskPool(milestoneId, null);
                mtp.deleteMilestone(true);
            }

            return milestone;

        } catch (PersistentException e) {
            ErrorLogger.logError(e);

        } catch (Exception e) {
            ErrorLogger.logError(e);
        }

        return null;
    }
}
