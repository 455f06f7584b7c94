/*
 * Serves the sprint part of the scrum REST API under /sprint: it lists open and closed sprints
 * with their user stories, creates, edits and deletes sprints, orders stories in the backlog, in
 * sprints and in task-board status columns, assigns stories to sprint teams, and builds
 * task-board, scrum-board, burndown and progress data, including a burndown SVG image. Every write
 * opens a transaction on the shared persistence session, changes entities, calls projectModified,
 * commits, and only then notifies project sessions and clients through ScClientController. A
 * PersistentException rolls the transaction back and is rethrown. Calls into the task service run
 * under a temporary refresh hash from generateDummyRefreshHash, which each caller here removes in
 * a finally block. Positions in story lists are sparse integers spaced 100 apart, handed out by
 * the two allocate methods, so a move usually rewrites only the moved stories.
 */
package com.vp.vpserver.server.scrum.rest;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.MilestoneLookupDTO;
import com.vp.vpserver.client.model.task.TaskDetailDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;
import com.vp.vpserver.server.model.ScCard;
import com.vp.vpserver.server.model.ScCardCriteria;
import com.vp.vpserver.server.model.ScCardDetachedCriteria;
import com.vp.vpserver.server.model.ScSprintTeam;
import com.vp.vpserver.server.model.ScSprintTeamCriteria;
import com.vp.vpserver.server.model.ScSprintTeamDAO;
import com.vp.vpserver.server.model.ScSprintTeamMember;
import com.vp.vpserver.server.model.ScSprintTeamMemberCriteria;
import com.vp.vpserver.server.model.ScSprintTeamMemberDAO;
import com.vp.vpserver.server.model.ScTeam;
import com.vp.vpserver.server.model.ScTeamCriteria;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.TmDependOnTask;
import com.vp.vpserver.server.model.TmDependOnTaskCriteria;
import com.vp.vpserver.server.model.TmDependOnTaskDAO;
import com.vp.vpserver.server.model.TmMilestone;
import com.vp.vpserver.server.model.TmMilestoneCriteria;
import com.vp.vpserver.server.model.TmMilestoneDAO;
import com.vp.vpserver.server.model.TmMilestoneStatusCriteria;
import com.vp.vpserver.server.model.TmStory;
import com.vp.vpserver.server.model.TmStoryCriteria;
import com.vp.vpserver.server.model.TmTag;
import com.vp.vpserver.server.model.TmTagCriteria;
import com.vp.vpserver.server.model.TmTagDAO;
import com.vp.vpserver.server.model.TmTask;
import com.vp.vpserver.server.model.TmTaskCriteria;
import com.vp.vpserver.server.model.TmTaskDAO;
import com.vp.vpserver.server.model.TmTaskStage;
import com.vp.vpserver.server.model.UxSprint;
import com.vp.vpserver.server.model.UxSprintCriteria;
import com.vp.vpserver.server.model.UxSprintDAO;
import com.vp.vpserver.server.model.UxSprintMember;
import com.vp.vpserver.server.model.UxSprintMemberDAO;
import com.vp.vpserver.server.model.UxSprintMemberUserStory;
import com.vp.vpserver.server.model.UxSprintMemberUserStoryCriteria;
import com.vp.vpserver.server.model.UxSprintMemberUserStoryDAO;
import com.vp.vpserver.server.model.UxUserStory;
import com.vp.vpserver.server.model.UxUserStoryCriteria;
import com.vp.vpserver.server.model.UxUserStoryDAO;
import com.vp.vpserver.server.model.UxUserStoryDetachedCriteria;
import com.vp.vpserver.server.model.UxUserStoryStatus;
import com.vp.vpserver.server.model.UxUserStoryStatusCriteria;
import com.vp.vpserver.server.model.UxUserStoryStatusDetachedCriteria;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.scrum.rest.model.ScClientInfo;
import com.vp.vpserver.server.tasks.model.ServerRefreshHash;
import com.vp.vpserver.server.uexceler.rest.ProjectResource;
import com.vp.vpserver.server.uexceler.rest.UserStoryResource;
import com.vp.vpserver.server.uexceler.rest.UxLogHelper;
import com.vp.vpserver.shared.scrum.ScSprintBurndownDTO;
import com.vp.vpserver.shared.scrum.ScSprintBurndownTaskDTO;
import com.vp.vpserver.shared.scrum.ScSprintDTO;
import com.vp.vpserver.shared.scrum.ScSprintScrumBoardDTO;
import com.vp.vpserver.shared.scrum.ScSprintTaskBoardDTO;
import com.vp.vpserver.shared.scrum.ScSprintTaskBoardStatusDTO;
import com.vp.vpserver.shared.scrum.ScSprintTasks;
import com.vp.vpserver.shared.scrum.ScSprintTeamDTO;
import com.vp.vpserver.shared.scrum.ScSprintTeamUserStoryDTO;
import com.vp.vpserver.shared.scrum.ScSprintTeamsDTO;
import com.vp.vpserver.shared.scrum.ScSprintViewDTO;
import com.vp.vpserver.shared.scrum.ScTaskDTO;
import com.vp.vpserver.shared.scrum.ScTaskDependencyDTO;
import com.vp.vpserver.shared.scrum.ScTaskLogDTO;
import com.vp.vpserver.shared.scrum.ScTeamDTO;
import com.vp.vpserver.shared.scrum.ScTeamLookupDTO;
import com.vp.vpserver.shared.scrum.ScUserStoryDTO;
import com.vp.vpserver.shared.scrum.ScUserStoryProgressDTO;
import com.vp.vpserver.shared.scrum.ScUserStoryTaskDTO;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.BadRequestException;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.FormParam;
import javax.ws.rs.GET;
import javax.ws.rs.InternalServerErrorException;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.hibernate.NullPrecedence;
import org.hibernate.criterion.Projections;
import org.orm.PersistentException;
import org.orm.PersistentTransaction;

import app.org.InstanceConfig;
import app.org.HtmlEscaper;
import app.diskusage.OrganizationIdSequencer;
import app.events.ChangeNotifier;
import app.events.ProjectSessionRegistry;
import app.events.SprintTeamChanges;
import app.diagram.render.CardStatusUpdater;
import app.task.ProjectTaskService;
import app.task.RefreshController;
import app.task.RefreshDataBuilder;
import app.task.TaskService;
import app.task.HolidayUtil;
import app.task.MilestoneTaskPool;
import app.project.ProjectLookup;

import util.size.SizeFormatter;
import core.text.TextConverter;
import v.AppLog.ErrorLogger;
import v.AppLog.IdGenerator;
import core.process.ProcessRunner;
import app.org.FileUtils2;
import com.vp.vpserver.server.model.TWProjectCriteria;

/**
 * Each endpoint resolves the caller's project through getClientInfo(), which comes from
 * ScResource. The inherited _clientId is passed to ScClientController with every broadcast made
 * after a commit.
 */
@Path("/sprint")
public class ScSprintResource extends ScResource {

	/**
	 * Builds the sprint planning view. It returns every sprint that is not closed, each carrying
	 * its backlog stories, plus the stories that have no sprint, plus a flag that says whether any
	 * closed sprint exists. The closed sprints themselves are served by getClosedSprints.
	 */
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Authorized(viewer=true)
	public ScSprintViewDTO getSprintView() throws PersistentException {
		// Two project ids are in play. The client's numeric project id filters cards and teams,
		// while TWProject.getTwId() is the string key that sprint and status rows are stored
		// under.
		int projectId = getClientInfo().getProjectId();

		TWProject p = TWProjectDAO.loadByProjectId(projectId);
		if (p == null) {
			throw new InternalServerErrorException("Project not found.");
		}

		ScSprintViewDTO vo = new ScSprintViewDTO();

		UxSprintCriteria scCriteria = new UxSprintCriteria();
		// A row-count projection is enough here, because only the presence of a closed sprint
		// (status 2) is reported, not the sprints themselves.
		scCriteria.twProjectId.eq(p.getTwId());
		scCriteria.status.eq((short) 2);
		scCriteria.setProjection(Projections.rowCount());

		Object rowCount = scCriteria.uniqueResult();
		// uniqueResult yields a Number for a count. The instanceof test also treats a null result
		// as "no closed sprint".
		vo.setHasClosedSprint(rowCount instanceof Number && ((Number)rowCount).intValue() > 0);

		// The map shares its DTO instances with the scsVOs array. Attaching stories through the
		// map later therefore also fills the array that is returned.
		Map<Integer, ScSprintDTO> sprints = new HashMap<Integer, ScSprintDTO>();

		scCriteria = new UxSprintCriteria();
		scCriteria.twProjectId.eq(p.getTwId());
		scCriteria.status.ne((short) 2);
		// Status sorts descending, so sprints with status 1 come before sprints with status 0.
		// Within each status the earliest finish date comes first.
		scCriteria.status.order(false);
		scCriteria.finishDate.order(true);
		UxSprint[] scs = scCriteria.listUxSprint();

		ScSprintDTO[] scsVOs = new ScSprintDTO[scs.length];
		for (int i = 0; i < scs.length; i++) {
			ScSprintDTO scVO = toDto(scs[i]);
			scsVOs[i] = scVO;
			sprints.put(scVO.getId(), scVO);
		}
		vo.setSprints(scsVOs);

		UxUserStoryCriteria criteria = new UxUserStoryCriteria();
		ScCardCriteria epicCriteria = criteria.createEpicCriteria();
		epicCriteria.projectId.eq(projectId);
		ScUserStoryResource.Util.UserStory.noSprintOrNotInClosedSprint(criteria);
		// Only backlog stories that are not deleted are included. Ordering by sprintListIndex
		// means each per-sprint list below is built in the stored list order, because stories are
		// appended in query order.
		criteria.backlog.eq(true);
		criteria.deleted.eq(false);
		criteria.sprintListIndex.order(true);
		UxUserStory[] stories = criteria.listUxUserStory();

		Map<Integer, List<ScUserStoryDTO>> storyMap = new HashMap<Integer, List<ScUserStoryDTO>>();
		for (UxUserStory story : stories) {
			ScUserStoryDTO storyVO = ScUserStoryResource.toDto(story);

			// A story without a sprint is grouped under the null key. HashMap accepts null, and
			// the second loop recognises that key.
			Integer sprintId = story.getSprint() == null ? null : story.getSprint().getSprintId();
			List<ScUserStoryDTO> l = storyMap.get(sprintId);
			if (l == null) {
				l = new ArrayList<ScUserStoryDTO>();
				storyMap.put(sprintId, l);
			}
			l.add(storyVO);
		}

		for (Map.Entry<Integer, List<ScUserStoryDTO>> entry : storyMap.entrySet()) {
			Integer sprintId = entry.getKey();
			List<ScUserStoryDTO> userStories = entry.getValue();
			// The null-key group becomes the view's top-level list of stories not planned into any
			// sprint. Every other group is handed to its sprint's DTO.
			if (sprintId == null) {
				vo.setUserStories(userStories.toArray(new ScUserStoryDTO[userStories.size()]));
			}
			else {
				sprints.get(sprintId).setUserStories(userStories.toArray(new ScUserStoryDTO[userStories.size()]));
			}
		}

		// Records on the caller's client info which screen it now shows, for later use by the
		// client-tracking code.
		getClientInfo().setShowing(ScClientInfo.Showing.Sprint);

		return vo;
	}

	/**
	 * Returns backlog stories that have no sprint, filtered by activity, user task, release and
	 * tag ids. Each filter arrives as a string and is parsed by strToIntArr. The result follows
	 * sprint list order.
	 */
	@GET
	@Path("/userstories")
	@Produces(MediaType.APPLICATION_JSON)
	@Authorized(viewer=true)
	public ScUserStoryDTO[] getUnassignedUserStories(
			@QueryParam("activity") String activityStr,
			@QueryParam("userTask") String userTaskStr,
			@QueryParam("release") String releaseStr,
			@QueryParam("tag") String tagStr) throws PersistentException {

		int[] activityIds = strToIntArr(activityStr);
		int[] userTaskIds = strToIntArr(userTaskStr);
		int[] releaseIds = strToIntArr(releaseStr);
		int[] tagIds = strToIntArr(tagStr);

		int projectId = getClientInfo().getProjectId();

		TWProject p = TWProjectDAO.loadByProjectId(projectId);
		if (p == null) {
			throw new NotFoundException("Project not found.");
		}

		// The story-map structure value sm decides how release ids are applied. They always go to
		// applyEpicFilter, and when sm is non-zero they also restrict the story's own release
		// link, as the block further down shows.
		short sm = StoryMapStructureHelper.getStoryMapStructure(p);

		// The filters are built on detached criteria so that ScUserStoryResource helpers can add
		// to them. createUserStoryCriteria then turns them into an executable query that can be
		// ordered and listed.
		UxUserStoryDetachedCriteria criteria = new UxUserStoryDetachedCriteria();
		ScCardDetachedCriteria epicCriteria = criteria.createEpicCriteria();
		ScUserStoryResource.applyEpicFilter(epicCriteria, activityIds, userTaskIds, releaseIds, sm);
		ScUserStoryResource.applyUserStoryFilter(criteria, tagIds);
		epicCriteria.projectId.eq(projectId);
		ScUserStoryResource.Util.UserStory.noSprint(criteria);
		criteria.backlog.eq(true);
		criteria.deleted.eq(false);
		// With a non-zero structure, a story must itself be linked to one of the chosen releases.
		// This applies only when at least one release id was given.
		if (sm != 0) {
			if (releaseIds != null && releaseIds.length > 0) {
				criteria.createReleaseCriteria().releaseId.in(releaseIds);
			}
		}
		UxUserStoryCriteria ucriteria = ScUserStoryResource.createUserStoryCriteria(criteria);
		ucriteria.sprintListIndex.order(true);
		UxUserStory[] stories = ucriteria.listUxUserStory();

		ScUserStoryDTO[] vos = new ScUserStoryDTO[stories.length];
		for (int i = 0; i < vos.length; i++) {
			vos[i] = ScUserStoryResource.toDto(stories[i]);
		}

		return vos;
	}

	/**
	 * Returns the closed sprints (status 2) by finish date ascending, each with all of its
	 * non-deleted stories. There is no backlog filter here, unlike the open-sprint view.
	 */
	@GET
	@Path("/closed")
	@Produces(MediaType.APPLICATION_JSON)
	@Authorized(viewer=true)
	public ScSprintDTO[] getClosedSprints() throws PersistentException {
		TWProject p = TWProjectDAO.loadByProjectId(getClientInfo().getProjectId());
		if (p == null) {
			throw new InternalServerErrorException("Project not found.");
		}

		ScSprintDTO vo;
		Map<Integer, ScSprintDTO> sprints = new HashMap<Integer, ScSprintDTO>();

		UxSprintCriteria scCriteria = new UxSprintCriteria();
		scCriteria.twProjectId.eq(p.getTwId());
		scCriteria.status.eq((short) 2);
		scCriteria.finishDate.order(true);
		UxSprint[] scs = scCriteria.listUxSprint();

		ScSprintDTO[] scsVOs = new ScSprintDTO[scs.length];
		for (int i = 0; i < scs.length; i++) {
			vo = toDto(scs[i]);
			scsVOs[i] = vo;
			sprints.put(vo.getId(), vo);
		}

		UxUserStoryCriteria criteria = new UxUserStoryCriteria();
		// One query fetches the stories of all closed sprints at once. They are then split per
		// sprint by the sprint id of each story.
		ScUserStoryResource.Util.UserStory.inSprint(criteria, scs);
		criteria.deleted.eq(false);
		criteria.sprintListIndex.order(true);
		UxUserStory[] stories = criteria.listUxUserStory();

		Map<Integer, List<ScUserStoryDTO>> storyMap = new HashMap<Integer, List<ScUserStoryDTO>>();
		for (UxUserStory story : stories) {
			ScUserStoryDTO storyVO = ScUserStoryResource.toDto(story);

			// getSprint() is not null here, because the query restricted the stories to the listed
			// sprints.
			int sprintId = story.getSprint().getSprintId();
			List<ScUserStoryDTO> l = storyMap.get(sprintId);
			if (l == null) {
				l = new ArrayList<ScUserStoryDTO>();
				storyMap.put(sprintId, l);
			}
			l.add(storyVO);
		}

		for (Map.Entry<Integer, List<ScUserStoryDTO>> entry : storyMap.entrySet()) {
			Integer sprintId = entry.getKey();
			List<ScUserStoryDTO> userStories = entry.getValue();
			sprints.get(sprintId).setUserStories(userStories.toArray(new ScUserStoryDTO[userStories.size()]));
		}

		return scsVOs;
	}

	/**
	 * Copies id, name, start, finish and status into the shared DTO. The finish date is exposed as
	 * "date". The creation broadcast reuses this method, so clients receive the same shape from
	 * every path.
	 */
	public static ScSprintDTO toDto(UxSprint h) {
		ScSprintDTO vo = new ScSprintDTO();
		vo.setId(h.getSprintId());
		vo.setName(h.getName());
		vo.setStartDate(h.getStartDate());
		vo.setDate(h.getFinishDate());
		vo.setStatus(h.getStatus());
		return vo;
	}

