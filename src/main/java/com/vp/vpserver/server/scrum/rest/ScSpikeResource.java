/*
 * Serves the spike board, a grid where unsprinted backlog stories are placed by effort column and
 * risk row. getSpike returns the grid settings and the filtered backlog stories with their
 * positions. The config endpoints read and write grid size, titles, point mode and sprint
 * duration, and a write recalculates points and days for every story that is on the grid.
 * moveUserStory puts a story on the grid or takes it off and gives it a backlog order, logs its
 * new points and notifies other clients. createSpikeTask creates a task in the default milestone
 * and stores its id on the story. Both transactional writes begin a transaction, roll it back in
 * the catch and rethrow.
 */
package com.vp.vpserver.server.scrum.rest;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.TaskDetailDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;
import com.vp.vpserver.server.model.ScCardDetachedCriteria;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.TmMilestone;
import com.vp.vpserver.server.model.TmMilestoneCriteria;
import com.vp.vpserver.server.model.UxUserStory;
import com.vp.vpserver.server.model.UxUserStoryCriteria;
import com.vp.vpserver.server.model.UxUserStoryDAO;
import com.vp.vpserver.server.model.UxUserStoryDetachedCriteria;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.scrum.rest.model.ScClientInfo.Showing;
import com.vp.vpserver.server.uexceler.rest.UxLogHelper;
import com.vp.vpserver.shared.scrum.ScProjectConfigDTO;
import com.vp.vpserver.shared.scrum.ScSpikePosition;
import com.vp.vpserver.shared.scrum.ScSpikeUserStoryDTO;
import com.vp.vpserver.shared.scrum.ScSpikeViewDTO;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.BadRequestException;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.InternalServerErrorException;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;
import org.orm.PersistentTransaction;

import app.task.HolidayUtil;
import app.task.MilestoneTaskPool;
import app.task.RefreshController;

import v.AppLog.ErrorLogger;

@Path("/spike")
public class ScSpikeResource extends ScResource {

    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @Authorized(viewer=true)
    public ScSpikeViewDTO getSpike(@QueryParam("activity") String activity, @QueryParam("userTask") String userTask,
            @QueryParam("release") String release, @QueryParam("tag") String tag) throws PersistentException {
        int[] activityIds = strToIntArr(activity);
        int[] userTaskIds = strToIntArr(userTask);
        int[] releaseIds = strToIntArr(release);
        int[] tagIds = strToIntArr(tag);

        int projectId = getClientInfo().getProjectId();
        TWProject project = TWProjectDAO.loadByProjectId(projectId);
        if (project == null) {
            throw new NotFoundException("Project not found.");
        }
        // The structure value drives two things: how the epic filter uses the ids, and whether the
        // extra release criteria further down is added at all.
        short structure = StoryMapStructureHelper.getStoryMapStructure(project);

        ScSpikeViewDTO dto = new ScSpikeViewDTO();
        dto.setProjectConfig(toProjectConfig(project));

        // Epic criteria scope the stories to this project. The story criteria keep only backlog,
        // undeleted stories that have no sprint, with the tag filter on top.
        UxUserStoryDetachedCriteria s = new UxUserStoryDetachedCriteria();
        ScCardDetachedCriteria e = s.createEpicCriteria();
        ScUserStoryResource.applyEpicFilter(e, activityIds, userTaskIds, releaseIds, structure);
        ScUserStoryResource.applyUserStoryFilter(s, tagIds);
        e.projectId.eq(projectId);
        s.backlog.eq(true);
        s.deleted.eq(false);
        ScUserStoryResource.Util.UserStory.noSprint(s);

        UxUserStoryCriteria du = ScUserStoryResource.createUserStoryCriteria(s);
        // Ascending backlog order. Stories already on the grid have a null index, set by
        // moveUserStory, and are still returned here because nothing filters them out.
        du.backlogListIndex.order(true);

        // When structure is 0, release ids only go to applyEpicFilter. Otherwise the story's own
        // release must also be one of them.
        if (structure != 0 && releaseIds != null && releaseIds.length > 0) {
            du.createReleaseCriteria().releaseId.in(releaseIds);
        }

        UxUserStory[] storys = du.listUxUserStory();
        // dtos is filled in the same order as storys, so the client receives the backlog order.
        ScSpikeUserStoryDTO[] dtos = new ScSpikeUserStoryDTO[storys.length];
        for (int i = 0; i < storys.length; i ++) {
            UxUserStory story = storys[i];
            ScSpikeUserStoryDTO storyDto = new ScSpikeUserStoryDTO();
            ScUserStoryResource.toDto(story, storyDto);
            // The position is copied for every story. Stories that are off the grid carry zero
            // effort, risk and coordinates.
            ScSpikePosition spDto = new ScSpikePosition();
            storyDto.setSpikePosition(spDto);
            spDto.setEffort(story.getEffort());
            spDto.setRisk(story.getRisk());
            spDto.setSpikeX(story.getSpikeX());
            spDto.setSpikeY(story.getSpikeY());
            dtos[i] = storyDto;
        }
        dto.setSpikeUserStories(dtos);

        // Marks the session as showing the spike view only after the load succeeded, because any
        // exception above leaves it unchanged.
        getClientInfo().setShowing(Showing.Spike);

        return dto;
    }