	/**
	 * The request body is the new sprint's name. Start and finish dates and the status are left to
	 * the defaults in createSprintImpl, and fresh vpId and baggageId values are generated for the
	 * sprint.
	 */
	@POST
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	@Authorized
	public ScSprintDTO createSprint(String sprintName) throws PersistentException {
		UxSprint sprint = createSprintImpl(getClientInfo().getProjectId(), sprintName, null, null, null, IdGenerator.generate(), IdGenerator.generate(), _clientId);
		return toDto(sprint);
	}

	/**
	 * Creates and saves a sprint in its own transaction and broadcasts it after commit. A null
	 * finish date defaults to the latest finish date in the project (or now) plus the sprint
	 * duration. A null start date is set so that the sprint spans sprintDuration days ending on
	 * the finish date. Example without holiday skipping: duration 14 and a latest finish on day D
	 * give finish D+14 and start D+1, so the new sprint begins the day after the previous one
	 * ends.
	 */
	public static UxSprint createSprintImpl(int projectId, String sprintName, Long startDate, Long finishDate, Short status,
			String vpId, String baggageId, String clientId)
			throws PersistentException {

		PersistentTransaction transaction = null;
		try {
			// Everything up to the commit, including the disk-usage accounting and
			// projectModified, belongs to this one transaction.
			transaction = VPServerDesignPersistentManager.instance().getSession().beginTransaction();

			TWProject p = TWProjectDAO.loadByProjectId(projectId);
			if (p == null) {
				throw new InternalServerErrorException("Project not found.");
			}

			if (finishDate == null) {
				long lastDate;
				UxSprintCriteria criteria = new UxSprintCriteria();
				criteria.twProjectId.eq(p.getTwId());
				criteria.setProjection(Projections.max("finishDate"));
				// The max covers every sprint of the project, closed ones included. With no
				// sprints the result is null and the current time is used as the base.
				Object maxDate = criteria.uniqueResult();
				lastDate = maxDate instanceof Number ? ((Number)maxDate).longValue() : System.currentTimeMillis();

				// When the project skips holidays, HolidayUtil counts days instead of the plain
				// millisecond arithmetic in the else branch. The start-date step below follows the
				// same choice.
				if (p.getSprintDurationSkipHoliday()) {
					finishDate = HolidayUtil.addDays(lastDate, p.getSprintDuration());
				}
				else {
					finishDate = lastDate + p.getSprintDuration() * 24 * 60 * 60 * 1000L;
				}
			}

			UxSprint h = UxSprintDAO.createUxSprint();
			// Sprint ids come from the organisation-wide sequencer, not from the database. This is
			// the public id that loadSprint and the REST paths use.
			h.setSprintId(OrganizationIdSequencer.getCurrent().nextSprintId());
			h.setVpId(vpId);
			h.setBaggageId(baggageId);
			h.setName(sprintName);

			if (startDate == null) {
				if (p.getSprintDurationSkipHoliday()) {
					startDate = HolidayUtil.addDays(finishDate.longValue(), -p.getSprintDuration() + 1);
				}
				else {
					startDate = finishDate - (p.getSprintDuration() - 1) * 24 * 60 * 60 * 1000L;
				}
			}

			h.setStartDate(startDate);
			h.setFinishDate(finishDate);
			// A null status means a new sprint starts at 0, which the burndown message in this
			// class calls Planning.
			h.setStatus(status == null ? (short) 0 : status.shortValue());
			h.setModifiedAt(System.currentTimeMillis());
			h.setTwProjectId(p.getTwId());
			UxSprintDAO.save(h);

			// Cloud or embedded instances charge each sprint a fixed base of 2048 in storage-size
			// units. deleteSprintImpl gives the same base back, plus 1024 for each linked row it
			// removes.
			if (InstanceConfig.isCloudOrEmbedded()) {
				long diskUsage = SizeFormatter.toStorageSize(2048L);
				InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsageByTwId(InstanceConfig.getDefaultOrganizationId(), p.getTwId(), diskUsage, true);
			}
			
			// projectModified runs before the commit, so whatever it writes commits together with
			// the sprint.
			projectModified(h.getTwProjectId());

			transaction.commit();

			// Notifications are sent only after a successful commit, so other sessions never hear
			// about a sprint that was rolled back.
			ProjectSessionRegistry.getInstance().notifyProjectModified(projectId);
			ScClientController.instance().sprintCreated(projectId, toDto(h), clientId);

			return h;
		}
		catch (PersistentException ex) {
			if (transaction != null) {
				transaction.rollback();
			}
			throw ex;
		}
	}

	@DELETE
	@Path("/{sprintId}")
	@Authorized
	public void deleteSprint(@PathParam("sprintId") int sprintId) throws PersistentException {
		deleteSprintImpl(getClientInfo().getProjectId(), sprintId, _clientId);
	}

	/**
	 * Deletes a sprint that is not closed, children first. It removes member-to-story links, then
	 * sprint members, moves the sprint's stories back to the backlog, then removes sprint-team
	 * members, then sprint teams, and finally the sprint. Each removed row lowers the disk usage
	 * by 1024 on top of the 2048 base. Example: 2 members with 3 story links in total, and 1 team
	 * with 4 team members, give -2048 - (3+2+4+1)*1024 = -12288.
	 */
	public static UxSprint deleteSprintImpl(int projectId, int sprintId, String clientId) throws PersistentException {
		PersistentTransaction transaction = null;
		try {
			transaction = VPServerDesignPersistentManager.instance().getSession().beginTransaction();

			long now = System.currentTimeMillis();

			UxSprint sprint = loadSprint(sprintId);
			if (sprint == null) {
				throw new NotFoundException("Sprint #" + sprintId + " not found.");
			}

			// Closed sprints (status 2) cannot be deleted. updateSprint and the move endpoints
			// refuse them in the same way.
			if (sprint.getStatus() == 2) {
				throw new BadRequestException("Cannot deleted closed sprint.");
			}

			long diskUsage = 0-2048;

			// Remove all links to user stories
			UxSprintMember[] members = sprint.sprintMembers.toArray();
			// The member ids drive one query for all member-story links. Those links are deleted
			// before the members they point to.
			if (members.length > 0) {
				int[] ids = new int[members.length];
				for (int i = 0; i < ids.length; i++) {
					ids[i] = members[i].getId();
				}

				UxSprintMemberUserStoryCriteria memberStoryCriteria = new UxSprintMemberUserStoryCriteria();
				memberStoryCriteria.sprintMemberId.in(ids);
				UxSprintMemberUserStory[] memberStories = memberStoryCriteria.listUxSprintMemberUserStory();
				for (UxSprintMemberUserStory memberStory : memberStories) {
					UxSprintMemberUserStoryDAO.deleteAndDissociate(memberStory);
					diskUsage -= 1024;
				}

				for (UxSprintMember member : members) {
					// Each member is taken out of the sprint's collection before it is deleted, so
					// the sprint no longer refers to it. The members array is a snapshot, so
					// removing items during the loop does not disturb the iteration.
					sprint.sprintMembers.remove(member);
					if (!UxSprintMemberDAO.delete(member)) {
						throw new InternalServerErrorException("Delete UxSprintMember failed.");
					}
					diskUsage -= 1024;
				}
			}

			// Set user stories back to Sprint Backlog
			UxUserStoryCriteria criteria = new UxUserStoryCriteria();
			// Every story in the sprint, deleted ones included, goes back to the backlog with the
			// project's first status. Its kanban position is cleared, because it no longer belongs
			// to any sprint board.
			ScUserStoryResource.Util.UserStory.inSprint(criteria, sprint);
			UxUserStory[] stories = criteria.listUxUserStory();
			if (stories.length > 0) {
				short status = getDefaultStatus(sprint.getTwProjectId());
				for (UxUserStory story : stories) {
					story.setSprint(null);
					story.setStatus(status);
					story.setKanbanStatusListIndex(null);
					story.setModifiedAt(now);
					if (!UxUserStoryDAO.save(story)) {
						throw new InternalServerErrorException("Save UxUserStory failed.");
					}
				}
			}

			// Remove all team members
			ScSprintTeamMemberCriteria sprintTeamMemberCriteria = new ScSprintTeamMemberCriteria();
			// Sprint-team rows point to the sprint's ORM key getId(), not to the sequenced
			// getSprintId() used in the REST path.
			ScSprintTeamCriteria sprintTeamCriteria = sprintTeamMemberCriteria.createSprintTeamCriteria();
			sprintTeamCriteria.sprintId.eq(sprint.getId());
			ScSprintTeamMember[] sprintTeamMembers = sprintTeamMemberCriteria.listScSprintTeamMember();
			for (ScSprintTeamMember sprintTeamMember : sprintTeamMembers) {
				ScSprintTeamMemberDAO.deleteAndDissociate(sprintTeamMember);
				diskUsage -= 1024;
			}

			// Remove all teams
			ScSprintTeamCriteria sprintTeamCriteria2 = new ScSprintTeamCriteria();
			sprintTeamCriteria2.sprintId.eq(sprint.getId());
			ScSprintTeam[] sprintTeams = sprintTeamCriteria2.listScSprintTeam();
			for (ScSprintTeam sprintTeam : sprintTeams) {
				ScSprintTeamDAO.deleteAndDissociate(sprintTeam);
				diskUsage -= 1024;
			}

			// A failed delete rolls back explicitly before throwing, because the exception thrown
			// here is not a PersistentException and so does not reach the catch block.
			if (!UxSprintDAO.delete(sprint)) {
				transaction.rollback();
				throw new InternalServerErrorException("Delete UxSprint failed.");
			}

			// diskUsage is negative at this point, so the accumulator lowers the project's
			// recorded storage.
			if (InstanceConfig.isCloudOrEmbedded()) {
				InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsageByTwId(InstanceConfig.getDefaultOrganizationId(), sprint.getTwProjectId(), SizeFormatter.toStorageSize(diskUsage), true);
			}

			projectModified(sprint.getTwProjectId());

			transaction.commit();

			ProjectSessionRegistry.getInstance().notifyProjectModified(projectId);
			ScClientController.instance().sprintDeleted(projectId, sprint.getSprintId(), clientId);

			// The deleted entity is returned so that callers can still read its fields, such as
			// its ids and project, after the commit.
			return sprint;
		}
		catch (PersistentException ex) {
			if (transaction != null) {
				transaction.rollback();
			}
			throw ex;
		}
	}

	/**
	 * The default status is the project's first user-story status in list-index order. Only its
	 * statusId is fetched, and the query is capped at one row.
	 */
	public static short getDefaultStatus(String projectId) throws PersistentException {
		UxUserStoryStatusCriteria statusCriteria = new UxUserStoryStatusCriteria();
		statusCriteria.twProjectId.eq(projectId);
		statusCriteria.projectListIndex.order(true);
		statusCriteria.setProjection(Projections.property("statusId"));
		statusCriteria.setMaxResults(1);
		return ((Number)statusCriteria.uniqueResult()).shortValue();
	}

	@PUT
	@Path("/{sprintId}/name")
	@Consumes(MediaType.APPLICATION_JSON)
	@Authorized
	public void renameSprint(@PathParam("sprintId") int sprintId, final String sprintName) throws PersistentException {
		// The rename is refused for closed sprints, because updateSprint is called with
		// allowClosedSprint false.
		updateSprint(sprintId, new RenameSprintDelegate(this, sprintName), false);
	}

	@PUT
	@Path("/{sprintId}/status")
	@Consumes(MediaType.APPLICATION_JSON)
	@Authorized
	public void updateSprintStatus(@PathParam("sprintId") int sprintId, final short sprintStatus) throws PersistentException {
		// Status changes are let through on closed sprints. setSprintStatusImpl, run by the
		// delegate, checks which transitions are allowed.
		updateSprint(sprintId, new SetSprintStatusDelegate(this, sprintStatus), true);
	}

	/**
	 * Recomputes the initial effort of each team linked to the sprint. It is called only when a
	 * sprint moves from status 0 to 1.
	 */
	private static void calculateSprintTeamsInitialEffort(UxSprint sprint) throws PersistentException {
		ScSprintTeam[] sprintTeams = sprint.sprintTeams.toArray();
		for (ScSprintTeam sprintTeam : sprintTeams ) {
			calculateSprintTeamInitialEffortImpl(sprintTeam);
		}
	}

	/**
	 * Initial effort is the sum of the stage efforts of the child tasks of the team's story tasks,
	 * leaving out children with status 4. Example: a story task with children A (stages 3 and
	 * null), B (stage 5) and C (status 4, stage 8) gives 3 + 5 = 8. The value is only set on the
	 * entity here. Storing it depends on the caller's session and transaction.
	 */
	public static void calculateSprintTeamInitialEffortImpl(ScSprintTeam sprintTeam) throws PersistentException {
		int initialEffort = 0;

		UxUserStoryCriteria criteria = new UxUserStoryCriteria();
		criteria.deleted.eq(false);
		ScUserStoryResource.Util.UserStory.inSprint(criteria, sprintTeam.getSprint());
		ScUserStoryResource.Util.UserStory.inTeamId(criteria, sprintTeam.getTeam().getTeamId());
		// Only stories that already have a task contribute. The projection returns just their task
		// ids.
		criteria.taskId.isNotNull();
		criteria.setProjection(Projections.property("taskId"));
		@SuppressWarnings("unchecked")
		List<Number> tasks = criteria.list();
		List<Integer> tasksIds = new ArrayList<Integer>();
		for (Number t : tasks) {
			tasksIds.add(t.intValue());
		}

		// Skipping an empty id list avoids running an IN query with no values.
		if (!tasksIds.isEmpty()) {
			TmTaskCriteria tcriteria = new TmTaskCriteria();
			tcriteria.parentTaskId.in(tasksIds.toArray(new Integer[tasksIds.size()]));
			tcriteria.status.ne((short) 4);
			TmTask[] tmTasks = tcriteria.listTmTask();

			if (tmTasks.length > 0) {
				for (TmTask task : tmTasks) {
					TmTaskStage[] stages = task.stages.toArray();
					for (TmTaskStage stage : stages) {
						if (stage.getEffort() != null) {
							initialEffort += stage.getEffort().intValue();
						}
					}
				}
			}
		}

		// A team whose stories have no tasks, or whose tasks have no child tasks with effort, ends
		// up with 0.
		sprintTeam.setInitialEffort(initialEffort);
	}

	@PUT
	@Path("/{sprintId}/start-date")
	@Consumes(MediaType.APPLICATION_JSON)
	@Authorized
	public void updateSprintStartDate(@PathParam("sprintId") int sprintId, final long startDate) throws PersistentException {
		// Start and finish dates are stored as given. No check against the other date is made
		// here.
		updateSprint(sprintId, new SetSprintStartDateDelegate(this, startDate), false);
	}

	@PUT
	@Path("/{sprintId}/date")
	@Consumes(MediaType.APPLICATION_JSON)
	@Authorized
	public void updateSprintDate(@PathParam("sprintId") int sprintId, final long finishDate) throws PersistentException {
		updateSprint(sprintId, new SetSprintFinishDateDelegate(this, finishDate), false);
	}

	/**
	 * The shared path for edits to a single sprint. It loads the sprint (404 if missing), refuses
	 * closed sprints unless allowed, lets the delegate change the sprint, stamps modifiedAt,
	 * saves, marks the project modified and commits. Only after the commit does it notify project
	 * sessions and run the delegate's postCommit, so any broadcast there describes committed data.
	 */
	private void updateSprint(int sprintId, ScUpdateDelegate<UxSprint> delegate, boolean allowClosedSprint) throws PersistentException {
		PersistentTransaction transaction = null;
		try {
			transaction = VPServerDesignPersistentManager.instance().getSession().beginTransaction();

			UxSprint sprint = loadSprint(sprintId);
			if (!allowClosedSprint && sprint.getStatus() == 2) {
				throw new BadRequestException("Sprint is closed.");
			}

			delegate.perform(sprint);

			sprint.setModifiedAt(System.currentTimeMillis());
			if (!UxSprintDAO.save(sprint)) {
				// A failed save becomes a 400 response with the sprint id in the message.
				throw new BadRequestException("Save sprint #" + sprintId + " failed.");
			}
			projectModified(sprint.getTwProjectId());

			transaction.commit();

			// Sprints store only the string project key. ProjectLookup maps it back to the numeric
			// project id that the session registry expects.
			int projectId = ProjectLookup.findTarget(sprint.getTwProjectId(), false).getProject().getProjectId();
			ProjectSessionRegistry.getInstance().notifyProjectModified(projectId);

			delegate.postCommit(sprint);
		}
		catch (PersistentException ex) {
			if (transaction != null) {
				transaction.rollback();
			}
			throw ex;
		}
	}

	/**
	 * Moves stories into sprint sprintId, or back to the backlog when sprintId is 0 or less. Their
	 * order follows the storyIds array, and they are placed before the story beforeId, or at the
	 * end when beforeId is null. Ids that match no story are skipped. Positions are allocated for
	 * the stories actually found and used up in request order. A story whose current sprint is
	 * closed aborts the whole move.
	 */
	@PUT
	@Path("/{sprintId}/userstory")
	@Consumes(MediaType.APPLICATION_JSON)
	@Authorized
	public void moveUserStories(@PathParam("sprintId") int sprintId, int[] storyIds, @QueryParam("beforeId") Integer beforeId) throws PersistentException {
		// An empty request returns before any transaction is opened.
		if (storyIds == null || storyIds.length == 0) {
			return;
		}

		PersistentTransaction transaction = null;
		try {
			transaction = VPServerDesignPersistentManager.instance().getSession().beginTransaction();

			UxUserStoryCriteria criteria = new UxUserStoryCriteria();
			criteria.userStoryId.in(storyIds);
			UxUserStory[] userStories = criteria.listUxUserStory();
			if (userStories.length == 0) {
				return;
			}

			Set<ScCard> epics2update = new HashSet<ScCard>();
			long now = System.currentTimeMillis();

			if (sprintId <= 0) {
				// For the backlog the list scope is the project's stories without a sprint. start
				// is the first new position and step the gap between consecutive moved stories.
				int[] added = allocateSprintListIndexes(userStories[0].getTwProjectId(), sprintId, beforeId, userStories.length);
				int start = added[0];
				int step = added[1];

				// Maintain the order according to incoming storyIds
				Map<Integer, UxUserStory> userStoryIndex = new HashMap<Integer, UxUserStory>();
				// Indexing the loaded stories by id lets the loop below follow the caller's order
				// instead of the query order.
				for (UxUserStory userStory : userStories) {
					userStoryIndex.put(userStory.getUserStoryId(), userStory);
				}

				for (int storyId : storyIds) {
					UxUserStory story = userStoryIndex.get(storyId);
					if (story == null) {
						continue;
					}
					UxSprint prevSprint = story.getSprint();
					if (prevSprint != null && prevSprint.getStatus() == 2) {
						throw new BadRequestException("Sprint is closed.");
					}

					// Leaving a sprint clears the sprint link but keeps any milestone link. The
					// log entry below records which sprint the story came from.
					story.setSprint(null);
					story.setSprintListIndex(start);
					start += step;

					story.setModifiedAt(now);
					UxUserStoryDAO.save(story);

					if (prevSprint != null) {
						UxLogHelper.removeFromSprint(story, getClientInfo().getUserInfoId(), prevSprint.getSprintId());
					}
					ScCard epic = story.getEpic();
					// Only epics with card type 3 and status 1 are rechecked when a story leaves a
					// sprint. They are collected in a set, so each changed epic is broadcast once.
					if (epic != null && epic.getCardType() == 3 && epic.getStatus() == 1) {
						if (CardStatusUpdater.refreshStatus(epic)) {
							epics2update.add(epic);
						}
					}
				}
			}
			else {
				// The target sprint must exist and must not be closed before any position is
				// allocated.
				UxSprint sprint = loadSprint(sprintId);
				if (sprint.getStatus() == 2) {
					throw new BadRequestException("Sprint is closed.");
				}

				// Maintain the order according to incoming storyIds
				Map<Integer, UxUserStory> userStoryIndex = new HashMap<Integer, UxUserStory>();
				for (UxUserStory userStory : userStories) {
					userStoryIndex.put(userStory.getUserStoryId(), userStory);
				}

				// Here positions are allocated inside the target sprint's list, not the backlog.
				int[] added = allocateSprintListIndexes(userStories[0].getTwProjectId(), sprintId, beforeId, userStories.length);
				int start = added[0];
				int step = added[1];

				for (int storyId : storyIds) {
					UxUserStory story = userStoryIndex.get(storyId);
					if (story != null) {
						UxSprint prevSprint = story.getSprint();
						if (prevSprint != null && prevSprint.getStatus() == 2) {
							throw new BadRequestException("Sprint is closed.");
						}

						// The session returns one instance per row, so comparing references tells
						// whether the story is changing sprint. Only then is its milestone link
						// cleared and an add-to-sprint log written. A reorder inside the same
						// sprint keeps both.
						if (prevSprint != sprint) {
							story.setSprint(sprint);
							story.setMilestoneId(null);
						}
						story.setSprintListIndex(start);

						story.setModifiedAt(now);
						start += step;
						UxUserStoryDAO.save(story);

						if (prevSprint != sprint) {
							UxLogHelper.addToSprint(story, getClientInfo().getUserInfoId(), sprint.getSprintId());
						}
						ScCard epic = story.getEpic();
						// When stories enter a sprint, the epics rechecked are those with status
						// 0.
						if (epic != null && epic.getStatus() == 0) {
							if (CardStatusUpdater.refreshStatus(epic)) {
								epics2update.add(epic);
							}
						}
					}
				}
			}

			ScClientInfo clientInfo = getClientInfo();
			projectModified(clientInfo.getProjectId());

			transaction.commit();

			// The broadcast carries the original storyIds and beforeId, so other clients can
			// replay the same move.
			ScClientController.instance().sprintUserStoryMoved(clientInfo.getProjectId(), storyIds, sprintId, beforeId, _clientId);
			if (!epics2update.isEmpty()) {
				for (ScCard epic : epics2update) {
					ScClientController.instance().storyMapCardUpdated(clientInfo.getProjectId(), (short) 3, ScStoryMapResource.toDto(epic), _clientId);
				}
			}
		}
		catch (PersistentException ex) {
			if (transaction != null) {
				transaction.rollback();
			}
			throw ex;
		}
	}

	/**
	 * Starts a sync of a sprint into milestones and tasks. Without teamId the whole sprint is
	 * synced. With teamId only that team's sprint-team link is synced, and its id is looked up
	 * first.
	 */
	@POST
	@Path("/{sprintId}/ixrevan")
	@Consumes(MediaType.APPLICATION_JSON)
	@Authorized
	public void synchronizeToIxrevan(@PathParam("sprintId") int sprintId, @QueryParam("teamId") Integer teamId) throws PersistentException {
		TWProject p = TWProjectDAO.loadByProjectId(getClientInfo().getProjectId());
		if (p == null) {
			throw new InternalServerErrorException("Project not found.");
		}

		int[] sprintIds;
		int[] teamIds;
		if (teamId == null) {
			sprintIds = new int[] { sprintId };
			teamIds = null;
		}
		else {
			sprintIds = null;

			ScSprintTeamCriteria sprintTeamCriteria = new ScSprintTeamCriteria();
			// The link is matched on the sprint's sequenced id and the team's id. Only the
			// sprintTeamId of the link is projected.
			sprintTeamCriteria.createSprintCriteria().sprintId.eq(sprintId);
			ScTeamCriteria teamCriteria = sprintTeamCriteria.createTeamCriteria();
			teamCriteria.teamId.eq(teamId);
			sprintTeamCriteria.setProjection(Projections.property("sprintTeamId"));
			Object sprintTeamId = sprintTeamCriteria.uniqueResult();
			// uniqueResult returns null when the team is not linked to the sprint, which becomes a
			// 500 response here.
			if (!(sprintTeamId instanceof Number)) {
				throw new InternalServerErrorException("Sprint team not found.");
			}

			teamIds = new int[] { ((Number)sprintTeamId).intValue() };
		}

		int accountId = getClientInfo().getUserInfoId();
		synchronizeSprintToIxrevan(accountId, p, false, null, sprintIds, teamIds);
	}