    /**
     * Effort maps to columns and risk maps to rows. updateProjectConfig writes the same fields
     * back in reverse.
     */
    private ScProjectConfigDTO toProjectConfig(TWProject project) {
        ScProjectConfigDTO dto = new ScProjectConfigDTO();
        dto.setMaxColumns(project.getMaxEffort());
        dto.setMaxRows(project.getMaxRisk());
        dto.setColumnTitle(project.getAffinityColTitle());
        dto.setRowTitle(project.getAffinityRowTitle());
        dto.setStoryPointCalculation(project.getAffinityPointCalMode());
        dto.setSprintDuration(project.getSprintDuration());
        dto.setSprintDurationSkipHoliday(project.getSprintDurationSkipHoliday());
        return dto;
    }

    @GET
    @Path("/config")
    @Produces(MediaType.APPLICATION_JSON)
    @Authorized(viewer=true)
    public ScProjectConfigDTO getProjectConfig() throws PersistentException {
        TWProject project = TWProjectDAO.loadByProjectId(getClientInfo().getProjectId());
        if (project == null) {
            throw new NotFoundException("Project not found.");
        }
        return toProjectConfig(project);
    }

    @PUT
    @Path("/config")
    @Consumes(MediaType.APPLICATION_JSON)
    @Authorized
    public void updateProjectConfig(ScProjectConfigDTO config) throws PersistentException {
        // Read before the transaction starts. The basic range checks below run without touching
        // the database.
        int projectId = getClientInfo().getProjectId();
        // validation
        if (config.getMaxColumns() <= 0) {
            throw new BadRequestException("Column must be at least 1.");
        }
        if (config.getMaxRows() <= 0) {
            throw new BadRequestException("Row must be at least 1.");
        }

        // Kept null until beginTransaction returns, so the catch only rolls back a transaction
        // that exists.
        PersistentTransaction transaction = null;
        try {
            transaction = VPServerDesignPersistentManager.instance().getSession()
                    .beginTransaction();

            TWProject project = TWProjectDAO.loadByProjectId(projectId);
            if (project == null) {
                // Thrown inside the try, so the catch rolls back this transaction.
                throw new NotFoundException("Project not found.");
            }

            // Finds the largest effort and risk of stories already on the grid (both above 0), so
            // the grid cannot shrink past an occupied cell. For example, a story at effort 5 with
            // maxColumns 4 gives "Column must be at least 5.".
            UxUserStoryCriteria s = new UxUserStoryCriteria();
            s.createEpicCriteria().projectId.eq(projectId);
            s.backlog.eq(true);
            s.deleted.eq(false);
            s.effort.gt(0);
            s.risk.gt(0);
            s.setProjection(Projections.projectionList().add(Projections.max("effort")).add(Projections.max("risk")));
            List list = s.list();
            // An aggregate over no matching rows can still return one row with null maxima, which
            // is why col and r are null-checked.
            if (list.size() >= 1) {
                Object[] row = (Object[]) list.get(0);
                Number col = (Number) row[0];
                Number r = (Number) row[1];
                if (col != null && col.intValue() > config.getMaxColumns()) {
                    throw new BadRequestException("Column must be at least " + col + ".");
                }
                if (r != null && r.intValue() > config.getMaxRows()) {
                    throw new BadRequestException("Row must be at least " + r + ".");
                }
            }

            // update config
            project.setMaxEffort(config.getMaxColumns());
            project.setMaxRisk(config.getMaxRows());
            project.setSprintDuration(config.getSprintDuration());
            project.setSprintDurationSkipHoliday(config.getSprintDurationSkipHoliday());
            project.setAffinityColTitle(config.getColumnTitle());
            project.setAffinityRowTitle(config.getRowTitle());
            project.setAffinityPointCalMode(config.getStoryPointCalculation());
            // A failed save throws, so the catch rolls back instead of committing a partial
            // config.
            if (!TWProjectDAO.save(project)) {
                throw new InternalServerErrorException("Save project failed.");
            }

            // re calculate story points of all story in spike
            StoryPointCalculator spc = new StoryPointCalculator(project.getMaxEffort(), project.getMaxRisk(),
                    project.getAffinityPointCalMode(), project.getSprintDuration());
            // Same filter as the check above, now loading entities, so that every placed story is
            // rescored with the new settings. For example, maxEffort 5, maxRisk 4, mode 1, effort
            // 2, risk 3 gives 100/20*6 = 30 points. With sprintDuration 10 that is 3.0 days.
            s = new UxUserStoryCriteria();
            s.createEpicCriteria().projectId.eq(projectId);
            s.backlog.eq(true);
            s.deleted.eq(false);
            s.effort.gt(0);
            s.risk.gt(0);
            UxUserStory[] storys = s.listUxUserStory();
            for (UxUserStory story: storys) {
                // The point value is truncated to int before computing days here, while
                // moveUserStory passes the unrounded double to getDays.
                int storyPoint = (int) spc.getStoryPoints(story.getEffort(), story.getRisk());
                story.setStoryPoint(storyPoint);
                float days = spc.getDays(storyPoint);
                story.setDays(days);
                UxUserStoryDAO.save(story);
            }

            // Committed only after the project and all rescored stories are saved, so the config
            // and the story points change together.
            transaction.commit();
        }
        catch (PersistentException | RuntimeException ex) {
            // JAX-RS exceptions such as BadRequestException and NotFoundException are
            // RuntimeExceptions, so validation failures also roll back before being rethrown
            // unchanged.
            if (transaction != null) {
                transaction.rollback();
            }
            throw ex;
        }
    }