	/**
	 * Syncs the stories of the given sprints, or of the sprints owning the given sprint-team
	 * links, into task milestones and tasks. It returns a map from story id to task id. Milestones
	 * are resolved first: when sm is non-zero there is one per sprint and one per sprint team, and
	 * when sm is 0 there is one per epic. Tasks that already exist are then updated, tasks are
	 * created for stories that lack one, and the touched milestones are marked for reload.
	 * userStoryDueMap can override a story's due date, which otherwise is the sprint's finish
	 * date. A temporary refresh hash is used throughout and removed in the finally block.
	 */
	public static Map<Integer, Integer> synchronizeSprintToIxrevan(int accountId, TWProject p, boolean addSprintTeamSuffixToMilestone, Map<Integer, Long> userStoryDueMap, int[] sprintIds, int[] sprintTeamIds) throws PersistentException {
		final Map<Integer, Integer> result = new HashMap<Integer, Integer>();

		ClientRefreshHash hash = generateDummyRefreshHash(accountId);

		try {
			// Projects with status 1 are refused with a message asking to save the project to the
			// server first. A project with the Ixrevan flag off is refused as well.
			if (p.getStatus() == 1) {
				String name = "VP Teamwork Server";
				if (InstanceConfig.getInstance().getType() == 1) {
					name = "Visual Paradigm Online";
				}
				throw new BadRequestException("This feature is only available for team project. Please consider saving the project to " + name + " and try again.");
			}

			if (!p.getIxrevan()) {
				throw new BadRequestException("Ixrevan is disabled.");
			}

			boolean wholeSprint = true;

			// With only sprint-team ids given, the owning sprints are collected into a set, so
			// each sprint is processed once. wholeSprint false keeps the sprint-level milestone
			// out of the work.
			if (sprintIds == null) {
				wholeSprint = false;
				ScSprintTeamCriteria criteria = new ScSprintTeamCriteria();
				criteria.sprintTeamId.in(sprintTeamIds);
				ScSprintTeam[] sprintTeams = criteria.listScSprintTeam();

				Set<Integer> l = new HashSet<Integer>();
				for (ScSprintTeam sprintTeam : sprintTeams) {
					l.add(sprintTeam.getSprint().getSprintId());
				}
				Integer[] ll = l.toArray(new Integer[l.size()]);
				sprintIds = new int[ll.length];
				for (int i = 0; i < ll.length; i++) {
					sprintIds[i] = ll[i];
				}
			}

			for (int sprintId : sprintIds) {
				UxSprint sprint = loadSprint(sprintId);

				Map<Integer, Integer> epicMilestoneMap = new HashMap<Integer, Integer>();
				Map<Integer, Integer> sprintTeamMilestoneMap = new HashMap<Integer, Integer>();
				List<UxUserStory> userStoriesWithoutTask = new ArrayList<UxUserStory>();
				List<UxUserStory> userStoriesWithTask = new ArrayList<UxUserStory>();

				// Collect milestones and user stories
				UxUserStoryCriteria criteria = new UxUserStoryCriteria();
				// Only non-deleted stories with an epic are synced. Stories with a task go to the
				// update list, and their milestone, if any, is recorded per epic. Stories without
				// a task and without a milestone go to the create list. Stories without a task but
				// with a milestone are in neither list.
				criteria.deleted.eq(false);
				criteria.epicId.isNotNull();
				ScUserStoryResource.Util.UserStory.inSprintId(criteria, sprintId);
				UxUserStory[] userStories = criteria.listUxUserStory();
				for (UxUserStory userStory : userStories) {
					if (userStory.getTaskId() == null) {
						if (userStory.getMilestoneId() == null) {
							userStoriesWithoutTask.add(userStory);
						}
					}
					else {
						if (userStory.getMilestoneId() != null) {
							epicMilestoneMap.put(userStory.getEpic().getCardId(), userStory.getMilestoneId());
						}
						userStoriesWithTask.add(userStory);
					}
				}

				Map<Integer, String> milestoneNameMap = new HashMap<Integer, String>();
				// Names of all the project's milestones are loaded once per sprint. The name
				// checks below use this map to avoid duplicates, and new names are added to it as
				// milestones are created.
				TmMilestoneCriteria milestoneCriteria = new TmMilestoneCriteria();
				milestoneCriteria.twProjectId.eq(p.getProjectId());
				milestoneCriteria.setProjection(Projections.projectionList().add(Projections.property("milestoneId")).add(Projections.property("name")));
				List<Object[]> milestones = milestoneCriteria.list();
				for (Object[] milestone : milestones) {
					milestoneNameMap.put((Integer)milestone[0], (String)milestone[1]);
				}

				// The kick-off status is the first milestone status flagged kickOff in
				// organisation list order. A newly created milestone whose status is lower is
				// advanced by MilestoneTaskPool.advanceStatus.
				TmMilestoneStatusCriteria statusCriteria = new TmMilestoneStatusCriteria();
				statusCriteria.organizationListIndex.order(true);
				statusCriteria.kickOff.eq(true);
				statusCriteria.setMaxResults(1);
				statusCriteria.setProjection(Projections.property("statusId"));
				short kickOffStatus = (Short)statusCriteria.uniqueResult();

				// -1 means the sprint has no usable milestone yet. If it stays -1 after the sprint
				// step, stories without a team get no milestone.
				int milestoneId = -1;

				short sm = StoryMapStructureHelper.getStoryMapStructure(p);
				if (sm != 0) {
					// Process Sprint & Sprint team milestones
					if (wholeSprint) {
						// Process Sprint Milestone
						Integer sprintMilestoneId = sprint.getMilestoneId();
						// A stored milestone id counts only if that milestone still exists in this
						// project. Otherwise milestoneId stays -1 and a milestone is found or
						// created by name.
						if (sprintMilestoneId != null) {
							TmMilestoneCriteria sprintMilestoneCriteria = new TmMilestoneCriteria();
							sprintMilestoneCriteria.twProjectId.eq(p.getProjectId());
							sprintMilestoneCriteria.milestoneId.eq(sprintMilestoneId);
							sprintMilestoneCriteria.setProjection(Projections.property("milestoneId"));
							Object _milestoneId = sprintMilestoneCriteria.uniqueResult();
							if (_milestoneId instanceof Number) {
								milestoneId = ((Number)_milestoneId).intValue();
							}
						}

						// Milestone names are capped at 32 characters. Example: a 40-character
						// sprint name keeps its first 32 characters.
						String milestoneName = sprint.getName();
						if (milestoneName.length() > 32) {
							milestoneName = milestoneName.substring(0, 32);
						}
						// When the caller asks for it, a taken name gets a numeric suffix. The
						// name is first cut to 31 characters if needed, and the first counter from
						// 2 upward that gives an unused name is kept, so "Sprint 1" becomes
						// "Sprint 12" when that is free.
						if (addSprintTeamSuffixToMilestone && milestoneNameMap.containsValue(milestoneName)) {
							if (milestoneName.length() >= 32) {
								milestoneName = milestoneName.substring(0, 31);
							}
							int k = 2;
							String n = milestoneName + k;
							while (milestoneNameMap.containsValue(n)) {
								n = milestoneName + k;
								k++;
							}
							milestoneName = n;
						}

						// Without a linked milestone, a new one is created unless one with the
						// same name exists, in which case that one is reused. Either way the
						// sprint is then linked to it and saved. A linked milestone is instead
						// renamed to the current sprint name, and a failed rename is only logged.
						if (milestoneId == -1) {
							if (!milestoneNameMap.containsValue(milestoneName)) {
								RequestResult requestResult;
								try {
									// The two generated ids are the new milestone's vpId and
									// baggageId, in the same way createSprint generates them for
									// sprints.
									requestResult = ProjectTaskService.createMilestoneRecord(p.getProjectId(), milestoneName, null, IdGenerator.generate(), IdGenerator.generate(), null, null);
									if (((MilestoneLookupDTO)requestResult.getValue()).getStatus() < kickOffStatus) {
										MilestoneTaskPool milestonePool = new MilestoneTaskPool(((MilestoneLookupDTO)requestResult.getValue()).getId(), hash);
										milestonePool.advanceStatus(true);
									}
								}
								catch (Exception ex) {
									ErrorLogger.log(ex);
									throw new InternalServerErrorException(ex);
								}
								milestoneId = ((MilestoneLookupDTO)requestResult.getValue()).getId();
							}
							else {
								// Retrieve existing milestone
								TmMilestoneCriteria _criteria = new TmMilestoneCriteria();
								_criteria.twProjectId.eq(p.getProjectId());
								_criteria.name.eq(milestoneName);
								_criteria.setProjection(Projections.property("milestoneId"));
								milestoneId = ((Number)_criteria.uniqueResult()).intValue();
							}
							sprint.setMilestoneId(milestoneId);
							sprint.setModifiedAt(System.currentTimeMillis());
							UxSprintDAO.save(sprint);
						}
						else {
							try {
								MilestoneTaskPool milestonePool = new MilestoneTaskPool(milestoneId, hash);
								milestonePool.renameMilestone(milestoneName);
							}
							catch (Exception ex) {
								ErrorLogger.log(ex);
							}
						}

						// We process all Sprint Team
						List<Integer> l = new ArrayList<Integer>();
						// In whole-sprint mode every team linked to the sprint is synced, so the
						// sprintTeamIds given by the caller are replaced by the sprint's own
						// links.
						for (ScSprintTeam sprintTeam : sprint.sprintTeams.toArray()) {
							l.add(sprintTeam.getSprintTeamId());
						}
						sprintTeamIds = new int[l.size()];
						for (int i = 0; i < sprintTeamIds.length; i++) {
							sprintTeamIds[i] = l.get(i);
						}
					}

					if (sprintTeamIds != null && sprintTeamIds.length > 0) {
						// Process Sprint Team Milestones
						ScSprintTeamCriteria sprintTeamCriteria = new ScSprintTeamCriteria();
						// Each sprint team gets its own milestone, named with up to 16 characters
						// of the sprint name, " - ", and the team name, cut to 32. Example: sprint
						// "Release Candidate Sprint 7" and team "Backend" give "Release Candidat -
						// Backend".
						sprintTeamCriteria.sprintTeamId.in(sprintTeamIds);
						ScSprintTeam[] sprintTeams = sprintTeamCriteria.listScSprintTeam();
						for (ScSprintTeam sprintTeam : sprintTeams) {
							Integer milestoneId2 = sprintTeam.getMilestoneId();

							String milestoneName = sprintTeam.getSprint().getName();
							if (milestoneName.length() > 16) {
								milestoneName = milestoneName.substring(0, 16);
							}
							milestoneName = milestoneName + " - " + sprintTeam.getTeam().getName();
							if (milestoneName.length() > 32) {
								milestoneName = milestoneName.substring(0, 32);
							}

							boolean toCreate = false;

							// A linked milestone that no longer exists is treated like a missing
							// link and created again. An existing one is only renamed.
							if (milestoneId2 != null) {
								TmMilestone milestone = TmMilestoneDAO.loadByMilestoneId(milestoneId2.intValue());
								if (milestone == null) {
									// The mapped milestone has been removed
									milestoneId2 = null;
									toCreate = true;
								}
							}
							else {
								toCreate = true;
							}

							if (toCreate) {
								// New team milestones always get a unique name, using the same
								// counter scheme as the sprint milestone. The new name is then
								// added to milestoneNameMap, so later teams in this call avoid it
								// too.
								if (milestoneNameMap.containsValue(milestoneName)) {
									if (milestoneName.length() >= 32) {
										milestoneName = milestoneName.substring(0, 31);
									}
									int k2 = 2;
									String n2 = milestoneName + k2;
									while (milestoneNameMap.containsValue(n2)) {
										n2 = milestoneName + k2;
										k2++;
									}
									milestoneName = n2;
								}

								RequestResult requestResult;
								try {
									requestResult = ProjectTaskService.createMilestoneRecord(p.getProjectId(), milestoneName, null, IdGenerator.generate(), IdGenerator.generate(), null, null);
									if (((MilestoneLookupDTO)requestResult.getValue()).getStatus() < kickOffStatus) {
										MilestoneTaskPool milestonePool = new MilestoneTaskPool(((MilestoneLookupDTO)requestResult.getValue()).getId(), hash);
										milestonePool.advanceStatus(true);
									}
								}
								catch (Exception ex) {
									ErrorLogger.log(ex);
									throw new InternalServerErrorException(ex);
								}
								milestoneId2 = ((MilestoneLookupDTO)requestResult.getValue()).getId();

								// The sprint-team link stores the new milestone id, so later syncs
								// rename that milestone instead of creating another one.
								sprintTeam.setMilestoneId(milestoneId2);
								sprintTeam.setModifiedAt(System.currentTimeMillis());
								ScSprintTeamDAO.save(sprintTeam);

								// Add this new milestone to pool
								milestoneNameMap.put(milestoneId2, milestoneName);
							}
							else {
								try {
									MilestoneTaskPool milestonePool = new MilestoneTaskPool(milestoneId2.intValue(), hash);
									milestonePool.renameMilestone(milestoneName);
								}
								catch (Exception ex) {
									ErrorLogger.log(ex);
								}
							}

							// Stories find their team's milestone through this map, keyed by team
							// id.
							sprintTeamMilestoneMap.put(sprintTeam.getTeam().getTeamId(), milestoneId2);
						}
					}
				}
				else {
					// Without a structure, milestones are per epic and named "sprint / epic"
					// through buildMilestoneName. A story whose epic has no milestone yet creates
					// one and records it in both maps, so the epic's later stories reuse it. A
					// known milestone is renamed for each story of that epic.
					for (UxUserStory userStory : userStories) {
						int epicId = userStory.getEpic().getCardId();
						Integer milestoneId2 = epicMilestoneMap.get(epicId);
						String milestoneName = buildMilestoneName(sprint.getName(), userStory.getEpic().getName(), milestoneNameMap, milestoneId2);
						if (milestoneId2 == null) {
							RequestResult requestResult;
							try {
								requestResult = ProjectTaskService.createMilestoneRecord(p.getProjectId(), milestoneName, null, IdGenerator.generate(), IdGenerator.generate(), null, null);
								if (((MilestoneLookupDTO)requestResult.getValue()).getStatus() < kickOffStatus) {
									MilestoneTaskPool milestonePool = new MilestoneTaskPool(((MilestoneLookupDTO)requestResult.getValue()).getId(), hash);
									milestonePool.advanceStatus(true);
								}
							}
							catch (Exception ex) {
								ErrorLogger.log(ex);
								throw new InternalServerErrorException(ex);
							}
							milestoneNameMap.put(((MilestoneLookupDTO)requestResult.getValue()).getId(), milestoneName);
							epicMilestoneMap.put(epicId, ((MilestoneLookupDTO)requestResult.getValue()).getId());
						}
						else {
							try {
								MilestoneTaskPool milestonePool = new MilestoneTaskPool(milestoneId2.intValue(), hash);
								milestonePool.renameMilestone(milestoneName);
							}
							catch (Exception ex) {
								ErrorLogger.log(ex);
							}
						}
					}
				}

				// Compute task start date
				long startDate;
				// Example: a finish date F and a duration of 10 give F minus 10 days, or 10
				// working days earlier when holidays are skipped. syncStoryWithTask and
				// createTaskForStory use this as the target start date.
				if (p.getSprintDurationSkipHoliday()) {
					startDate = HolidayUtil.addDays(sprint.getFinishDate(), -p.getSprintDuration());
				}
				else {
					startDate = sprint.getFinishDate() - p.getSprintDuration() * 24 * 60 * 60 * 1000L;
				}

				// Sync existing stories and tasks
				for (UxUserStory userStory : userStoriesWithTask) {
					// A story whose task row has vanished is moved to the create list and gets a
					// new task.
					TmTask task = TmTaskDAO.loadByTaskId(userStory.getTaskId().intValue());
					if (task != null) {
						Integer milestoneId2 = null;
						if (sm != 0) {
							// Move all user stories with task to correct milestones
							ScTeam team = userStory.getTeam();
							// With a structure, stories without a team follow the sprint
							// milestone, but only in whole-sprint mode. Team stories follow their
							// team's milestone. A null milestone skips the story.
							if (team == null) {
								if (wholeSprint) {
									milestoneId2 = milestoneId;
								}
							}
							else {
								milestoneId2 = sprintTeamMilestoneMap.get(team.getTeamId());
							}
						}
						else { // Epic
							// Already handled in previous step
							milestoneId2 = epicMilestoneMap.get(userStory.getEpic().getCardId());
						}
						if (milestoneId2 != null) {
							Long dueDate;
							// Without an override in userStoryDueMap, the due date is the sprint's
							// finish date.
							if (userStoryDueMap == null || !userStoryDueMap.containsKey(userStory.getUserStoryId())) {
								dueDate = sprint.getFinishDate();
							}
							else {
								dueDate = userStoryDueMap.get(userStory.getUserStoryId());
							}
							syncStoryWithTask(userStory, task, milestoneId2.intValue(), startDate, dueDate.longValue(), hash);
						}
					}
					else {
						// Task not found
						userStoriesWithoutTask.add(userStory);
					}
				}

				// Create tasks for stories without one
				Map<Integer, TmTag> tagMap = new HashMap<Integer, TmTag>();
				// The "User Story" tag is loaded or created once per sprint, and only when some
				// story needs a new task.
				TmTag userStoryTag = null;
				if (!userStoriesWithoutTask.isEmpty()) {
					userStoryTag = loadOrCreateTag("User Story");
				}
				for (UxUserStory userStory : userStoriesWithoutTask) {
					int epicId = userStory.getEpic().getCardId();

					Integer milestoneId2 = null;
					if (sm != 0) {
						ScTeam team = userStory.getTeam();
						if (team == null) {
							if (wholeSprint) {
								milestoneId2 = milestoneId;
							}
						}
						else {
							milestoneId2 = sprintTeamMilestoneMap.get(team.getTeamId());
						}
					}
					else { // Epic
						milestoneId2 = epicMilestoneMap.get(epicId);
					}

					if (milestoneId2 != null) {
						TmTag epicTag = null;
						ScCard parentCard = userStory.getEpic();
						// The tag card is the story's epic, or that epic's parent when the epic
						// has card type 3. When the tag card has type 2 its name becomes a second
						// tag, cached per card id in tagMap so it is looked up once per sprint.
						if (parentCard.getCardType() == 3) {
							parentCard = parentCard.getParent();
						}
						int[] tagIds;
						if (parentCard.getCardType() == 2) {
							epicTag = tagMap.get(parentCard.getCardId());
							if (epicTag == null) {
								epicTag = loadOrCreateTag(parentCard.getName());
								tagMap.put(parentCard.getCardId(), epicTag);
							}
							tagIds = new int[] { userStoryTag.getTagId(), epicTag.getTagId() };
						}
						else {
							tagIds = new int[] { userStoryTag.getTagId() };
						}

						Long dueDate;
						if (userStoryDueMap == null || !userStoryDueMap.containsKey(userStory.getUserStoryId())) {
							dueDate = sprint.getFinishDate();
						}
						else {
							dueDate = userStoryDueMap.get(userStory.getUserStoryId());
						}
						createTaskForStory(userStory, tagIds, milestoneId2.intValue(), startDate, dueDate.longValue(), hash);
					}
				}

				// Update milestones
				if (sm != 0) { // Sprint & Sprint Team
					// Update the Sprint milestone
					RefreshController.getInstance().markMilestoneUserStoriesReload(milestoneId);

					// Update Sprint Teams milestones
					for (Integer milestoneId2 : new HashSet<Integer>(sprintTeamMilestoneMap.values())) {
						// Each distinct milestone touched in this sprint is marked once for a
						// story reload. The HashSet removes repeats when several teams or epics
						// share a milestone.
						RefreshController.getInstance().markMilestoneUserStoriesReload(milestoneId2);
					}
				}
				else { // Epic
					for (Integer milestoneId2 : new HashSet<Integer>(epicMilestoneMap.values())) {
						RefreshController.getInstance().markMilestoneUserStoriesReload(milestoneId2);
					}
				}

				// Collect the task ids of the user stories
				for (UxUserStory userStory : userStories) {
					// createTaskForStory stores the new task id on the same story objects, so this
					// pass also reports the tasks created in this call.
					Integer tId = userStory.getTaskId();
					if (tId != null) {
						result.put(userStory.getUserStoryId(), tId);
					}
				}
			}
		}
		finally {
			// The temporary hash is removed even when the sync fails part way.
			RefreshController.getInstance().removeHash(hash.getClientId());
		}

		return result;
	}

	/**
	 * Finds a tag by exact name or creates it with a sequenced id. A new tag also bumps the tags
	 * hash through RefreshController with its modification time.
	 */
	private static TmTag loadOrCreateTag(String tagName) throws PersistentException {
		TmTag tag;
		TmTagCriteria criteria = new TmTagCriteria();
		criteria.name.eq(tagName);
		tag = criteria.uniqueTmTag();
		if (tag == null) {
			tag = TmTagDAO.createTmTag();
			tag.setTagId(OrganizationIdSequencer.getCurrent().nextTmTagId());
			tag.setName(tagName);
			tag.setModifiedAt(System.currentTimeMillis());
			TmTagDAO.save(tag);
			RefreshController.getInstance().updateTagsHash(tag.getModifiedAt());
		}
		return tag;
	}

	/**
	 * Builds "prefix / suffix" within 32 characters. excludeMilestoneId's own current name is not
	 * counted as taken, so renaming a milestone to the name it already has is not a clash.
	 * Example: a long prefix "Sprint for Q3 planning" and suffix "Checkout flow redesign" give 47
	 * characters. The prefix is cut to "Sprint for" (35 characters), and the whole name is then
	 * cut to "Sprint for / Checkout flow redes".
	 */
	private static String buildMilestoneName(String prefix, String suffix, Map<Integer, String> usedMilestoneNames, Integer excludeMilestoneId) {
		String name = prefix + " / " + suffix;
		Set<String> names = new HashSet<String>(usedMilestoneNames.values());
		if (excludeMilestoneId != null) {
			String excludeName = usedMilestoneNames.get(excludeMilestoneId);
			if (excludeName != null) {
				names.remove(excludeName);
			}
		}

		// Both fixes are tried in order: first the length, then uniqueness of the possibly
		// shortened name.
		if (name.length() > 32 || names.contains(name)) {
			if (name.length() > 32) {
				// Try to truncate the prefix
				String p = prefix.length() > 10 ?
						prefix.substring(0, 10) :
							prefix;
				name = p + " / " + suffix;

				// Truncate whole name if it is still too long
				if (name.length() > 32) {
					name = name.substring(0, 32);
				}
			}

			if (names.contains(name)) {
				// Make sure the name is unique
				int i = 1;
				// Counters start at 1 and make room by cutting the name. Example: a taken
				// 32-character name becomes its first 31 characters plus "1", then plus "2", and
				// so on until one is unused.
				while (true) {
					String i_str = String.valueOf(i);

					String temp;

					// Truncate the name if it is too long after adding a number
					if (name.length() + i_str.length() > 32) {
						temp = name.substring(0, 32 - i_str.length());
						temp = temp + i_str;
					}
					else {
						temp = name + i_str;
					}

					if (!names.contains(temp)) {
						name = temp;
						break;
					}
					else {
						i++;
					}
				}
			}
		}

		return name;
	}

	/**
	 * Registers a server-side refresh hash for the account with RefreshController and copies its
	 * client id and hashes into a ClientRefreshHash that TaskService and MilestoneTaskPool accept.
	 * The registration stays until removeHash(clientId), which every caller shown here calls in a
	 * finally block.
	 */
	public static ClientRefreshHash generateDummyRefreshHash(int accountId) {
		ServerRefreshHash serverHash = RefreshController.getInstance().createHash(accountId, (TimeZone)null);
		ClientRefreshHash clientHash = new ClientRefreshHash();
		clientHash.setUserInfoId(accountId);
		clientHash.setClientId(serverHash.getClientId());
		clientHash.setProjectsHash(serverHash.getProjectsHash());
		clientHash.setTagsHash(serverHash.getTagsHash());
		new RefreshDataBuilder().copyHashes(serverHash, clientHash);
		return clientHash;
	}

	/**
	 * Brings an existing task in line with its story: subject, description, assignee, due date,
	 * start date and milestone. Each field is changed only when it differs. A failure of the task
	 * service is logged and becomes a 500 response, which ends the whole sync.
	 */
	private static void syncStoryWithTask(UxUserStory story, TmTask task, int milestoneId, long startDate, long dueDate, ClientRefreshHash hash) throws PersistentException {
		String subject = getStoryTaskSubject(story);

		TaskService ts = new TaskService(task.getTaskId(), hash);

		// Sync subject
		String _subject = task.getActiveStage().getSubject();
		if (!subject.equals(_subject)) {
			try {
				ts.changeSubject(task.getActiveStage().getStageId(), subject, true);
			}
			catch (Exception ex) {
				ErrorLogger.log(ex);
				throw new InternalServerErrorException(ex);
			}
		}

		// Sync description
		String description = story.getDescription();
		// The story description is converted through TextConverter before comparing. A null
		// description counts as an empty string, so a task with an empty description is not
		// changed again.
		if (description != null && description.length() > 0) {
			description = TextConverter.convert(description);
		}
		if (description == null) {
			description = "";
		}
		if (!description.equals(task.getActiveStage().getDescription())) {
			try {
				ts.applyRequest(null, null, task.getActiveStage().getStageId(), description, null, null, null, null, null, null, null, null, null, null, null, null);
			}
			catch (Exception ex) {
				ErrorLogger.log(ex);
				throw new InternalServerErrorException(ex);
			}
		}

		// Sync assignee
		Integer assigneeId = story.getAssigneeUserInfoId();
		// The assignee is updated when exactly one side is null or the user ids differ. A null
		// assigneeId clears the task's assignee.
		if ((assigneeId == null && task.getAssignee() != null) ||
				(assigneeId != null && task.getAssignee() == null) ||
				(assigneeId != null && task.getAssignee() != null && assigneeId.intValue() != task.getAssignee().getUserInfoId())) {
			try {
				ts.changeAssignee(task.getActiveStage().getStageId(), assigneeId);
			}
			catch (Exception ex) {
				ErrorLogger.log(ex);
				throw new InternalServerErrorException(ex);
			}
		}

		// Sync due date
		Long dueDate2 = task.getActiveStage().getDueDate();
		// The due date can only move earlier. Example: a target of 1000 replaces a task due date
		// of 1200 or a missing one, but leaves 900 alone.
		if (dueDate2 == null || dueDate2 > dueDate) {
			try {
				ts.changeDueDate(task.getActiveStage().getStageId(), Long.valueOf(dueDate));
			}
			catch (Exception ex) {
				ErrorLogger.log(ex);
				throw new InternalServerErrorException(ex);
			}
		}

		// Sync start date
		Long startDate2 = task.getStart();
		// The start date can only move later. Example: a target of 500 replaces a start of 400 or
		// a missing one, but leaves 600 alone.
		if (startDate2 == null ||  startDate2 < startDate) {
			try {
				ts.changeStartDate(Long.valueOf(startDate));
			}
			catch (Exception ex) {
				ErrorLogger.log(ex);
				throw new InternalServerErrorException(ex);
			}
		}

		// Move task to correct milestone
		if (milestoneId != task.getMilestone().getMilestoneId()) {
			// The task is moved into the target milestone within the epic's project. The story's
			// milestone link is updated only when it differs, so one save covers the move.
			try {
				ts.changeTaskPool(story.getEpic().getProjectId(), milestoneId);
			}
			catch (Exception ex) {
				ErrorLogger.log(ex);
				throw new InternalServerErrorException(ex);
			}

			// Update milestone mapping
			if (story.getMilestoneId() == null || milestoneId != story.getMilestoneId().intValue()) {
				story.setMilestoneId(milestoneId);
				UxUserStoryDAO.save(story);
			}
		}
	}

	private static String getStoryTaskSubject(UxUserStory story) {
		if (story.getUseCaseStatementId() != null) {
			String subject = story.getName();
			final String fixLead = "As a ";
			if (subject.startsWith(fixLead)) {
				String remain = subject;
				final String middle = ", I want to ";
				int index = subject.indexOf(middle);
				if (index > 0) {
					remain = subject.substring(index + middle.length());
					final String fixEnd = " so that ";
					index = remain.indexOf(fixEnd);
					if (index > 0) {
						return remain.substring(0, index);
					}
				}
			}
		}
		return story.getName();
	}

	/**
	 * Creates the story's task in the milestone with the derived subject, the converted
	 * description, tags, assignee and dates. The milestone id and the new task id are then written
	 * back to the story and saved. A task-service failure becomes a 500 response.
	 */
	private static void createTaskForStory(UxUserStory userStory, int[] tagIds, int milestoneId, long startDate, long dueDate, ClientRefreshHash hash) throws PersistentException {
		Integer assigneeId = userStory.getAssigneeUserInfoId();

		RequestResult requestResult;
		try {
			String description = userStory.getDescription();
			if (description != null && description.length() > 0) {
				description = TextConverter.convert(description);
			}
			MilestoneTaskPool milestonePool = new MilestoneTaskPool(milestoneId, hash);
			requestResult = milestonePool.createTaskWithPert(getStoryTaskSubject(userStory), description, null, tagIds, assigneeId, Long.valueOf(startDate), Long.valueOf(dueDate), null, null, null, null);
		}
		catch (Exception ex) {
			ErrorLogger.log(ex);
			throw new InternalServerErrorException(ex);
		}

		userStory.setMilestoneId(milestoneId);
		userStory.setTaskId(((TaskDetailDTO)requestResult.getValue()).getBasicInfo().getId());
		UxUserStoryDAO.save(userStory);
	}

	/**
	 * Returns {start, step} for placing total stories in a list, where the i-th story gets start +
	 * i*step. The list is the project's stories without a sprint when sprintId <= 0, otherwise the
	 * sprint's stories. Appending uses max + 100, or 100 for an empty list. Inserting before
	 * beforeStoryId splits the gap to the preceding story. If the gap is too small, that story and
	 * every later one are shifted up by step*total.
	 */
	private int[] allocateSprintListIndexes(String twProjectId, int sprintId, Integer beforeStoryId, int total) throws PersistentException {
		int start = 100;
		int step = 100;

		UxUserStoryCriteria criteria = new UxUserStoryCriteria();
		if (sprintId <= 0) {
			ScUserStoryResource.Util.UserStory.noSprint(criteria);
			criteria.twProjectId.eq(twProjectId);
		}
		else {
			ScUserStoryResource.Util.UserStory.inSprintId(criteria, sprintId);
		}
		criteria.deleted.eq(false);

		if (beforeStoryId != null) {
			UxUserStoryDetachedCriteria o_criteria = new UxUserStoryDetachedCriteria();
			if (sprintId <= 0) {
				ScUserStoryResource.Util.UserStory.noSprint(o_criteria);
				o_criteria.twProjectId.eq(twProjectId);
			}
			else {
				ScUserStoryResource.Util.UserStory.inSprintId(o_criteria, sprintId);
			}
			o_criteria.userStoryId.eq(beforeStoryId);
			o_criteria.setProjection(Projections.property("sprintListIndex"));
			// The subquery selects the target's position. The two highest positions at or below
			// it, taken in descending order, are the target (indexB) and the story just before it
			// (indexA).
			criteria.sprintListIndex.le(o_criteria);
			criteria.sprintListIndex.order(false);
			criteria.setProjection(Projections.property("sprintListIndex"));
			criteria.setMaxResults(2);

			@SuppressWarnings("unchecked")
			List<Number> indexes = criteria.list();
			int indexA;
			int indexB;
			// If the target is not in this list, nothing comes back and the stories are appended
			// at the end instead.
			if (indexes.size() == 0) {
				// Target index not found, append after the last one
				beforeStoryId = null;
			}
			else {
				if (indexes.size() == 1) {
					// When the target is first in the list, 0 acts as the lower bound, so the new
					// stories go between 0 and its position.
					indexA = 0;
					indexB = indexes.get(0).intValue();
				}
				else {
					indexA = indexes.get(1).intValue();
					indexB = indexes.get(0).intValue();
				}
				// Example of an insert: indexA 300, indexB 500 and 3 stories need a gap of at
				// least 4. The gap is 200, so step is 50 and the new positions are 350, 400 and
				// 450.
				if (indexB - indexA >= 1 + total) {
					// Enough space, just insert
					step = (indexB - indexA) / (1 + total);
					start = indexA + step;
				}
				else {
					// Example of a shift: indexA 300, indexB 302 and 3 stories. The gap 2 is below
					// 4, so step stays 100. The new positions are 400, 500 and 600, and stories
					// from 302 upward move up by 300, putting the target at 602, after the new
					// ones.
					start = indexA + step;

					// Not enough indices, reallocate from target index
					UxUserStoryCriteria aCriteria = new UxUserStoryCriteria();
					if (sprintId <= 0) {
						ScUserStoryResource.Util.UserStory.noSprint(aCriteria);
						aCriteria.twProjectId.eq(twProjectId);
					}
					else {
						ScUserStoryResource.Util.UserStory.inSprintId(aCriteria, sprintId);
					}
					aCriteria.deleted.eq(false);
					aCriteria.sprintListIndex.ge(indexB);
					UxUserStory[] affected = aCriteria.listUxUserStory();
					for (UxUserStory story : affected) {
						story.setSprintListIndex(story.getSprintListIndex().intValue() + step * total);
						UxUserStoryDAO.save(story);
					}
				}
			}
		}

		if (beforeStoryId == null) {
			UxUserStoryCriteria nCriteria = new UxUserStoryCriteria();
			if (sprintId <= 0) {
				ScUserStoryResource.Util.UserStory.noSprint(nCriteria);
				nCriteria.twProjectId.eq(twProjectId);
			}
			else {
				ScUserStoryResource.Util.UserStory.inSprintId(nCriteria, sprintId);
			}
			nCriteria.deleted.eq(false);
			nCriteria.setProjection(Projections.max("sprintListIndex"));
			Object maxIndex = nCriteria.uniqueResult();
			// Appending is used when no target was given or when the target was not found. An
			// empty list has a null max, and the stories then start at step.
			start = maxIndex instanceof Number ? ((Number)maxIndex).intValue() + step : step;
		}

		return new int[] { start, step };
	}

	/**
	 * The same {start, step} scheme as allocateSprintListIndexes, applied to kanbanStatusListIndex
	 * within one sprint and one status column. It is used by task-board moves, where the target
	 * column is the new status.
	 */
	private int[] allocateKanbanStatusListIndexes(int sprintId, short status, Integer beforeStoryId, int total) throws PersistentException {
		int start = 100;
		int step = 100;

		UxUserStoryCriteria criteria = new UxUserStoryCriteria();
		ScUserStoryResource.Util.UserStory.inSprintId(criteria, sprintId);
		criteria.status.eq(status);
		criteria.deleted.eq(false);

		if (beforeStoryId != null) {
			UxUserStoryDetachedCriteria o_criteria = new UxUserStoryDetachedCriteria();
			ScUserStoryResource.Util.UserStory.inSprintId(o_criteria, sprintId);
			o_criteria.userStoryId.eq(beforeStoryId);
			o_criteria.status.eq(status);
			o_criteria.setProjection(Projections.property("kanbanStatusListIndex"));
			// The target must be in the same status column. A story from another column returns no
			// rows, and the moved stories are appended.
			criteria.kanbanStatusListIndex.le(o_criteria);
			criteria.kanbanStatusListIndex.order(false);
			criteria.setProjection(Projections.property("kanbanStatusListIndex"));
			criteria.setMaxResults(2);

			@SuppressWarnings("unchecked")
			List<Number> indexes = criteria.list();
			int indexA;
			int indexB;
			if (indexes.size() == 0) {
				// Target index not found, append after the last one
				beforeStoryId = null;
			}
			else {
				if (indexes.size() == 1) {
					indexA = 0;
					indexB = indexes.get(0).intValue();
				}
				else {
					indexA = indexes.get(1).intValue();
					indexB = indexes.get(0).intValue();
				}
				if (indexB - indexA >= 1 + total) {
					// Enough space, just insert
					step = (indexB - indexA) / (1 + total);
					start = indexA + step;
				}
				else {
					start = indexA + step;

					// Not enough indices, reallocate from target index
					UxUserStoryCriteria aCriteria = new UxUserStoryCriteria();
					ScUserStoryResource.Util.UserStory.inSprintId(aCriteria, sprintId);
					aCriteria.status.eq(status);
					aCriteria.deleted.eq(false);
					aCriteria.kanbanStatusListIndex.ge(indexB);
					UxUserStory[] affected = aCriteria.listUxUserStory();
					for (UxUserStory story : affected) {
						story.setKanbanStatusListIndex(story.getKanbanStatusListIndex().intValue() + step * total);
						UxUserStoryDAO.save(story);
					}
				}
			}
		}

		if (beforeStoryId == null) {
			UxUserStoryCriteria nCriteria = new UxUserStoryCriteria();
			ScUserStoryResource.Util.UserStory.inSprintId(nCriteria, sprintId);
			nCriteria.status.eq(status);
			nCriteria.deleted.eq(false);
			nCriteria.setProjection(Projections.max("kanbanStatusListIndex"));
			Object maxIndex = nCriteria.uniqueResult();
			start = maxIndex instanceof Number ? ((Number)maxIndex).intValue() + step : step;
		}

		return new int[] { start, step };
	}

	/**
	 * Looks up the sprint by its sequenced id and throws 404 instead of returning null. Callers
	 * therefore use the result without checking for null.
	 */
	static UxSprint loadSprint(int sprintId) throws PersistentException {
		UxSprint sprint = UxSprintDAO.loadBySprintId(sprintId);
		if (sprint == null) {
			throw new NotFoundException("Sprint #" + sprintId + " not found.");
		}
		return sprint;
	}

	/**
	 * Returns null when no team has this id. Callers that dereference the result rely on the id
	 * being valid.
	 */
	static ScTeam loadScTeam(int teamId) throws PersistentException {
		ScTeamCriteria criteria = new ScTeamCriteria();
		criteria.teamId.eq(teamId);
		return criteria.uniqueScTeam();
	}

	/**
	 * Returns the first sprint-team link for this sprint and team, or null when none exists.
	 */
	static ScSprintTeam findSprintTeam(int sprintId, int teamId) throws PersistentException {
		ScSprintTeamCriteria criteria = new ScSprintTeamCriteria();
		criteria.createSprintCriteria().sprintId.eq(sprintId);
		ScTeamCriteria teamCriteria = criteria.createTeamCriteria();
		teamCriteria.teamId.eq(teamId);
		ScSprintTeam[] sprintTeams = criteria.listScSprintTeam();
		return sprintTeams == null || sprintTeams.length == 0 ? null : sprintTeams[0];
	}

	/**
	 * Returns the tasks linked to the sprint's stories, ordered by start date with undated tasks
	 * first. It also returns the dependencies whose two ends are both among those tasks.
	 */
	@GET
	@Path("/{sprintId}/tasks")
	@Produces(MediaType.APPLICATION_JSON)
	@Authorized(viewer=true)
	public ScSprintTasks getSprintTasks(@PathParam("sprintId") int sprintId) throws PersistentException {
		UxSprint sprint = loadSprint(sprintId);

		ScSprintTasks tasks = new ScSprintTasks();
		tasks.setName(sprint.getName());

		UxUserStoryDetachedCriteria criteria = new UxUserStoryDetachedCriteria();
		ScUserStoryResource.Util.UserStory.inSprint(criteria, sprint);
		criteria.taskId.isNotNull();
		criteria.setProjection(Projections.property("taskId"));

		TmTaskCriteria tcriteria = new TmTaskCriteria();
		// The task ids come from a subquery, so the stories are never loaded themselves.
		tcriteria.taskId.in(criteria);
		tcriteria.start.order(true, NullPrecedence.FIRST);
		TmTask[] _tasks = tcriteria.listTmTask();

		int[] taskIds = new int[_tasks.length];
		ScTaskDTO[] taskVOs = new ScTaskDTO[_tasks.length];
		for (int i = 0; i < taskVOs.length; i++) {
			taskVOs[i] = toTaskDto(_tasks[i]);
			// Dependencies are filtered on the ORM key getORMID(), which differs from the taskId
			// shown to clients.
			taskIds[i] = _tasks[i].getORMID();
		}

		tasks.setTasks(taskVOs);

		// Dependencies are looked up only when there are tasks. With no tasks the dependency array
		// stays unset.
		if (taskIds.length > 0) {
			TmDependOnTaskCriteria dcriteria = new TmDependOnTaskCriteria();
			TmTaskCriteria dcriteria1 = new TmTaskCriteria(dcriteria.createCriteria("dependsFrom", "dependsFrom"));
			TmTaskCriteria dcriteria2 = new TmTaskCriteria(dcriteria.createCriteria("task", "task"));
			dcriteria1.Id.in(taskIds);
			dcriteria2.Id.in(taskIds);
			dcriteria.setProjection(Projections.projectionList().add(Projections.property("Id")).add(Projections.property("dependsFrom.taskId")).add(Projections.property("task.taskId")).add(Projections.property("type")));
			List<Object[]> _deps = dcriteria.list();
			ScTaskDependencyDTO[] depVOs = new ScTaskDependencyDTO[_deps.size()];
			for (int i = 0; i < depVOs.length; i++) {
				Object[] row = _deps.get(i);
				ScTaskDependencyDTO depVO = new ScTaskDependencyDTO();
				depVO.setId(((Number)row[0]).intValue());
				// dependsFrom is reported as the successor and task as the predecessor. This
				// matches createDependency, which adds the dependency on the successor's
				// TaskService, and removeDependency, which removes it through dependsFrom.
				depVO.setSuccessorId(((Number)row[1]).intValue());
				depVO.setPredecessorId(((Number)row[2]).intValue());
				depVO.setType(((Number)row[3]).shortValue());
				depVOs[i] = depVO;
			}
			tasks.setTaskDependencies(depVOs);
		}

		return tasks;
	}

	/**
	 * Updates a task's title, start and end from form fields. A null field leaves that value
	 * unchanged. Dates are epoch-millisecond strings, and a value that cannot be parsed throws
	 * NumberFormatException.
	 */
	@POST
	@Path("/{sprintId}/tasks/{taskId}")
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Authorized
	public void updateTask(
			@PathParam("sprintId") int sprintId,
			@PathParam("taskId") int taskId,
			@FormParam("title") String title,
			@FormParam("start") String start,
			@FormParam("end") String end) throws PersistentException {

		ClientRefreshHash hash = generateDummyRefreshHash(getClientInfo().getUserInfoId());

		try {
			TmTask task = TmTaskDAO.loadByTaskId(taskId);
			if (task == null) {
				throw new NotFoundException("Task #" + taskId + " not found.");
			}

			TaskService ts = new TaskService(taskId, hash);

			// Each change is made only when the new value differs from the task's active stage or
			// start date, so resubmitting the same values makes no task-service calls.
			if (title != null && !title.equals(task.getActiveStage().getSubject())) {
				try {
					ts.changeSubject(task.getActiveStage().getStageId(), title, true);
				}
				catch (Exception ex) {
					ErrorLogger.log(ex);
					throw new InternalServerErrorException(ex);
				}
			}
			if (end != null) {
				long dd = Long.parseLong(end);
				Long dd2 = task.getActiveStage().getDueDate();
				if (dd2 == null || dd2.longValue() != dd) {
					try {
						ts.changeDueDate(task.getActiveStage().getStageId(), Long.valueOf(dd));
					}
					catch (Exception ex) {
						ErrorLogger.log(ex);
						throw new InternalServerErrorException(ex);
					}
				}
			}
			if (start != null) {
				long sd = Long.parseLong(start);
				Long sd2 = task.getStart();
				if (sd2 == null || sd2.longValue() != sd) {
					try {
						ts.changeStartDate(Long.valueOf(sd));
					}
					catch (Exception ex) {
						ErrorLogger.log(ex);
						throw new InternalServerErrorException(ex);
					}
				}
			}
		}
		finally {
			RefreshController.getInstance().removeHash(hash.getClientId());
		}

	}