    /**
     * A null body takes the story off the grid, zeroing its position, points and days, and gives
     * it a backlog index before beforeId. A non-null body places it on the grid, clears its
     * backlog index and scores it with the project's settings.
     */
    @PUT
    @Path("/userstory/{userstoryId}/position")
    @Consumes(MediaType.APPLICATION_JSON)
    @Authorized
    public void moveUserStory(@PathParam("userstoryId") int userStoryId, ScSpikePosition spikePostion,
            @QueryParam("beforeId") Integer beforeId) throws PersistentException {
        // update database
        PersistentTransaction transaction = null;
        try {
            transaction = VPServerDesignPersistentManager.instance()
                    .getSession().beginTransaction();

            TWProject project = TWProjectDAO.loadByProjectId(getClientInfo().getProjectId());
            if (project == null) {
                throw new NotFoundException("Project not found.");
            }

            UxUserStoryCriteria s = new UxUserStoryCriteria();
            s.userStoryId.eq(userStoryId);
            // The story must belong to this project and not be deleted, otherwise the request is
            // answered with 404.
            s.twProjectId.eq(project.getTwId());
            s.deleted.eq(false);
            UxUserStory story = s.uniqueUxUserStory();
            if (story == null) {
                throw new NotFoundException("User story #" + userStoryId + " not found.");
            }
            // Computed before the branch, so any shifting of other stories' indices inside
            // calcBacklogListIndex happens in this transaction even when the story is being placed
            // on the grid.
            int backlogListIndex = calcBacklogListIndex(project.getTwId(), beforeId);
            if (spikePostion == null) {
                story.setEffort(0);
                story.setRisk(0);
                story.setSpikeX(0);
                story.setSpikeY(0);
                story.setStoryPoint(0);
                story.setDays(0);
                story.setBacklogListIndex(backlogListIndex);
            }
            else {
                story.setEffort(spikePostion.getEffort());
                story.setRisk(spikePostion.getRisk());
                story.setSpikeX(spikePostion.getSpikeX());
                story.setSpikeY(spikePostion.getSpikeY());
                story.setBacklogListIndex(null);

                StoryPointCalculator spc = new StoryPointCalculator(project.getMaxEffort(), project.getMaxRisk(),
                        project.getAffinityPointCalMode(), project.getSprintDuration());
                double storyPoint = spc.getStoryPoints(story.getEffort(), story.getRisk());
                // The stored point is truncated, but days use the unrounded value. For example,
                // mode 2, maxEffort 3, effort 1 gives 33.33 points, stored as 33. With
                // sprintDuration 10 the days become floor(33.33+0.5)/10 = 3.3.
                story.setStoryPoint((int) storyPoint);
                float days = spc.getDays(storyPoint);
                story.setDays(days);
            }

            String logValue;
            // The log text names only the dimensions the point mode uses: mode 2 shows effort,
            // mode 3 shows risk, and any other mode shows both, e.g. "30 (Effort: 2, Risk: 3)"
            // with those titles.
            switch (project.getAffinityPointCalMode()) {
            case 2:
                logValue = story.getStoryPoint() + " (" + project.getAffinityColTitle() + ": " + story.getEffort() + ")";
                break;
            case 3:
                logValue = story.getStoryPoint() + " (" + project.getAffinityRowTitle() + ": " + story.getRisk() + ")";
                break;
            default:
                logValue = story.getStoryPoint() + " (" + project.getAffinityColTitle() + ": " + story.getEffort() +
                    ", " + project.getAffinityRowTitle() + ": " + story.getRisk() + ")";
                break;
            }
            UxLogHelper.setStoryPoint(story, getClientInfo().getUserInfoId(), logValue);

            UxUserStoryDAO.save(story);

            transaction.commit();
            
            // Other clients are notified only after commit, so they never see an unsaved move. The
            // position may be null when the story left the grid.
            ScClientController.instance().spikeUserStoryMoved(getClientInfo().getProjectId(), story.getUserStoryId(),
                    spikePostion, _clientId);
        }
        catch (PersistentException | RuntimeException ex) {
            if (transaction != null) {
                transaction.rollback();
            }
            throw ex;
        }
    }