	/**
	 * Adds a dependency on the successor task pointing to the predecessor and returns the id
	 * produced by TaskService.addDependency.
	 */
	@POST
	@Path("/{sprintId}/tasks/dependencies")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	@Authorized
	public int createDependency(@PathParam("sprintId") int sprintId, ScTaskDependencyDTO dependencyVO) throws Exception {
		ClientRefreshHash hash = generateDummyRefreshHash(getClientInfo().getUserInfoId());

		try {
			TaskService ts = new TaskService(dependencyVO.getSuccessorId(), hash);
			return ts.addDependency(dependencyVO.getPredecessorId(), dependencyVO.getType());
		}
		finally {
			RefreshController.getInstance().removeHash(hash.getClientId());
		}
	}

	@DELETE
	@Path("/{sprintId}/tasks/dependencies/{dependencyId}")
	@Authorized
	public void removeDependency(@PathParam("sprintId") int sprintId, @PathParam("dependencyId") int dependencyId) throws Exception {
		ClientRefreshHash hash = generateDummyRefreshHash(getClientInfo().getUserInfoId());

		try {
			TmDependOnTask dependency = TmDependOnTaskDAO.loadTmDependOnTaskByORMID(dependencyId);
			// An unknown dependency id is ignored, so deleting twice is not an error.
			if (dependency != null) {
				TaskService ts = new TaskService(dependency.getDependsFrom().getTaskId(), hash);
				ts.removeDependency(dependencyId);
			}
		}
		finally {
			RefreshController.getInstance().removeHash(hash.getClientId());
		}
	}

	@GET
	@Path("/{sprintId}/canvas")
	@Produces(MediaType.APPLICATION_JSON)
	@Authorized(viewer=true)
	public ScSprintTaskBoardDTO getSprintTaskBoard(@PathParam("sprintId") int sprintId) throws PersistentException {
		// Uses the sprint's default team, as chosen by Util.getDefaultTeamId.
		return getSprintTaskBoard(sprintId, ScSprintResource.Util.getDefaultTeamId(sprintId));
	}

	@GET
	@Path("/{sprintId}/{teamId}/canvas")
	@Produces(MediaType.APPLICATION_JSON)
	@Authorized(viewer=true)
	public ScSprintTaskBoardDTO getSprintTaskBoard(@PathParam("sprintId") int sprintId, @PathParam("teamId") int teamId) throws PersistentException {
		// The data set supplies the sprint, the requested team and the teams linked or not linked
		// to the sprint. The team may be null when teamId matches no team, in which case no team
		// name is set.
		ScSprintResource.Util.SprintTeamDataSet ds = ScSprintResource.Util.getSprintTeamDataSet(sprintId, teamId);
		UxSprint sprint = ds.uxSprint;
		ScTeam team = ds.scTeam;
		ScSprintTeamDTO[] sprintTeams = ds.participatedTeams;
		ScTeamDTO[] teams = ds.otherTeams;

		ScSprintTaskBoardDTO vo = new ScSprintTaskBoardDTO();
		vo.setSprintId(sprint.getSprintId());
		vo.setSprintName(sprint.getName());
		if (team != null) {
			vo.setTeamName(team.getName());
		}
		vo.setParticipatedTeams(sprintTeams);
		vo.setOtherTeams(teams);
		vo.setSprintStatus(sprint.getStatus());

		Map<Short, ScSprintTaskBoardStatusDTO> map = new HashMap<Short, ScSprintTaskBoardStatusDTO>();

		UxUserStoryCriteria criteria = new UxUserStoryCriteria();
		ScUserStoryResource.Util.UserStory.inSprintId(criteria, sprintId);
		ScUserStoryResource.Util.UserStory.inTeamId(criteria, teamId);
		criteria.status.order(true);
		criteria.kanbanStatusListIndex.order(true);
		UxUserStory[] userStories = criteria.listUxUserStory();

		ScSprintTaskBoardStatusDTO svo;
		for (UxUserStory story : userStories) {
			svo = map.get(story.getStatus());
			if (svo == null) {
				svo = new ScSprintTaskBoardStatusDTO();
				svo.setStatus(story.getStatus());
				svo.setUserStories(new ArrayList<ScUserStoryDTO>());
				map.put(story.getStatus(), svo);
			}
			svo.getUserStories().add(ScUserStoryResource.toDto(story));
		}

		vo.setStatuses(new ArrayList<ScSprintTaskBoardStatusDTO>(map.values()));

		// Records on the client info that the caller shows this sprint's task board.
		getClientInfo().setShowingSprintTaskBoard(sprintId);

		return vo;
	}

	@GET
	@Path("/{sprintId}/team-userstories")
	@Produces(MediaType.APPLICATION_JSON)
	@Authorized(viewer=true)
	public ScSprintTeamsDTO getSprintTeamUserStories(@PathParam("sprintId") int sprintId) throws PersistentException {
		int projectId = getClientInfo().getProjectId();

		ScSprintTeamsDTO vo = new ScSprintTeamsDTO();
		vo.setTeams(new ArrayList<ScTeamLookupDTO>());
		vo.setSprintTeamUserStories(new ArrayList<ScSprintTeamUserStoryDTO>());

		UxSprint sprint = UxSprintDAO.loadBySprintId(sprintId);
		if (sprint == null) {
			throw new NotFoundException("Sprint #" + sprintId + " not found.");
		}

		vo.setSprintName(sprint.getName());
		vo.setStartDate(sprint.getStartDate());
		vo.setDate(sprint.getFinishDate());
		vo.setStatus(sprint.getStatus());

		Map<Integer, ScSprintTeamUserStoryDTO> map = new HashMap<Integer, ScSprintTeamUserStoryDTO>();

		ScSprintTeamUserStoryDTO svo = new ScSprintTeamUserStoryDTO();
		svo.setTeamId(0);
		svo.setName("Unassigned");
		vo.getSprintTeamUserStories().add(svo);

		ScSprintTeamCriteria criteria = new ScSprintTeamCriteria();
		// Sprint-team and story rows are filtered on the sprint's ORM key getId(), not on the
		// sequenced path id.
		criteria.sprintId.eq(sprint.getId());
		for (ScSprintTeam sprintTeam : criteria.listScSprintTeam()) {
			ScSprintTeamUserStoryDTO tsvo = new ScSprintTeamUserStoryDTO();
			tsvo.setTeamId(sprintTeam.getTeam().getTeamId());
			tsvo.setName(sprintTeam.getTeam().getName());
			vo.getSprintTeamUserStories().add(tsvo);
			map.put(tsvo.getTeamId(), tsvo);
		}

		UxUserStoryCriteria criteria2 = new UxUserStoryCriteria();
		criteria2.createEpicCriteria().projectId.eq(projectId);
		criteria2.sprintId.eq(sprint.getId());
		criteria2.backlog.eq(true);
		criteria2.deleted.eq(false);
		criteria2.sprintListIndex.order(true);
		UxUserStory[] userStories = criteria2.listUxUserStory();

		ScSprintTeamUserStoryDTO asvo;
		for (UxUserStory story : userStories) {
			ScUserStoryDTO assvo = ScUserStoryResource.toDto(story);
			ScTeam team = story.getTeam();
			if (team == null) {
				asvo = svo;
			}
			else {
				asvo = map.get(team.getTeamId());
			}
			// asvo is null only for stories assigned to a team that is not linked to this sprint.
			if (asvo != null) {
				asvo.getUserStories().add(assvo);
			}
		}

		ScTeamCriteria criteria3 = new ScTeamCriteria();
		criteria3.projectId.eq(projectId);
		for (ScTeam _team : criteria3.listScTeam()) {
			// Teams already linked to the sprint are keys in map, so only the others are offered
			// for adding.
			if (!map.containsKey(_team.getTeamId())) {
				ScTeamLookupDTO tvo = new ScTeamLookupDTO();
				tvo.setId(_team.getTeamId());
				tvo.setName(_team.getName());
				vo.getTeams().add(tvo);
			}
		}

		getClientInfo().setShowingSprintTeamUserStories(sprintId);

		return vo;
	}

	@POST
	@Path("/{sprintId}/team-userstories/{teamId}")
	@Consumes(MediaType.APPLICATION_JSON)
	@Authorized
	public void moveSprintTeamUserStories(@PathParam("sprintId") int sprintId, @PathParam("teamId") int teamId, int[] storyIds) throws PersistentException {
		if (storyIds == null || storyIds.length == 0) {
			return;
		}

		PersistentTransaction transaction = null;
		try {
			transaction = VPServerDesignPersistentManager.instance().getSession().beginTransaction();

			long now = System.currentTimeMillis();

			UxSprint sprint = loadSprint(sprintId);
			if (sprint.getStatus() == 2) {
				throw new BadRequestException("Sprint is closed.");
			}

			ScTeam team = null;
			// A positive teamId must be linked to this sprint. Otherwise the request fails with
			// 404 before any story is changed.
			if (teamId > 0) {
				ScSprintTeamCriteria tmCriteria = new ScSprintTeamCriteria();
				ScTeamCriteria tCriteria = tmCriteria.createTeamCriteria();
				tCriteria.teamId.eq(teamId);
				tmCriteria.createSprintCriteria().sprintId.eq(sprintId);
				ScSprintTeam sprintTeam = tmCriteria.uniqueScSprintTeam();
				if (sprintTeam != null) {
					team = sprintTeam.getTeam();
				}
				if (team == null) {
					throw new NotFoundException("Team #" + teamId + " not found.");
				}
			}

			List<ScUserStoryDTO> userStoryVOs = new ArrayList<ScUserStoryDTO>();

			UxUserStoryCriteria criteria = new UxUserStoryCriteria();
			criteria.userStoryId.in(storyIds);
			UxUserStory[] userStories = criteria.listUxUserStory();
			for (UxUserStory userStory : userStories) {
				// Mapping "no team" to 0 lets a request with teamId 0 skip stories that already
				// have no team.
				int currentTeamId = userStory.getTeam() == null ? 0 : userStory.getTeam().getTeamId();
				if (currentTeamId != teamId) {
					userStory.setTeam(team);
					UxUserStoryDAO.save(userStory);
					ScUserStoryDTO userStoryVO = ScUserStoryResource.toDto(userStory);
					userStoryVOs.add(userStoryVO);
				}
			}

			ScClientInfo clientInfo = getClientInfo();
			projectModified(clientInfo.getProjectId());

			transaction.commit();

			for (ScUserStoryDTO userStoryVO : userStoryVOs) {
				ScClientController.instance().userStoryUpdated(clientInfo.getProjectId(), userStoryVO, _clientId);
			}
		}
		catch (PersistentException ex) {
			if (transaction != null) {
				transaction.rollback();
			}
			throw ex;
		}
	}

	@GET
	@Path("/{sprintId}/scrum-board")
	@Produces(MediaType.APPLICATION_JSON)
	@Authorized(viewer=true)
	public ScSprintScrumBoardDTO getSprintScrumBoard(@PathParam("sprintId") int sprintId) throws PersistentException {
		// Uses the sprint's default team, as chosen by Util.getDefaultTeamId.
		return getSprintScrumBoard(sprintId, ScSprintResource.Util.getDefaultTeamId(sprintId));
	}

	@GET
	@Path("/{sprintId}/{teamId}/scrum-board")
	@Produces(MediaType.APPLICATION_JSON)
	@Authorized(viewer=true)
	public ScSprintScrumBoardDTO getSprintScrumBoard(@PathParam("sprintId") int sprintId, @PathParam("teamId") int teamId) throws PersistentException {
		ScSprintResource.Util.SprintTeamDataSet ds = ScSprintResource.Util.getSprintTeamDataSet(sprintId, teamId);
		UxSprint sprint = ds.uxSprint;
		ScTeam team = ds.scTeam;
		ScSprintTeamDTO[] sprintTeams = ds.participatedTeams;
		ScTeamDTO[] teams = ds.otherTeams;

		ScSprintScrumBoardDTO vo = new ScSprintScrumBoardDTO();
		vo.setSprintId(sprint.getSprintId());
		vo.setSprintName(sprint.getName());
		if (team != null) {
			vo.setTeamName(team.getName());
		}
		vo.setParticipatedTeams(sprintTeams);
		vo.setOtherTeams(teams);

		List<ScUserStoryTaskDTO> userStoryVOs = new ArrayList<ScUserStoryTaskDTO>();
		vo.setUserStories(userStoryVOs);

		UxUserStoryCriteria criteria = new UxUserStoryCriteria();
		criteria.deleted.eq(false);
		ScUserStoryResource.Util.UserStory.inSprintId(criteria, sprintId);
		ScUserStoryResource.Util.UserStory.inTeamId(criteria, teamId);
		UxUserStory[] userStories = criteria.listUxUserStory();

		Map<Integer, ScUserStoryTaskDTO> map = new HashMap<Integer, ScUserStoryTaskDTO>();
		ScUserStoryTaskDTO userStoryVO;
		for (UxUserStory userStory : userStories) {
			userStoryVO = new ScUserStoryTaskDTO();
			userStoryVO.setId(userStory.getUserStoryId());
			userStoryVO.setName(userStory.getName());
			userStoryVOs.add(userStoryVO);
			if (userStory.getTaskId() != null) {
				userStoryVO.setInProgressTasks(new ArrayList<ScTaskDTO>());
				userStoryVO.setCompletedTasks(new ArrayList<ScTaskDTO>());
				userStoryVO.setClosedTasks(new ArrayList<ScTaskDTO>());
				map.put(userStory.getTaskId(), userStoryVO);
			}
		}

		if (!map.isEmpty()) {
			TmTaskCriteria criteria2 = new TmTaskCriteria();
			// One query loads the children of all story tasks. map, keyed by parent task id,
			// routes each child back to its story, so tvo is never null here.
			criteria2.parentTaskId.in(map.keySet().toArray(new Integer[map.size()]));
			TmTask[] tasks = criteria2.listTmTask();
			for (TmTask task : tasks) {
				ScUserStoryTaskDTO tvo = map.get(task.getParentTaskId());
				switch (task.getStatus()) {
				case 0:
				case 1:
					tvo.getInProgressTasks().add(toTaskDto(task));
					break;
				case 2:
				case 3:
					tvo.getCompletedTasks().add(toTaskDto(task));
					break;
				case 4:
					tvo.getClosedTasks().add(toTaskDto(task));
					break;
				default:
					break;
				}
			}
		}

		return vo;
	}

	@GET
	@Path("/{sprintId}/burndown")
	@Produces(MediaType.APPLICATION_JSON)
	@Authorized(viewer=true)
	public ScSprintBurndownDTO getSprintBurndown(@PathParam("sprintId") int sprintId) throws PersistentException {
		// Uses the sprint's default team, as chosen by Util.getDefaultTeamId.
		return getSprintBurndown(sprintId, ScSprintResource.Util.getDefaultTeamId(sprintId));
	}

	@GET
	@Path("/{sprintId}/{teamId}/burndown")
	@Produces(MediaType.APPLICATION_JSON)
	@Authorized(viewer=true)
	public ScSprintBurndownDTO getSprintBurndown(@PathParam("sprintId") int sprintId, @PathParam("teamId") int teamId) throws PersistentException {
		ScSprintResource.Util.SprintTeamDataSet ds = ScSprintResource.Util.getSprintTeamDataSet(sprintId, teamId);
		UxSprint sprint = ds.uxSprint;
		ScTeam team = ds.scTeam;
		ScSprintTeamDTO[] sprintTeams = ds.participatedTeams;
		ScTeamDTO[] teams = ds.otherTeams;

		ScSprintBurndownDTO burndownVO = new ScSprintBurndownDTO();
		burndownVO.setSprintId(sprint.getSprintId());
		burndownVO.setSprintName(sprint.getName());
		if (team != null) {
			burndownVO.setTeamName(team.getName());
		}
		burndownVO.setParticipatedTeams(sprintTeams);
		burndownVO.setOtherTeams(teams);
		burndownVO.setStartDate(sprint.getStartDate());
		burndownVO.setEndDate(sprint.getFinishDate());
		if (team != null) {
			for (Object item : sprint.getSprintTeams()) {
				ScSprintTeam sprintTeam = (ScSprintTeam) item;
				// The session returns one ScTeam instance per row, so comparing references finds
				// this team's link. Without a team the initial points stay null, and the chart
				// draws the estimate from 0.
				if (sprintTeam.getTeam() == team) {
					burndownVO.setInitialPoints(sprintTeam.getInitialEffort());
					break;
				}
			}
		}

		if (sprint.getStatus() == 0) {
			burndownVO.setError("To initiate the Burndown Chart, set the sprint's status from Planning to Working.");
			return burndownVO;
		}

		UxUserStoryCriteria criteria = new UxUserStoryCriteria();
		criteria.deleted.eq(false);
		criteria.taskId.isNotNull();
		ScUserStoryResource.Util.UserStory.inSprintId(criteria, sprintId);
		ScUserStoryResource.Util.UserStory.inTeamId(criteria, teamId);
		criteria.setProjection(Projections.property("taskId"));
		@SuppressWarnings("unchecked")
		List<Number> tasks = criteria.list();
		List<Integer> tasksIds = new ArrayList<Integer>();
		for (Number t : tasks) {
			tasksIds.add(t.intValue());
		}

		if (!tasksIds.isEmpty()) {
			List<ScSprintBurndownTaskDTO> burndownTasks = new ArrayList<ScSprintBurndownTaskDTO>();
			burndownVO.setTaskLogs(burndownTasks);
			Map<Integer, List<ScTaskLogDTO>> log = new HashMap<Integer, List<ScTaskLogDTO>>();

			TmTaskCriteria tcriteria = new TmTaskCriteria();
			tcriteria.parentTaskId.in(tasksIds.toArray(new Integer[tasksIds.size()]));
			// Tasks created after the finish date plus one day (86400000 ms) are left out of the
			// chart.
			tcriteria.createdAt.le(sprint.getFinishDate() + 86400000L);
			TmTask[] tmTasks = tcriteria.listTmTask();

			if (tmTasks.length > 0) {
				ScSprintBurndownTaskDTO task;
				for (TmTask tmTask : tmTasks) {
					TmTaskStage[] tmTaskStages = tmTask.stages.toArray();
					// A task's points are the sum of its stage efforts, with null efforts counted
					// as 0. This is the same rule as the initial-effort calculation.
					int storyPoints = 0;
					for (TmTaskStage taskStage : tmTaskStages) {
						if (taskStage.getEffort() != null) {
							storyPoints += taskStage.getEffort().intValue();
						}
					}
					task = new ScSprintBurndownTaskDTO();
					task.setStoryPoint(storyPoints);
					List<ScTaskLogDTO> stageLogs = new ArrayList<ScTaskLogDTO>();
					log.put(tmTask.getTaskId(), stageLogs);
					// Every task starts with an assigned event at its creation time. The
					// status-change logs below then remove it from the total and add it back.
					ScTaskLogDTO taskLogAssigned = new ScTaskLogDTO();
					taskLogAssigned.setDate(tmTask.getCreatedAt());
					taskLogAssigned.setAssigned(true);
					stageLogs.add(taskLogAssigned);
					task.setLogs(stageLogs);
					burndownTasks.add(task);
				}

				TmStoryCriteria sCriteria = new TmStoryCriteria();
				TmTaskCriteria sCriteria2 = sCriteria.createTaskCriteria();
				sCriteria2.taskId.in(log.keySet().toArray(new Integer[log.size()]));
				// Only story logs of type 7 are read, ordered by time with Id descending as a
				// tie-break. A "completed" entry is skipped, "closed" marks the task as removed,
				// and any other content marks it as active again.
				sCriteria.type.eq((short) 7);
				sCriteria.logAt.order(true);
				sCriteria.Id.order(false);
				for (TmStory story : sCriteria.listTmStory()) {
					if (!"completed".equals(story.getContent())) {
						ScTaskLogDTO slog = new ScTaskLogDTO();
						slog.setDate(story.getLogAt());
						slog.setAssigned(!"closed".equals(story.getContent()));
						log.get(story.getTask().getTaskId()).add(slog);
					}
				}
			}
		}

		return burndownVO;
	}

	@GET
	@Path("/{sprintId}/burndown/image")
	@Produces("image/svg+xml")
	public Response getSprintBurndownImage(
			@Context HttpServletRequest httpRequest,
			@Context HttpServletResponse httpResponse,
			@PathParam("sprintId") int sprintId,
			@QueryParam("width") @DefaultValue("600") int width,
			@QueryParam("height") @DefaultValue("400") int height) throws PersistentException{
		// Uses the sprint's default team, as chosen by Util.getDefaultTeamId.
		return getSprintBurndownImage(httpRequest, httpResponse, sprintId, ScSprintResource.Util.getDefaultTeamId(sprintId), width, height);
	}

	@GET
	@Path("/{sprintId}/{teamId}/burndown/image")
	@Produces("image/svg+xml")
	public Response getSprintBurndownImage(
			@Context HttpServletRequest httpRequest,
			@Context HttpServletResponse httpResponse,
			@PathParam("sprintId") int sprintId,
			@PathParam("teamId") int teamId,
			@QueryParam("width") @DefaultValue("600") int width,
			@QueryParam("height") @DefaultValue("400") int height) throws PersistentException {

		// This endpoint has no @Authorized annotation, so the request is checked here and refused
		// with 401.
		if (ScProjectResource.checkAuthorizedWithoutInit(httpRequest) == null) {
			throw new WebApplicationException(Response.Status.UNAUTHORIZED);
		}

		boolean created = false;
		try {
			httpResponse.setContentType("image/svg+xml");

			// The chart is rendered only on instance type 1 or when the highcharts.export.server
			// system property is "true". In every other case, and when rendering fails, a
			// placeholder SVG with an error text is written instead.
			if (InstanceConfig.getInstance().getType() == 1 ||
					"true".equals(System.getProperty("highcharts.export.server"))) {
				ScSprintBurndownDTO burndown = getSprintBurndown(sprintId, teamId);
				final long MILLIS_OF_DAY = 86400000L;

				// Convert time to dates in current TimeZone
				long offset = TimeZone.getDefault().getOffset(burndown.getStartDate());

				// Days are counted in the server's time zone. The zone offset at the start date is
				// added before cutting to a multiple of one day, so each key marks a local
				// midnight.
				LinkedHashMap<Long, Integer> dates = new LinkedHashMap<Long, Integer>();
				long dateTime = burndown.getStartDate() + offset;
				dateTime = dateTime - dateTime % MILLIS_OF_DAY;

				// The daily series stops at today or at the sprint's end, whichever is earlier.
				long todayDate = Math.min(burndown.getEndDate(), System.currentTimeMillis()) + offset;
				todayDate = todayDate - todayDate % MILLIS_OF_DAY;

				Set<ScSprintBurndownTaskDTO> tasks = new HashSet<ScSprintBurndownTaskDTO>();
				// dates.isEmpty() guarantees at least one point even when today is before the
				// sprint's start.
				while (dates.isEmpty() || dateTime <= todayDate) {
					int totalStoryPoint = 0;
					if (burndown.getTaskLogs() != null) {
						for (ScSprintBurndownTaskDTO task : burndown.getTaskLogs()) {
							// Log events dated before the end of the current day are applied to
							// that day and then removed, so each event counts once. Example: a
							// 5-point task created on day 1 and closed on day 3 adds 5 on days 1
							// and 2 and 0 from day 3. The tasks set keeps each task's active state
							// from one day to the next.
							while (task.getLogs().size() > 0 && task.getLogs().get(0).getDate() - MILLIS_OF_DAY < dateTime) {
								if (task.getLogs().get(0).getAssigned()) {
									tasks.add(task);
								}
								else {
									tasks.remove(task);
								}
								task.getLogs().remove(0);
							}
							if (tasks.contains(task)) {
								totalStoryPoint += task.getStoryPoint();
							}
						}
					}
					dates.put(dateTime, totalStoryPoint);
					dateTime += MILLIS_OF_DAY;
				}

				JsonObject highchartsOptions = new JsonObject();

				JsonObject chartJson = new JsonObject();
				chartJson.addProperty("type", "line");
				chartJson.addProperty("width", width);
				chartJson.addProperty("height", height);
				highchartsOptions.add("chart", chartJson);

				JsonObject titleJson = new JsonObject();
				titleJson.addProperty("text", "Burndown Chart");
				highchartsOptions.add("title", titleJson);

				JsonObject creditsJson = new JsonObject();
				creditsJson.addProperty("enabled", false);
				highchartsOptions.add("credits", creditsJson);

				JsonObject xAxis = new JsonObject();
				xAxis.addProperty("type", "datetime");
				xAxis.addProperty("minRange", MILLIS_OF_DAY);
				xAxis.addProperty("tickInterval", MILLIS_OF_DAY);
				JsonObject dateTimeLabelFormats = new JsonObject();
				dateTimeLabelFormats.addProperty("day", "%d/%m/%Y");
				xAxis.add("dateTimeLabelFormats", dateTimeLabelFormats);
				highchartsOptions.add("xAxis", xAxis);

				JsonObject yAxis = new JsonObject();
				JsonObject yychartsTitleJson = new JsonObject();
				yychartsTitleJson.addProperty("text", "Story Point");
				yAxis.add("title", yychartsTitleJson);
				highchartsOptions.add("yAxis", yAxis);

				JsonArray series = new JsonArray();

				JsonObject ideal = new JsonObject();
				ideal.addProperty("name", "Estimated burndown");
				ideal.addProperty("color", "#00B0F0");
				JsonArray idealData = new JsonArray();
				JsonArray idealPoint1 = new JsonArray();
				// The estimated line runs from the first charted day at the initial points to the
				// sprint's end day at 0.
				idealPoint1.add(dates.keySet().iterator().next());
				idealPoint1.add(burndown.getInitialPoints() == null ? 0 : burndown.getInitialPoints().intValue());
				idealData.add(idealPoint1);
				JsonArray idealPoint2 = new JsonArray();
				long endDate = burndown.getEndDate() + offset;
				idealPoint2.add(endDate - endDate % MILLIS_OF_DAY);
				idealPoint2.add(0);
				idealData.add(idealPoint2);
				ideal.add("data", idealData);
				series.add(ideal);

				JsonObject actual = new JsonObject();
				actual.addProperty("name", "Actual burndown");
				actual.addProperty("color", "#FF0000");
				series.add(actual);

				JsonArray actualData = new JsonArray();
				Iterator<Map.Entry<Long, Integer>> i = dates.entrySet().iterator();
				while (i.hasNext()) {
					Map.Entry<Long, Integer> e = i.next();
					JsonArray point = new JsonArray();
					point.add(e.getKey());
					point.add(e.getValue());
					actualData.add(point);
				}
				actual.add("data", actualData);

				highchartsOptions.add("series", series);

				// The chart options are written as JSON to a temp file, and the external
				// highcharts-export-server command turns them into an SVG temp file. Both files
				// are deleted in the finally block even when the export fails.
				File inputFile = File.createTempFile("burndown", ".json");
				File outputFile = File.createTempFile("burndown", ".svg");
				try {
					FileWriter fileWriter = new FileWriter(inputFile);
					try {
						new Gson().toJson(highchartsOptions, fileWriter);
					}
					finally {
						fileWriter.close();
					}

					String[] args = new String[] { "highcharts-export-server", "-nologo", "true", "-type", "svg", "-infile", inputFile.getAbsolutePath(), "-outfile", outputFile.getAbsolutePath() };
					// created is set only when the command reports success. The SVG is then copied
					// straight into the servlet output stream.
					if (ProcessRunner.create().command(args).run(true)) {
						created = true;

						FileInputStream inputStream = new FileInputStream(outputFile);
						ServletOutputStream stream = httpResponse.getOutputStream();
						try {
							FileUtils2.copy(inputStream, stream);
						}
						finally {
							inputStream.close();
							stream.close();
						}
					}
				}
				finally {
					inputFile.delete();
					outputFile.delete();
				}
			}

			if (!created) {
				// Reply error
				PrintWriter stream = httpResponse.getWriter();
				// The placeholder uses the requested width and height and centres the message
				// text.
				try {
					stream.write("<svg xmlns=\"http://www.w3.org/2000/svg\" " +
							"xmlns:xlink=\"http://www.w3.org/1999/xlink\" " +
							"width=\""+width+"px\" " +
							"height=\""+height+"px\" " +
							"viewBox=\"0 0  "+width+" "+height+"\" " +
							"preserveAspectRatio=\"xMidYMid meet\" ><rect id=\"svgEditorBackground\" x=\"0\" y=\"0\" width=\""+width+"\" height=\""+height+"\" fill=\"#ffffff\"/>" +
							"<text style=\"fill:black;font-family:Arial;font-size:24px;\" x=\""+(width/2)+"\" y=\""+(height/2)+"\" text-anchor=\"middle\">" +
							"Failed to generate burndown chart" +
							"</text></svg>");
				}
				finally {
					stream.close();
				}
			}
		}
		catch (IOException ex) {
			ErrorLogger.log(ex);
			throw new InternalServerErrorException(ex);
		}

		// The body has already been written to the servlet response, so the returned Response
		// carries no entity.
		return Response.ok().build();
	}

	@POST
	@Path("/{sprintId}/{teamId}/canvas/status/{statusId}")
	@Consumes(MediaType.APPLICATION_JSON)
	@Authorized
	public void moveSprintTaskBoardUserStories(
			@PathParam("sprintId") final int sprintId,
			@PathParam("teamId") final int teamId,
			@PathParam("statusId") short statusId,
			int[] storyIds,
			@QueryParam("beforeId") Integer beforeId) throws PersistentException {

		if (storyIds == null || storyIds.length == 0) {
			return;
		}

		PersistentTransaction transaction = null;
		try {
			transaction = VPServerDesignPersistentManager.instance().getSession().beginTransaction();

			long now = System.currentTimeMillis();

			UxSprint sprint = loadSprint(sprintId);
			if (sprint.getStatus() == 2) {
				throw new BadRequestException("Sprint is closed.");
			}

			// The target status must exist in the sprint's project.
			UxUserStoryStatus uss = ProjectResource.loadStatus(sprint.getTwProjectId(), statusId);
			if (uss == null) {
				throw new BadRequestException("Status #" + statusId + " not found.");
			}

			UxUserStoryCriteria criteria = new UxUserStoryCriteria();
			criteria.userStoryId.in(storyIds);
			UxUserStory[] userStories = criteria.listUxUserStory();

			// Make sure there is no invalid movement
			for (UxUserStory userStory : userStories) {
				ScUserStoryResource.validateStatus(userStory, uss);
			}

			// Maintain the order according to incoming storyIds
			Map<Integer, UxUserStory> userStoryIndex = new HashMap<Integer, UxUserStory>();
			for (UxUserStory userStory : userStories) {
				userStoryIndex.put(userStory.getUserStoryId(), userStory);
			}

			// Positions are allocated in the target column for the number of stories found. They
			// are used up in storyIds order, and ids that match no story are skipped.
			int[] added = allocateKanbanStatusListIndexes(sprintId, statusId, beforeId, userStories.length);
			int start = added[0];
			int step = added[1];

			List<ScUserStoryDTO> dtos = new ArrayList<ScUserStoryDTO>();
			Set<ScCard> epics2update = new HashSet<ScCard>();
			for (int storyId : storyIds) {
				UxUserStory userStory = userStoryIndex.get(storyId);
				if (userStory != null) {
					short oldStatus = userStory.getStatus();
					userStory.setStatus(statusId);
					userStory.setKanbanStatusListIndex(start);
					userStory.setModifiedAt(now);
					start += step;
					UxUserStoryDAO.save(userStory);
					// A story already in this status only gets its new position. Logging,
					// broadcasting and the epic check happen only on a real status change.
					if (oldStatus != statusId) {
						UxLogHelper.statusChanged(userStory, getClientInfo().getUserInfoId(), oldStatus, statusId);

						ScUserStoryDTO userStoryVO = ScUserStoryResource.toDto(userStory);
						dtos.add(userStoryVO);

						boolean isReadOnlyOld = ProjectResource.loadStatus(sprint.getTwProjectId(), oldStatus).getReadOnly();
						boolean isReadOnlyNew = uss.getReadOnly();
						// An epic with card type 3 is rechecked only when the story crosses the
						// read-only boundary between its old and new status.
						if (isReadOnlyOld != isReadOnlyNew && userStory.getEpic() != null && userStory.getEpic().getCardType() == 3) {
							if (CardStatusUpdater.refreshStatus(userStory.getEpic())) {
								epics2update.add(userStory.getEpic());
							}
						}
					}
				}
			}

			ScClientInfo clientInfo = getClientInfo();
			projectModified(clientInfo.getProjectId());

			transaction.commit();

			for (ScUserStoryDTO userStoryVO : dtos) {
				ScClientController.instance().userStoryUpdated(clientInfo.getProjectId(), userStoryVO, _clientId);
			}
			for (ScCard epic : epics2update) {
				ScClientController.instance().storyMapCardUpdated(clientInfo.getProjectId(), (short) 3, ScStoryMapResource.toDto(epic), _clientId);
			}

			// The board is rebuilt by getSprintTaskBoard, which also records on this client that
			// it shows that board.
			ScClientController.instance().sprintTaskBoardUpdated(clientInfo.getProjectId(), sprintId, getSprintTaskBoard(sprintId, teamId), _clientId);
		}
		catch (PersistentException ex) {
			if (transaction != null) {
				transaction.rollback();
			}
			throw ex;
		}
	}