    /**
     * Returns an index that sorts just before beforeId's story, or after every story when beforeId
     * is null or has no match. Indices are spaced by 100 so that later inserts can take a midpoint
     * without renumbering.
     */
    private int calcBacklogListIndex(String twProjectId, Integer beforeId)
        throws PersistentException {
        int backlogListIndex = 100;
        UxUserStoryCriteria us = new UxUserStoryCriteria();
        us.twProjectId.eq(twProjectId);
        us.deleted.eq(false);

        if (beforeId != null) {
            UxUserStoryDetachedCriteria ds = new UxUserStoryDetachedCriteria();
            ds.twProjectId.eq(twProjectId);
            ds.userStoryId.eq(beforeId);
            ds.setProjection(Projections.property("backlogListIndex"));
            // The subquery yields beforeId's own index. Together with descending order and at most
            // two rows, the first row is that index (max) and the second is the nearest index
            // above it (min).
            us.backlogListIndex.le(ds);
            us.backlogListIndex.order(false);

            us.setProjection(Projections.property("backlogListIndex"));
            us.setMaxResults(2);
            List list = us.list();
            // No rows means beforeId is unknown or has no index, so the method falls back to
            // appending at the end below.
            if (list.size() == 0) {
                // no story, ignore
                beforeId = null;
            }
            else {
                int min, max;
                if (list.size() == 1) {
                    // When beforeId's story is first, the range starts at 0. For example, a first
                    // index of 100 gives a midpoint of 50.
                    min = 0;
                    max = ((Number) list.get(0)).intValue();
                }
                else {
                    min = ((Number) list.get(1)).intValue();
                    max = ((Number) list.get(0)).intValue();
                }
                int distance = 100;
                if (max - min >= 2) {
                    // max/min range is enough, calc list index automatically
                    backlogListIndex = min + (max - min) / 2;
                }
                else {
                    // max/min range not enough (max - min less then 2)
                    // shift the following stories to make room
                    backlogListIndex = min + distance;
                    us = new UxUserStoryCriteria();
                    us.twProjectId.eq(twProjectId);
                    us.deleted.eq(false);
                    us.backlogListIndex.ge(max);
                    UxUserStory[] stories = us.listUxUserStory();
                    for (UxUserStory story : stories) {
                        story.setBacklogListIndex(story.getBacklogListIndex() + distance);
                        UxUserStoryDAO.save(story);
                    }
                }
            }
        }
        // Appends 100 past the current maximum. If no story has an index, the result is not a
        // Number and the default 100 stays.
        if (beforeId == null) {
            us = new UxUserStoryCriteria();
            us.twProjectId.eq(twProjectId);
            us.deleted.eq(false);
            us.setProjection(Projections.max("backlogListIndex"));
            Object result = us.uniqueResult();
            if (result instanceof Number) {
                backlogListIndex = ((Number) result).intValue() + 100;
            }
        }
        return backlogListIndex;
    }

    @POST
    @Path("/userstory/{userstoryId}/spike-task")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    @Authorized
    public int createSpikeTask(@Context HttpServletRequest request, @PathParam("userstoryId") int userStoryId) throws PersistentException {
        // The placeholder refresh hash lets the task pool run for this user, and the finally
        // removes it whether task creation succeeds or throws.
        ClientRefreshHash refreshHash = ScSprintResource.generateDummyRefreshHash(getClientInfo().getUserInfoId());
        try {
            int projectId = getClientInfo().getProjectId();
            TWProject project = TWProjectDAO.loadByProjectId(projectId);
            if (project == null) {
                throw new InternalServerErrorException("Project not found.");
            }

            UxUserStoryCriteria s = new UxUserStoryCriteria();
            s.userStoryId.eq(userStoryId);
            s.twProjectId.eq(project.getTwId());
            s.deleted.eq(false);
            UxUserStory story = s.uniqueUxUserStory();
            if (story == null) {
                throw new NotFoundException("User story #" + userStoryId + " not found.");
            }

            // Uses the project's default milestone, limited to one row, as the place where the
            // spike task is created.
            TmMilestoneCriteria m = new TmMilestoneCriteria();
            m.twProjectId.eq(projectId);
            m.defaultMilestone.eq(true);
            m.setMaxResults(1);
            TmMilestone milestone = m.uniqueTmMilestone();

            return createSpikeTaskForStory(request, story, milestone, refreshHash);
        }
        finally {
            RefreshController.getInstance().removeHash(refreshHash.getClientId());
        }
    }