	/**
	 * Converts a task into the board DTO. The active stage's subject is HTML-escaped, the due date
	 * comes from the active stage, and the assignee fields are set only when the task has an
	 * assignee.
	 */
	private ScTaskDTO toTaskDto(TmTask task) {
		ScTaskDTO taskVO = new ScTaskDTO();
		taskVO.setId(task.getTaskId());
		String subject = task.getActiveStage().getSubject();
		taskVO.setSubject(subject == null ? null : HtmlEscaper.escape(subject));
		taskVO.setStart(task.getStart());
		taskVO.setDue(task.getActiveStage().getDueDate());
		taskVO.setCompletePercent(task.getCompletePercent());
		taskVO.setParentTaskId(task.getParentTaskId());
		if (task.getAssignee() != null) {
			taskVO.setAsssigneeId(task.getAssignee().getUserInfoId());
			taskVO.setAsssigneeName(task.getAssignee().getName());
		}
		return taskVO;
	}

	@POST
	@Path("/progress")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	@Authorized(viewer=true)
	public ScUserStoryProgressDTO[] getUserStoryProgress(int[] userStoryIds) throws PersistentException {
		UxUserStoryCriteria criteria = new UxUserStoryCriteria();
		criteria.userStoryId.in(userStoryIds);
		criteria.taskId.isNotNull();
		criteria.setProjection(Projections.projectionList().add(Projections.property("userStoryId")).add(Projections.property("taskId")));
		Map<Integer, ScUserStoryProgressDTO> userStoryVOMap = new HashMap<Integer, ScUserStoryProgressDTO>();
		Map<Integer, ScUserStoryProgressDTO> taskVOMap = new HashMap<Integer, ScUserStoryProgressDTO>();
		@SuppressWarnings("unchecked")
		List<Object[]> tasks = criteria.list();

		int[] taskIds = new int[tasks.size()];
		for (int i = 0; i < tasks.size(); i++) {
			Object[] task = tasks.get(i);
			int userStoryId = ((Number)task[0]).intValue();
			int taskId = ((Number)task[1]).intValue();

			ScUserStoryProgressDTO vo = new ScUserStoryProgressDTO();
			vo.setUserStoryId(userStoryId);
			userStoryVOMap.put(userStoryId, vo);
			// taskVOMap links each task to its story's DTO, so descendants found later can add to
			// the same counters.
			taskVOMap.put(taskId, vo);

			taskIds[i] = taskId;
		}

		if (taskIds.length > 0) {
			TmTaskCriteria tasksCriteria = new TmTaskCriteria();
			tasksCriteria.taskId.in(taskIds);
			tasksCriteria.setProjection(Projections.projectionList().add(Projections.property("taskId")).add(Projections.property("status")));
			@SuppressWarnings("unchecked")
			List<Object[]> tasks2 = tasksCriteria.list();
			for (Object[] task : tasks2) {
				int taskId = ((Number)task[0]).intValue();
				short status = ((Number)task[1]).shortValue();
				countTaskStatus(taskVOMap.get(taskId), status);
			}
		}

		// Exactly two levels below the story task are read. Each pass replaces taskIds with the
		// children just found, and the loop stops early when a level is empty.
		for (int i = 0; i < 2; i++) {
			if (taskIds.length == 0) {
				break;
			}

			TmTaskCriteria tasksCriteria = new TmTaskCriteria();
			tasksCriteria.parentTaskId.in(taskIds);
			tasksCriteria.setProjection(Projections.projectionList().add(Projections.property("taskId")).add(Projections.property("parentTaskId")).add(Projections.property("status")));
			@SuppressWarnings("unchecked")
			List<Object[]> tasks2 = tasksCriteria.list();
			taskIds = new int[tasks2.size()];
			for (int ii = 0; ii < tasks2.size(); ii++) {
				Object[] task = tasks2.get(ii);
				int taskId = ((Number)task[0]).intValue();
				int taskId2 = ((Number)task[1]).intValue();
				short status = ((Number)task[2]).shortValue();
				ScUserStoryProgressDTO vo = taskVOMap.get(taskId2);
				taskVOMap.put(taskId, vo);
				countTaskStatus(vo, status);
				taskIds[ii] = taskId;
			}
		}

		Collection<ScUserStoryProgressDTO> progresses = userStoryVOMap.values();
		return progresses.toArray(new ScUserStoryProgressDTO[progresses.size()]);
	}

	/**
	 * Every task adds to the total. Status 2 or 3 also counts as completed and status 4 as closed,
	 * the same grouping the scrum board uses.
	 */
	private void countTaskStatus(ScUserStoryProgressDTO progress, short status) {
		progress.setTotalTasks(progress.getTotalTasks() + 1);
		switch (status) {
		case 2:
		case 3:
			progress.setCompletedTasks(progress.getCompletedTasks() + 1);
			break;
		case 4:
			progress.setClosedTasks(progress.getClosedTasks() + 1);
			break;
		default:
			break;
		}
	}

	/**
	 * Checks a status change before setting it. Going to 2 requires current status 1 and every
	 * non-deleted story of the sprint to be in a read-only status. Going from 0 to 1 computes the
	 * teams' initial effort. Going to 0 is always refused. Other changes, such as 2 back to 1, are
	 * set without further checks.
	 */
	public static void setSprintStatusImpl(UxSprint sprint, short sprintStatus) throws PersistentException {
		switch (sprintStatus) {
		case 2:
			if (sprint.getStatus() != 1) {
				throw new BadRequestException("Invalid status.");
			}
			UxUserStoryStatusDetachedCriteria _criteria = new UxUserStoryStatusDetachedCriteria();
			_criteria.twProjectId.eq(sprint.getTwProjectId());
			_criteria.readOnly.eq(true);
			_criteria.setProjection(Projections.property("statusId"));

			UxUserStoryCriteria ucriteria = UserStoryResource.createNonDeletedUserStoryCriteria();
			ScUserStoryResource.Util.UserStory.inSprint(ucriteria, sprint);
			ucriteria.status.notIn(_criteria);
			// The count covers stories whose status is not one of the project's read-only
			// statuses. Any such story blocks the change to 2.
			ucriteria.setProjection(Projections.rowCount());
			if (((Number)ucriteria.uniqueResult()).intValue() > 0) {
				throw new BadRequestException("Did not confirm all user stories.");
			}
			break;
		case 1:
			if (sprint.getStatus() == 0) {
				calculateSprintTeamsInitialEffort(sprint);
			}
			break;
		case 0:
			throw new BadRequestException("Invalid status.");
		default:
			break;
		}
		sprint.setStatus(sprintStatus);
	}

	@POST
	@Path("/{sprintId}/teams")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	@Authorized
	public ScSprintTeamUserStoryDTO addSprintTeam(@PathParam("sprintId") int sprintId, Integer teamId) throws PersistentException {
		UxSprint sprint = loadSprint(sprintId);
		ScTeam team = loadScTeam(teamId);

		// The process fields stay null for links made here. The vpId and baggageId are generated
		// in the same way as for sprints.
		ScSprintTeam sprintTeam = createSprintTeam(sprint, team, null, null, IdGenerator.generate(), IdGenerator.generate());

		ScClientInfo clientInfo = getClientInfo();
		projectModified(clientInfo.getProjectId());
		ProjectSessionRegistry.getInstance().notifyProjectModified(clientInfo.getProjectId());

		ScSprintTeamUserStoryDTO vo = new ScSprintTeamUserStoryDTO();
		vo.setTeamId(team.getTeamId());
		vo.setName(team.getName());
		vo.setUserStories(new ArrayList<ScUserStoryDTO>());

		ChangeNotifier notifier = SprintTeamChanges.observers.get(SprintTeamChanges.key(sprint.getTwProjectId(), sprint.getVpId()));
		if (notifier != null) {
			notifier.publish("CREATED", sprintTeam);
		}

		return vo;
	}

	/**
	 * Creates and saves one sprint-team link with a sequenced id. It opens no transaction, so it
	 * runs in whatever session state the caller has.
	 */
	public static ScSprintTeam createSprintTeam(UxSprint sprint, ScTeam team, String processId, String processTwProjectId, String vpId, String baggageId) throws PersistentException {
		ScSprintTeam sprintTeam = ScSprintTeamDAO.createScSprintTeam();
		sprintTeam.setSprintTeamId(OrganizationIdSequencer.getCurrent().nextSprintTeamId());
		sprintTeam.setSprint(sprint);
		sprintTeam.setTeam(team);
		sprintTeam.setProcessProcessId(processId);
		sprintTeam.setProcessTwProjectId(processTwProjectId);
		sprintTeam.setVpId(vpId);
		sprintTeam.setBaggageId(baggageId);
		sprintTeam.setModifiedAt(System.currentTimeMillis());
		ScSprintTeamDAO.save(sprintTeam);
		return sprintTeam;
	}

	@DELETE
	@Path("/{sprintId}/teams/{teamId}")
	@Authorized
	public void removeSprintTeam(@PathParam("sprintId") int sprintId, @PathParam("teamId") int teamId) throws PersistentException {
		UxSprint sprint = loadSprint(sprintId);

		ScSprintTeam[] sprintTeams = sprint.sprintTeams.toArray();
		ScSprintTeam sprintTeam = null;
		for (ScSprintTeam sprintTeam2 : sprintTeams) {
			if (sprintTeam2.getTeam().getTeamId() == teamId) {
				UxUserStoryCriteria criteria = new UxUserStoryCriteria();
				criteria.sprintId.eq(sprint.getId());
				criteria.createTeamCriteria().teamId.eq(teamId);
				criteria.setProjection(Projections.rowCount());
				// The check counts the sprint's stories assigned to that team, so stories have to
				// be moved off the team first.
				if (((Number)criteria.uniqueResult()).intValue() > 0) {
					throw new BadRequestException("Please remove user story from team before delete.");
				}

				ScSprintTeamDAO.deleteAndDissociate(sprintTeam2);
				sprintTeam = sprintTeam2;
				break;
			}
		}

		ScClientInfo clientInfo = getClientInfo();
		projectModified(clientInfo.getProjectId());
		ProjectSessionRegistry.getInstance().notifyProjectModified(clientInfo.getProjectId());

		ChangeNotifier notifier = SprintTeamChanges.observers.get(SprintTeamChanges.key(sprint.getTwProjectId(), sprint.getVpId()));
		if (notifier != null && sprintTeam != null) {
			notifier.publish("DELETED", sprintTeam);
		}
	}

	/**
	 * Static utilities for the sprint resource.
	 */
	static class Util {
		/**
		 * The private constructor keeps Util a holder of static methods only.
		 */
		private Util() {}
	
		/**
		 * When no sprint-team link exists, sprint and team are loaded separately, so the returned team
		 * need not belong to the sprint.
		 */
		public static ScSprintResource.Util.SprintTeamDataSet getSprintTeamDataSet(int sprintId, int teamId) throws PersistentException {
			// The link, when found, supplies both sprint and team, so the team is known to belong
			// to the sprint.
			ScSprintTeam st = ScSprintResource.findSprintTeam(sprintId, teamId);
		
	        UxSprint sprint;
	        ScTeam currentTeam;
	        // Without a link, loadSprint still throws 404 for an unknown sprint, while loadScTeam
	        // may return null.
	        if (st == null) {
	        	sprint = ScSprintResource.loadSprint(sprintId);
	        	currentTeam = ScSprintResource.loadScTeam(teamId);
	        } else {
	        	sprint = st.getSprint();
	        	currentTeam = st.getTeam();        	
	        }
        
	        Collection<ScSprintTeamDTO> participatedList = new ArrayList<ScSprintTeamDTO>();
	        Collection<ScTeamDTO> otherList = new ArrayList<ScTeamDTO>();
        
	        {
	        	// Every team linked to the sprint becomes a DTO; their ids are kept so the project
	        	// team list can exclude them.
	        	ScSprintTeamCriteria ceTwRoleCriteria = new ScSprintTeamCriteria();
	        	// Links are matched on the sprint's ORM key, as in the other sprint-team queries.
	        	ceTwRoleCriteria.sprintId.eq(sprint.getORMID());
        	
				ScSprintTeam[] teams = ceTwRoleCriteria.listScSprintTeam();
			
				Collection<Integer> participatedTeamIds = new HashSet<Integer>();
				for (ScSprintTeam ceTwReq : teams) {
					ScSprintTeamDTO dto = new ScSprintTeamDTO();
					dto.setSprintName(ceTwReq.getSprint().getName());
					dto.setSprintId(ceTwReq.getSprint().getSprintId());
					dto.setTeamName(ceTwReq.getTeam().getName());
					dto.setTeamId(ceTwReq.getTeam().getTeamId());
					participatedList.add(dto);
					participatedTeamIds.add(ceTwReq.getTeam().getTeamId());
				}
			
				TWProjectCriteria twProjectCriteria = new TWProjectCriteria();
				twProjectCriteria.TwId.eq(sprint.getTwProjectId());
				twProjectCriteria.setProjection(Projections.property("projectId"));
			
				// Expects exactly one project row for the sprint's project id; a missing row makes the
				// cast fail on null.
				int projectId = ((Number) twProjectCriteria.uniqueResult()).intValue();
				ScTeamCriteria scTeamCriteria = new ScTeamCriteria();
				scTeamCriteria.projectId.eq(projectId);
				ScTeam[] scTeams = scTeamCriteria.listScTeam();
			
				// otherList holds project teams not yet linked to the sprint, in the order the query
				// returns them, so the two arrays never share a team.
				for (ScTeam scTeam : scTeams) {
					if (!participatedTeamIds.contains(scTeam.getTeamId())) {
						otherList.add(ScTeamResource.toDTO(scTeam));
					}
				}
	        }
        
	        // The collections become arrays, so callers receive fixed-size arrays.
	        return new ScSprintResource.Util.SprintTeamDataSet(
	        		sprint, 
	        		currentTeam,
	        		participatedList.toArray(new ScSprintTeamDTO[participatedList.size()]),
	        		otherList.toArray(new ScTeamDTO[otherList.size()]));
		}
	
	
		/**
		 * Gets teamId for the default team of a sprint: the first team of the sprint,
		 * else the first team of the sprint's project, else 0.
		 * @throws PersistentException 
		 */
		@Deprecated
		public static int getDefaultTeamId(int sprintId) throws PersistentException {
			{
				// First choice is the first team linked to the sprint; with no ordering on the query,
				// which team counts as first is whatever the database returns.
				ScSprintTeamCriteria ceTwreqCriteria = new ScSprintTeamCriteria();
				ceTwreqCriteria.createSprintCriteria().sprintId.eq(sprintId);
	
				// The alias on team lets the projection reach team.teamId across the association.
				ceTwreqCriteria.createAlias("team", "team");
				ceTwreqCriteria.setProjection( Projections.property("team.teamId"));
			
				@SuppressWarnings("unchecked")
				List<Number> list = ceTwreqCriteria.list();
				if (list.size() > 0) {
					// Task-board, scrum-board, burndown and image endpoints without a team id all
					// use this choice.
					return list.get(0).intValue();
				}
			}
		
			// With no linked team, fall back to the first team of the sprint's project, again in
			// unspecified order.
			UxSprint sprint = ScSprintResource.loadSprint(sprintId);
			TWProjectCriteria twProjectCriteria = new TWProjectCriteria();
			twProjectCriteria.TwId.eq(sprint.getTwProjectId());
			twProjectCriteria.setProjection(Projections.property("projectId"));
		
			int projectId = ((Number) twProjectCriteria.uniqueResult()).intValue();
			ScTeamCriteria scTeamCriteria = new ScTeamCriteria();
			scTeamCriteria.projectId.eq(projectId);
			scTeamCriteria.setProjection(Projections.property("teamId"));
		
			@SuppressWarnings("unchecked")
			List<Number> list = scTeamCriteria.list();
			if (list.size() > 0) {
				return list.get(0).intValue();
			}
		
			// 0 means the sprint and its project have no team at all.
			return 0;
		}

		/**
		 * Immutable result of getSprintTeamDataSet: the sprint, the requested team, the sprint's linked
		 * teams, and the project's teams not linked to the sprint.
		 */
		public static class SprintTeamDataSet {
			/**
			 * The sprint is always set. scTeam is null when the requested team id matched no team.
			 */
			public final UxSprint uxSprint;
	
			public final ScTeam scTeam;

			public final ScSprintTeamDTO[] participatedTeams;
			public final ScTeamDTO[] otherTeams;
	
			/**
			 * The arrays are stored as given, without a copy.
			 */
			public SprintTeamDataSet(UxSprint uxSprint, ScTeam scTeam, ScSprintTeamDTO[] participatedTeams, ScTeamDTO[] otherTeams) {
				this.uxSprint = uxSprint;
				this.scTeam = scTeam;
				this.participatedTeams = participatedTeams;
				this.otherTeams = otherTeams;
			}
		}
	}
}