    private int createSpikeTaskForStory(HttpServletRequest request,
            UxUserStory story, TmMilestone milestone, ClientRefreshHash refreshHash)
            throws PersistentException {
        final Integer assigneeUserInfoId = story.getAssigneeUserInfoId();
        RequestResult result;
        try {
            String originUrl = request.getRequestURL().toString();
            String baseUrl = originUrl.substring(0, originUrl.indexOf('/', originUrl.indexOf("//") + 2));
            String url = baseUrl + "/scrum.jsp#userstory-detail:proj="+ getClientInfo().getProjectId()
                    + "&userstory=" + story.getUserStoryId();
            final String taskDesc = "Perform the initial Spike activities for the user story below, such as research, knowledge acquisition, investigation, exploration and prototyping. When finished, complete this task and remove the user story from spike.\n\nURL of user story:\n" + url;
            // The start date is the start of today. The due date is either that start plus the
            // milestone's default working days or, when those are unset, the milestone's fixed
            // default due date, which may itself be null.
            long startDate = HolidayUtil.startOfDay(System.currentTimeMillis());
            Long dueDate;
            if (milestone.getDefaultTaskWorkingDays() != null) {
                dueDate = HolidayUtil.addDays(startDate, milestone.getDefaultTaskWorkingDays());
            }
            else {
                dueDate = milestone.getDefaultTaskDueDate(); // Long
            }
            MilestoneTaskPool taskPool = new MilestoneTaskPool(milestone.getMilestoneId(), refreshHash);
            result = taskPool.createTaskWithPert(story.getName(), taskDesc, null, null,
                    assigneeUserInfoId, Long.valueOf(startDate), dueDate, null,
                    null, null, null
            );
        }
        catch (Exception ex) {
            // Any failure during creation is logged and turned into a 500, so the story is not
            // updated.
            ErrorLogger.log(ex);
            throw new InternalServerErrorException(ex);
        }
        // The new task's id is read from the result detail and saved on the story, linking the
        // story to its spike task.
        int taskId = ((TaskDetailDTO) result.getValue()).getBasicInfo().getId();

        story.setSpikeTaskId(taskId);
        UxUserStoryDAO.save(story);

        return taskId;
    }

    /**
     * Converts a grid cell into story points on a 0 to 100 scale and points into days. daysFactor
     * is sprintDuration/100, so 100 points equal one full sprint duration.
     */
    private static class StoryPointCalculator {
        private int maxEffort, maxRisk;
        private short pointCalMode;
        private double daysFactor;

        public StoryPointCalculator(int maxEffort, int maxRisk, short pointCalMode, int sprintDuration) {
            this.maxEffort = maxEffort;
            this.maxRisk = maxRisk;
            this.pointCalMode = pointCalMode;
            final int RATIO = 100;
            final int totalCells = maxEffort * maxRisk;
            daysFactor = sprintDuration / (double) RATIO;
        }
        
        public double getStoryPoints(int effort, int risk) {
            // Mode 1 uses the cell's share of the whole grid area, mode 2 uses effort alone and
            // mode 3 uses risk alone. Any other mode scores 0.
            switch (pointCalMode) {
            case 1:
                // For example, a 5 by 4 grid at effort 5, risk 4 gives 100/20*20 = 100 points, the
                // maximum.
                return 100d / (maxEffort * maxRisk) * (effort * risk);
            case 2:
                return 100d / maxEffort * effort;
            case 3:
                return 100d / maxRisk * risk;
            default:
                return 0;
            }
        }

        public float getDays(double storyPoints) {
            // Rounds to one decimal, half up for non-negative input. For example, 33.33 points
            // with daysFactor 0.1 gives floor(33.83)/10 = 3.3.
            return (float) (Math.floor(storyPoints * daysFactor * 10 + 0.5) / 10);
        }

    }

}
