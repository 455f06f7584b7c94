/*
 * Serves the /projects REST endpoints for scrum clients: selecting and creating projects, editing
 * a project's tags and user story statuses, listing members, teams, stories and projects, serving
 * diagram images, exporting, deleting temporary projects, and managing membership and invitations.
 * Most write endpoints follow one pattern: begin a transaction on the
 * VPServerDesignPersistentManager session, change rows through the DAOs, adjust the estimated disk
 * usage, call projectModified, commit, and only then notify other sessions through
 * ProjectSessionRegistry or ScClientController. Only a PersistentException triggers the rollback;
 * JAX-RS exceptions thrown mid-way pass straight through those catch blocks. Endpoints outside
 * @Authorized resolve the caller themselves through checkAuthorizedWithoutInit. selectProjectImpl
 * records the chosen project on the client info, and createUserStory reads it back from there.
 */
package com.vp.vpserver.server.scrum.rest;

import com.vp.vpserver.server.diagram.rest.WDProjectResource;
import com.vp.vpserver.server.model.ScCard;
import com.vp.vpserver.server.model.ScCardCriteria;
import com.vp.vpserver.server.model.ScCardDAO;
import com.vp.vpserver.server.model.ScTeam;
import com.vp.vpserver.server.model.ScTeamCriteria;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectCriteria;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.UxTag;
import com.vp.vpserver.server.model.UxTagCriteria;
import com.vp.vpserver.server.model.UxTagDAO;
import com.vp.vpserver.server.model.UxUserStory;
import com.vp.vpserver.server.model.UxUserStoryCriteria;
import com.vp.vpserver.server.model.UxUserStoryDAO;
import com.vp.vpserver.server.model.UxUserStoryStatus;
import com.vp.vpserver.server.model.UxUserStoryStatusCriteria;
import com.vp.vpserver.server.model.UxUserStoryStatusDAO;
import com.vp.vpserver.server.model.UxUserStoryStatusDetachedCriteria;
import com.vp.vpserver.server.model.UxUserStoryTag;
import com.vp.vpserver.server.model.UxUserStoryTagCriteria;
import com.vp.vpserver.server.model.UxUserStoryTagDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserCriteria;
import com.vp.vpserver.server.model.VPUserDAO;
import com.vp.vpserver.server.model.VPUserGroup_TWProject;
import com.vp.vpserver.server.model.VPUserGroup_TWProjectSetCollection;
import com.vp.vpserver.server.model.VPUser_TWProject;
import com.vp.vpserver.server.model.VPUser_TWProjectDAO;
import com.vp.vpserver.server.model.VPUser_TWProjectSetCollection;
import com.vp.vpserver.server.scrum.rest.model.ScClientInfo;
import com.vp.vpserver.server.uexceler.rest.ProjectResource;
import com.vp.vpserver.server.uexceler.rest.UserStoryResource;
import com.vp.vpserver.server.uexceler.rest.UxLogHelper;
import com.vp.vpserver.shared.model.CoCreateProjectDTO;
import com.vp.vpserver.shared.model.CoRequestCreateProjectDTO;
import com.vp.vpserver.shared.scrum.ScEpicDTO;
import com.vp.vpserver.shared.scrum.ScManageProjectMemberDTO;
import com.vp.vpserver.shared.scrum.ScMemberDTO;
import com.vp.vpserver.shared.scrum.ScProjectDTO;
import com.vp.vpserver.shared.scrum.ScProjectDetailDTO;
import com.vp.vpserver.shared.scrum.ScProjectMemberDTO;
import com.vp.vpserver.shared.scrum.ScSaveStatusesDTO;
import com.vp.vpserver.shared.scrum.ScSaveTagsDTO;
import com.vp.vpserver.shared.scrum.ScTagDTO;
import com.vp.vpserver.shared.scrum.ScTeamDTO;
import com.vp.vpserver.shared.scrum.ScUserStoryDTO;
import com.vp.vpserver.shared.scrum.ScUserStoryStatusDTO;
import com.vp.vpserver.shared.uexceler.UxUserStoryBasicDTO;
import com.vp.vpserver.shared.uexceler.UxUserStoryDTO;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.BadRequestException;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.ForbiddenException;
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
import javax.ws.rs.core.Response.Status;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;
import org.orm.PersistentTransaction;

import app.org.RateLimits;
import app.org.MemberUtils;
import app.org.LoginSession;
import app.org.TaskResult;
import app.org.InstanceConfig;
import app.org.ProjectProvisioner;
import app.diskusage.OrganizationIdSequencer;
import app.events.GraphQlExporter;
import app.events.ProjectSessionRegistry;
import app.bootstrap.TeamworkServerConfig;
import app.diagram.render.ProjectDataHelper;
import app.task.ProjectAccess;
import app.task.ProjectPermission;
import app.task.PermissionSet;
import app.task.ProjectRef;
import app.teamwork.SamlLoginHandler;
import app.export.UexcelerExporter;
import app.export.ImportSource;
import app.file.ModelSyncService;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import app.checkin.LicenseLimits;
import app.project.MergeSource;
import app.project.ProjectLookup;
import app.diskusage.InstanceManager;
import util.size.SizeFormatter;
import v.AppLog.IdGenerator;
import v.AppLog.ErrorLogger;

/**
 * Depends on getClientInfo() and _clientId from ScResource for the caller's user id, selected
 * project and client identity.
 */
@Path("/projects")
public class ScProjectResource extends ScResource {
	@PUT
	@Path("/keep-alive")
	@Authorized(viewer = true, onlineEdition = "ex")
	public void keepAlive() {
	}

	/**
	 * Selects a project by its tw id. ProjectLookup.findTarget resolves the id to a merge source,
	 * and the project actually selected is that source's parent project, not a project looked up
	 * directly by the given id.
	 */
	@POST
	@Path("/{projectTwId}/select-vp")
	@Authorized(viewer = true, onlineEdition = "st")
	public ScProjectDetailDTO selectProject(
			@Context HttpServletRequest request, @PathParam("projectTwId") String projectTwId) throws PersistentException {
		final MergeSource mergedInfo = ProjectLookup.findTarget(projectTwId, false);
		// An unresolvable tw id gives 404 before any client state changes.
		if (mergedInfo == null) {
			throw new NotFoundException("Project not found.");
		}
		return selectProjectImpl(request, mergedInfo.getParentProject(), getClientInfo().getUserInfoId(), getClientInfo());
	}

	/**
	 * Selects a project by its numeric project id; returns 404 when TWProjectDAO finds no row.
	 */
	@POST
	@Path("/{projectId}/select")
	@Authorized(viewer = true, onlineEdition = "st")
	public ScProjectDetailDTO selectProject(
			@Context HttpServletRequest request, @PathParam("projectId") int projectId) throws PersistentException {
		final TWProject project = TWProjectDAO.loadByProjectId(projectId);
		if (project == null) {
			throw new NotFoundException("Project #" + projectId + " not found.");
		}
		return selectProjectImpl(request, project, getClientInfo().getUserInfoId(), getClientInfo());
	}

	/**
	 * Builds the detail DTO a client needs after opening a project: id, name, trunk tw id, story
	 * map structure, read-only flag, tags, statuses, teams and members. Tags and statuses are
	 * keyed by the project's tw id, while teams and members are keyed by the numeric project id.
	 * When clientInfo is given, the project id is stored on it, which is how later calls such as
	 * createUserStory know the current project.
	 */
	public static ScProjectDetailDTO selectProjectImpl(
			HttpServletRequest request, TWProject project, int userInfoId, ScClientInfo clientInfo) throws PersistentException {
		final ScProjectDetailDTO result = new ScProjectDetailDTO();
		result.setId(project.getProjectId());
		result.setName(project.getDisplayName());
		result.setTrunkTwId(project.getTwId());
		result.setStoryMapStructure(StoryMapStructureHelper.getStoryMapStructure(project));
		// The session comes from the request headers rather than from clientInfo, so read-only is
		// computed from whichever session the headers point at.
		final UserSession session = checkAuthorizedWithoutInit(request);
		// Read-only is true when there is no active session, when the session timeout is exactly
		// 1, or when userInfoId lacks updateProject on this project. For example, an active
		// session with a timeout of 30 and a user holding updateProject gets false.
		result.setReadOnly(session == null || session.getSessionTimeout() == 1 ||
				!ProjectAccess.isAllowedForProjectId(ProjectPermission.updateProject, userInfoId, ProjectRef.forOrmId(project.getId(), false)));
		result.setTags(listTagsInteral(project.getTwId()));
		// listStatusesInternal creates default statuses if the project has none, so this call can
		// write to the database.
		result.setUserStoryStatuses(listStatusesInternal(project.getTwId()));
		result.setTeams(listTeamsInternal(project.getProjectId()));
		result.setMembers(listMembersInternal(project.getProjectId()));
		// clientInfo is null when createTempProject is called without an X-VP-Session-Token
		// header; the project id is then recorded nowhere.
		if (clientInfo != null) {
			clientInfo.setProjectId(project.getProjectId());
		}
		return result;
	}

	/**
	 * Applies a batch of tag edits for one project in a single transaction, in a fixed order:
	 * create, update, delete. Returns the project's full tag list after the commit and passes it
	 * with the caller's client id to ScClientController.projectTagsUpdated.
	 */
	@POST
	@Path("/{projectId}/tags")
	@Consumes(MediaType.APPLICATION_JSON)
	@Authorized
	public ScTagDTO[] saveTags(@PathParam("projectId") int projectId, ScSaveTagsDTO dto) throws PersistentException {
		final TWProject project = TWProjectDAO.loadByProjectId(projectId);
		if (project == null) {
			// A missing project is reported here as a server error, while missing tags further
			// down are reported as 404.
			throw new InternalServerErrorException("Project not found.");
		}
		PersistentTransaction transaction = null;
		try {
			transaction = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			// Running estimate of storage change: +4 * 1024 per new tag, -1024 per removed
			// story-tag link, and -4 * 1024 per deleted tag. For example, adding 2 tags and
			// deleting 1 tag used by 3 stories gives 8192 - 3072 - 4096 = 1024.
			long deltaBaggageSize = 0;
			final long now = System.currentTimeMillis();
			final ScTagDTO[] newTags = dto.getNewTags();
			if (newTags != null) {
				for (ScTagDTO tagDto : newTags) {
					final UxTag tag = UxTagDAO.createUxTag();
					// The tag id comes from the organization-wide sequencer, while vpId and
					// baggageId are fresh generated ids.
					tag.setTagId(OrganizationIdSequencer.getCurrent().nextUxTagId());
					tag.setVpId(IdGenerator.generate());
					tag.setBaggageId(IdGenerator.generate());
					tag.setName(tagDto.getName());
					tag.setDescription(tagDto.getDescription());
					tag.setFgColor(tagDto.getFgColor());
					// The DTO's color field maps to the background color, and its active flag is
					// stored inverted as inactive.
					tag.setBgColor(tagDto.getColor());
					tag.setInactive(!tagDto.getActive());
					tag.setModifiedAt(now);
					tag.setTwProjectId(project.getTwId());
					if (!UxTagDAO.save(tag)) {
						throw new InternalServerErrorException("Save UxTag failed.");
					}
					deltaBaggageSize += 4 * 1024;
				}
			}
			final ScTagDTO[] updateTags = dto.getUpdateTags();
			if (updateTags != null) {
				for (ScTagDTO tagDto : updateTags) {
					final UxTag tag = UxTagDAO.loadByTagId(tagDto.getId());
					// The tag must belong to this project's tw id; a tag id from another project
					// is answered with 404 just like an unknown id.
					if (tag == null || !project.getTwId().equals(tag.getTwProjectId())) {
						throw new NotFoundException("UxTag #" + tagDto.getId() + " not found.");
					}
					tag.setName(tagDto.getName());
					tag.setDescription(tagDto.getDescription());
					tag.setFgColor(tagDto.getFgColor());
					tag.setBgColor(tagDto.getColor());
					tag.setInactive(!tagDto.getActive());
					tag.setModifiedAt(now);
					if (!UxTagDAO.save(tag)) {
						throw new InternalServerErrorException("Save UxTag failed.");
					}
				}
			}
			final int[] deleteTags = dto.getDeleteTags();
			// A first pass checks every id before anything is removed, so one foreign or unknown
			// id stops the whole delete step before any link or tag is touched.
			if (deleteTags != null && deleteTags.length > 0) {
				for (int tagId : deleteTags) {
					final UxTag tag = UxTagDAO.loadByTagId(tagId);
					if (tag == null || !project.getTwId().equals(tag.getTwProjectId())) {
						throw new NotFoundException("UxTag #" + tagId + " not found.");
					}
				}
				// Links between stories and the tags being deleted are removed first, so no story
				// keeps a reference to a tag that no longer exists.
				final UxUserStoryTagCriteria storyTagCriteria = new UxUserStoryTagCriteria();
				storyTagCriteria.tagId.in(deleteTags);
				for (UxUserStoryTag storyTag : storyTagCriteria.listUxUserStoryTag()) {
					UxUserStoryTagDAO.delete(storyTag);
					deltaBaggageSize -= 1024;
				}
				// Each tag is loaded again for the actual delete. The deletion is logged with the
				// tag's own project tw id and name, read before the row is gone from the session.
				for (int tagId : deleteTags) {
					final UxTag tag = UxTagDAO.loadByTagId(tagId);
					if (tag == null) {
						throw new NotFoundException("UxTag #" + tagId + " not found.");
					}
					if (!UxTagDAO.delete(tag)) {
						throw new InternalServerErrorException("Delete UxTag failed.");
					}
					deltaBaggageSize -= 4 * 1024;
					UxLogHelper.tagDeleted(tag.getTwProjectId(), tagId, tag.getName());
				}
			}
			// Disk usage is only adjusted when the net change is non-zero and the instance is
			// cloud or embedded. The delta goes through SizeFormatter.format before it is
			// accumulated against the trunk of this tw id.
			if (deltaBaggageSize != 0 && InstanceConfig.isCloudOrEmbedded()) {
				final long deltaBag = SizeFormatter.format(deltaBaggageSize);
				InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsageByTwId(InstanceConfig.getDefaultOrganizationId(), project.getTwId(), deltaBag, true);
			}
			projectModified(project.getTwId());
			// Commit comes after projectModified so both belong to the same transaction; the
			// notifications below run only once the commit succeeded, so a rollback never
			// announces changes.
			transaction.commit();
			ProjectSessionRegistry.getInstance().notifyProjectModified(projectId);
			final ScTagDTO[] listed = listTagsInteral(project.getTwId());
			ScClientController.instance().projectTagsUpdated(projectId, listed, _clientId);
			return listed;
		} catch (PersistentException ex) {
			if (transaction != null) {
				transaction.rollback();
			}
			throw ex;
		}
	}

	/**
	 * Applies a batch of user story status edits for one project in a single transaction, in the
	 * order create, update, delete, reorder. Returns the statuses sorted by projectListIndex.
	 * Unlike saveTags, no ScClientController notification is sent.
	 */
	@POST
	@Path("/{projectId}/statuses")
	@Consumes(MediaType.APPLICATION_JSON)
	@Authorized
	public ScUserStoryStatusDTO[] saveStatuses(@PathParam("projectId") int projectId, ScSaveStatusesDTO dto) throws PersistentException {
		final TWProject project = TWProjectDAO.loadByProjectId(projectId);
		if (project == null) {
			throw new InternalServerErrorException("Project not found.");
		}
		PersistentTransaction transaction = null;
		try {
			transaction = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			long deltaBaggageSize = 0;
			final long now = System.currentTimeMillis();
			final ScUserStoryStatusDTO[] newStatuses = dto.getNewStatuses();
			// Status ids are per-project shorts. The next id is the project's current maximum
			// statusId plus one, or 1 when the project has none. For example, existing ids 1, 2
			// and 5 give new statuses 6 and 7 in array order.
			if (newStatuses != null && newStatuses.length > 0) {
				final UxUserStoryStatusCriteria statusCriteria = new UxUserStoryStatusCriteria();
				statusCriteria.twProjectId.eq(project.getTwId());
				statusCriteria.setProjection(Projections.max("statusId"));
				short nextStatusId = 1;
				final Object max = statusCriteria.uniqueResult();
				if (max != null) {
					nextStatusId = (short) (((Number) max).shortValue() + 1);
				}
				for (ScUserStoryStatusDTO statusDto : newStatuses) {
					final UxUserStoryStatus status = UxUserStoryStatusDAO.createUxUserStoryStatus();
					status.setVpId(IdGenerator.generate());
					status.setBaggageId(IdGenerator.generate());
					status.setStatusId(nextStatusId++);
					// The assigned id is written back into the request DTO so the reorder step can
					// resolve -1 placeholders to these new statuses.
					statusDto.setStatusId(status.getStatusId());
					status.setName(statusDto.getName());
					status.setDescription(statusDto.getDescription());
					status.setFgColor(statusDto.getFgColor());
					status.setBgColor(statusDto.getBgColor());
					status.setAllConfirmationsCompleted(statusDto.isAllConfirmationCompleted());
					status.setReadOnlyExceptConfirmations(statusDto.isReadOnlyExceptConfirmation());
					status.setReadOnly(statusDto.isReadOnly());
					status.setModifiedAt(now);
					status.setTwProjectId(project.getTwId());
					if (!UxUserStoryStatusDAO.save(status)) {
						throw new InternalServerErrorException("Save UxUserStoryStatus failed.");
					}
					// Each new status adds 4 * 1024 to the storage estimate; each deleted one
					// subtracts the same amount.
					deltaBaggageSize += 4 * 1024;
				}
			}
			final ScUserStoryStatusDTO[] updateStatuses = dto.getUpdateStatuses();
			if (updateStatuses != null) {
				for (ScUserStoryStatusDTO statusDto : updateStatuses) {
					// Lookup is scoped by both tw project id and status id, so a status id from
					// another project is answered with 404.
					final UxUserStoryStatusCriteria statusCriteria = new UxUserStoryStatusCriteria();
					statusCriteria.twProjectId.eq(project.getTwId());
					statusCriteria.statusId.eq(statusDto.getStatusId());
					final UxUserStoryStatus status = statusCriteria.uniqueUxUserStoryStatus();
					if (status == null) {
						throw new NotFoundException("UxUserStoryStatus #" + statusDto.getStatusId() + " not found.");
					}
					status.setName(statusDto.getName());
					status.setDescription(statusDto.getDescription());
					status.setFgColor(statusDto.getFgColor());
					status.setBgColor(statusDto.getBgColor());
					status.setAllConfirmationsCompleted(statusDto.isAllConfirmationCompleted());
					status.setReadOnlyExceptConfirmations(statusDto.isReadOnlyExceptConfirmation());
					status.setReadOnly(statusDto.isReadOnly());
					status.setModifiedAt(now);
					if (!UxUserStoryStatusDAO.save(status)) {
						throw new InternalServerErrorException("Save UxUserStoryStatus failed.");
					}
				}
			}
			final short[] deleteStatuses = dto.getDeleteStatuses();
			if (deleteStatuses != null && deleteStatuses.length > 0) {
				{
					final UxUserStoryCriteria storyCriteria = new UxUserStoryCriteria();
					storyCriteria.deleted.eq(false);
					storyCriteria.twProjectId.eq(project.getTwId());
					storyCriteria.status.in(deleteStatuses);
					storyCriteria.setProjection(Projections.rowCount());
					final Object unique = storyCriteria.uniqueResult();
					if (unique instanceof Number && ((Number) unique).intValue() > 0) {
						throw new BadRequestException("Status in use, delete failed.");
					}
				}
				// Each status is looked up within this project and deleted; an unknown id raises
				// 404 for the whole request.
				for (short statusId : deleteStatuses) {
					final UxUserStoryStatusCriteria statusCriteria = new UxUserStoryStatusCriteria();
					statusCriteria.twProjectId.eq(project.getTwId());
					statusCriteria.statusId.eq(statusId);
					final UxUserStoryStatus status = statusCriteria.uniqueUxUserStoryStatus();
					if (status == null) {
						throw new NotFoundException("UxUserStoryStatus #" + statusId + " not found.");
					}
					if (!UxUserStoryStatusDAO.delete(status)) {
						throw new InternalServerErrorException("Delete UxUserStoryStatus failed.");
					}
					deltaBaggageSize -= 4 * 1024;
				}
				{
					// After the deletes, the statuses left in the project are counted, and a count
					// of 0 rejects the request, so a project keeps at least one status.
					final UxUserStoryStatusCriteria statusCriteria = new UxUserStoryStatusCriteria();
					statusCriteria.twProjectId.eq(project.getTwId());
					statusCriteria.setProjection(Projections.rowCount());
					final Object unique = statusCriteria.uniqueResult();
					if (((Number) unique).intValue() == 0) {
						throw new BadRequestException("Cannot delete all statuses.");
					}
				}
			}
			// Each listed id gets a projectListIndex from 0 upward by position. A -1 entry takes
			// the next new status in the order they were created. For example, with one new status
			// given id 6, order [2, -1, 1] gives status 2 rank 0, status 6 rank 1 and status 1
			// rank 2. Ids that match no status are skipped and use no rank.
			final short[] order = dto.getOrder();
			if (order != null) {
				int rank = 0;
				int newStatusIndex = 0;
				for (short statusId : order) {
					if (statusId == -1) {
						statusId = newStatuses[newStatusIndex++].getStatusId();
					}
					final UxUserStoryStatusCriteria statusCriteria = new UxUserStoryStatusCriteria();
					statusCriteria.twProjectId.eq(project.getTwId());
					statusCriteria.statusId.eq(statusId);
					final UxUserStoryStatus status = statusCriteria.uniqueUxUserStoryStatus();
					if (status != null) {
						status.setProjectListIndex(rank++);
						UxUserStoryStatusDAO.save(status);
					}
				}
			}
			// Same disk usage rule as in saveTags: only for a non-zero delta on cloud or embedded
			// instances.
			if (deltaBaggageSize != 0 && InstanceConfig.isCloudOrEmbedded()) {
				final long deltaBag = SizeFormatter.format(deltaBaggageSize);
				InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsageByTwId(
						InstanceConfig.getDefaultOrganizationId(), project.getTwId(), deltaBag, true);
			}
			projectModified(project.getTwId());
			transaction.commit();
			ProjectSessionRegistry.getInstance().notifyProjectModified(projectId);
			final ScUserStoryStatusDTO[] listed = listStatusesInternal(project.getTwId());
			return listed;
		} catch (PersistentException ex) {
			if (transaction != null) {
				transaction.rollback();
			}
			throw ex;
		}
	}

	/**
	 * Returns every tag of the project, inactive ones included, sorted by name ascending; an
	 * unknown tw id gives an empty array.
	 */
	public static ScTagDTO[] listTagsInteral(String twProjectId) throws PersistentException {
		final UxTagCriteria criteria = new UxTagCriteria();
		criteria.twProjectId.eq(twProjectId);
		criteria.name.order(true);
		final UxTag[] list = criteria.listUxTag();
		final ScTagDTO[] result = new ScTagDTO[list.length];
		for (int i = 0; i < result.length; i++) {
			result[i] = toDto(list[i]);
		}
		return result;
	}

	/**
	 * Converts each team of the numeric project id through ScTeamResource.toDTO, in the order the
	 * criteria returns them.
	 */
	public static ScTeamDTO[] listTeamsInternal(int projectId) throws PersistentException {
		final ArrayList<ScTeamDTO> teams = new ArrayList<>();
		final ScTeamCriteria criteria = new ScTeamCriteria();
		criteria.projectId.eq(projectId);
		final ScTeam[] list = criteria.listScTeam();
		for (ScTeam team : list) {
			teams.add(ScTeamResource.toDTO(team));
		}
		return teams.toArray(new ScTeamDTO[teams.size()]);
	}

	/**
	 * Collects a project's members from two sources: users linked directly and users in any group
	 * linked to the project. A HashSet drops duplicates according to VPUser's equals and hashCode.
	 * A user is kept only if not a system user, active in both records, not listed among the open
	 * API users by email, and matched by the SAML handler. An unknown project gives an empty
	 * array, and the result follows HashSet order, not any sort.
	 */
	public static ScMemberDTO[] listMembersInternal(int projectId) throws PersistentException {
		final ArrayList<ScMemberDTO> result = new ArrayList<>();
		final TWProject project = TWProjectDAO.loadByProjectId(projectId);
		if (project != null) {
			final VPUser_TWProjectSetCollection cvpuser_twproject = project.vPUser_TWProject;
			final VPUserGroup_TWProjectSetCollection cvpusergroup_twproject = project.vPUserGroup_TWProject;
			final HashSet<VPUser> vpUsers = new HashSet<>();
			for (VPUser_TWProject tp : cvpuser_twproject.toArray()) {
				vpUsers.add(tp.getvPUser());
			}
			for (VPUserGroup_TWProject tg : cvpusergroup_twproject.toArray()) {
				for (VPUser vpuser : tg.getvPUserGroup().users.toArray()) {
					vpUsers.add(vpuser);
				}
			}
			// The open API user list may be null or empty; the set then stays empty and filters
			// nobody.
			final String[] openApiUsers = TeamworkServerConfig.getOpenApiUsers();
			final HashSet<String> openApiUsersHashSet = new HashSet<String>();
			if (openApiUsers != null && openApiUsers.length > 0) {
				for (String user : openApiUsers) {
					openApiUsersHashSet.add(user);
				}
			}
			// The handler is built with null arguments and used only for its matchesIdP check on
			// each user.
			final SamlLoginHandler samlHandler = new SamlLoginHandler(null, null);
			for (VPUser user : vpUsers) {
				if (!user.getSystemUser() && user.getTwActive() && user.getInfo().getActive()
						&& !openApiUsersHashSet.contains(user.getInfo().getEmail())
						&& samlHandler.matchesIdP(user)) {
					result.add(new ScMemberDTO(user.getInfo().getUserInfoId(), user.getInfo().getName(),
							user.getInfo().getEmail(), user.getInfo().getModifiedAt()));
				}
			}

		}
		return result.toArray(new ScMemberDTO[result.size()]);
	}

	/**
	 * Serves a project's stored diagram thumbnail with no state and no annotation. A missing file
	 * yields a null entity, which JAX-RS answers with 204 No Content.
	 */
	@GET
	@Path("/{projectId}/diagrams/{diagramId}")
	@Produces("image/png")
	@Authorized
	public File downloadDiagram(
			@PathParam("projectId") int projectId, @PathParam("diagramId") String diagramId) throws PersistentException {
		return findDiagramFile(projectId, diagramId, null, false);
	}

	/**
	 * Same as the plain form but for one diagram state. The annotated variant is chosen only when
	 * the annotation query value is exactly "true"; any other value or its absence selects the
	 * plain one.
	 */
	@GET
	@Path("/{projectId}/diagrams/{diagramId}/{stateId}")
	@Produces("image/png")
	@Authorized
	public File downloadDiagram(
			@PathParam("projectId") int projectId, @PathParam("diagramId") String diagramId,
			@PathParam("stateId") String stateId, @QueryParam("annotation") String param) throws PersistentException {
		return findDiagramFile(projectId, diagramId, stateId, "true".equals(param));
	}

	/**
	 * Renders a reference diagram through ProjectDataHelper using the session from the request
	 * headers. The session may be null and is passed on as is.
	 */
	@GET
	@Path("/{projectId}/refdiagrams/{diagramId}")
	@Produces("image/png")
	@Authorized
	public File downloadReferenceDiagram(
			@Context HttpServletRequest request, @PathParam("projectId") int projectId, @PathParam("diagramId") String diagramId)
					throws PersistentException {
		final UserSession session = checkAuthorizedWithoutInit(request);
		final TWProject project = TWProjectDAO.loadByProjectId(projectId);
		if (project == null) {
			throw new NotFoundException("Project #" + projectId + " not found.");
		}
		return ProjectDataHelper.getDiagramImageFile(session, project, diagramId, null);
	}

	/**
	 * State-specific form of the reference diagram download; it differs from the other form only
	 * in passing stateId.
	 */
	@GET
	@Path("/{projectId}/refdiagrams/{diagramId}/{stateId}")
	@Produces("image/png")
	@Authorized
	public File downloadReferenceDiagram(
			@Context HttpServletRequest request, @PathParam("projectId") int projectId, @PathParam("diagramId") String diagramId,
			@PathParam("stateId") String stateId) throws PersistentException {
		final UserSession session = checkAuthorizedWithoutInit(request);
		final TWProject project = TWProjectDAO.loadByProjectId(projectId);
		if (project == null) {
			throw new NotFoundException("Project #" + projectId + " not found.");
		}
		return ProjectDataHelper.getDiagramImageFile(session, project, diagramId, stateId);
	}

	/**
	 * Resolves the thumbnail path under the project directory and returns it only if the file
	 * exists, otherwise null. An unknown project id raises 404 first.
	 */
	private static File findDiagramFile(int projectId, String diagramId, String stateId, boolean annotation) throws PersistentException {
		final TWProject project = TWProjectDAO.loadByProjectId(projectId);
		if (project == null) {
			throw new NotFoundException("Project #" + projectId + " not found.");
		}
		final File file = ModelSyncService.getThumbnailFileVariant(project.getProjectDir(), null, diagramId, stateId, annotation);
		return file.exists() ? file : null;
	}

	/**
	 * Maps a tag entity to its DTO; the background color becomes color and inactive is inverted to
	 * active, the reverse of saveTags.
	 */
	public static ScTagDTO toDto(UxTag tag) {
		final ScTagDTO dto = new ScTagDTO();
		dto.setId(tag.getTagId());
		dto.setName(tag.getName());
		dto.setDescription(tag.getDescription());
		dto.setColor(tag.getBgColor());
		dto.setFgColor(tag.getFgColor());
		dto.setActive(!tag.getInactive());
		return dto;
	}

	/**
	 * Lists projects visible to the user, based on ProjectAccess's criteria for that user.
	 * Non-scrum projects are excluded unless includeNonScrum is true, and deleted ones are always
	 * excluded. The third DTO argument is true exactly when the project's status equals 0.
	 */
	static ScProjectDTO[] listProjects(int userInfoId, boolean includeNonScrum) throws PersistentException {
		final ArrayList<ScProjectDTO> result = new ArrayList<>();
		final TWProjectCriteria criteria = ProjectAccess.projectCriteriaByProjectId(userInfoId);
		if (!includeNonScrum) {
			criteria.scrum.eq(true);
		}
		criteria.Deleted.eq(false);
		for (TWProject project : (List<TWProject>) criteria.list()) {
			result.add(new ScProjectDTO(project.getProjectId(), project.getDisplayName(), project.getStatus() == 0));
		}
		return result.toArray(new ScProjectDTO[result.size()]);
	}

	/**
	 * Returns the project's statuses ordered by projectListIndex ascending. If there are none, it
	 * logs an error, creates default statuses and calls itself again to return them, so callers
	 * receive the created defaults instead of an empty array.
	 */
	public static ScUserStoryStatusDTO[] listStatusesInternal(String twProjectId) throws PersistentException {
		final ArrayList<ScUserStoryStatusDTO> result = new ArrayList<>();
		final UxUserStoryStatusCriteria criteria = new UxUserStoryStatusCriteria();
		criteria.twProjectId.eq(twProjectId);
		criteria.projectListIndex.order(true);
		final UxUserStoryStatus[] list = criteria.listUxUserStoryStatus();
		for (UxUserStoryStatus status : list) {
			result.add(toStatusDto(status));
		}
		if (list.length == 0) {
			ErrorLogger.error("Missing user story statuses in project " + twProjectId);
			ProjectResource.createDefaultStatuses(twProjectId);
			return listStatusesInternal(twProjectId);
		}
		return result.toArray(new ScUserStoryStatusDTO[result.size()]);
	}

	/**
	 * Copies the status fields one to one into the DTO; unlike tags, no flag is inverted.
	 */
	private static ScUserStoryStatusDTO toStatusDto(UxUserStoryStatus status) {
		final ScUserStoryStatusDTO result = new ScUserStoryStatusDTO();
		result.setStatusId(status.getStatusId());
		result.setName(status.getName());
		result.setDescription(status.getDescription());
		result.setBgColor(status.getBgColor());
		result.setFgColor(status.getFgColor());
		result.setAllConfirmationCompleted(status.getAllConfirmationsCompleted());
		result.setReadOnlyExceptConfirmation(status.getReadOnlyExceptConfirmations());
		result.setReadOnly(status.getReadOnly());
		return result;
	}

	@GET
	@Path("/{twProjectId}/download-vux")
	@Produces(MediaType.APPLICATION_OCTET_STREAM)
	public Response downloadVux(
			@Context HttpServletRequest request, @PathParam("twProjectId") String twProjectId,
			@QueryParam("modifiedAt") long modifiedAt) throws PersistentException {
		final UserSession session = checkAuthorizedWithoutInit(request);
		if (session == null) {
			return Response.status(Status.UNAUTHORIZED).build();
		}
		final ImportSource source = new UexcelerExporter().exportProject(twProjectId, modifiedAt, true);
		if (source == null) {
			return Response.noContent().build();
		}
		return Response.ok(source.getFile()).header("checksum", source.getName()).build();
	}

	/**
	 * Finds the active session for a request. A present X-VP-Session-Token header takes
	 * precedence: it is mapped through ScClientController to a client and then to that client's
	 * session id. X-VP-Session-Id is read only when the token header is absent, so an unknown
	 * token does not fall back to it. Returns null unless a session is found and ServerCommFacade
	 * reports it active.
	 */
	public static UserSession checkAuthorizedWithoutInit(HttpServletRequest request) {
		UserSession session = null;
		final String xsid = request.getHeader("X-VP-Session-Token");
		if (xsid != null) {
			final ScClientInfo client = ScClientController.instance().getClient(xsid);
			if (client != null) {
				final UserSession temp = ServerCommFacade.getInstance().findSessionById(client.getSessionId());
				if (temp != null && ServerCommFacade.getInstance().isSessionActive(temp)) {
					session = temp;
				}
			}
		} else {
			final String xsessionId = request.getHeader("X-VP-Session-Id");
			if (xsessionId != null) {
				final UserSession temp = ServerCommFacade.getInstance().findSessionById(xsessionId);
				if (temp != null && ServerCommFacade.getInstance().isSessionActive(temp)) {
					session = temp;
				}
			}
		}
		return session;
	}

	/**
	 * Lists every non-deleted story of the project, whatever its status, with only model id, name
	 * and story id.
	 */
	@GET
	@Path("/{twProjectId}/userstories/basic")
	@Produces(MediaType.APPLICATION_JSON)
	@Authorized(viewer = true)
	public UxUserStoryBasicDTO[] listAllUserStories(@PathParam("twProjectId") String twProjectId) throws PersistentException {
		final UxUserStoryCriteria criteria = new UxUserStoryCriteria();
		criteria.deleted.eq(false);
		criteria.twProjectId.eq(twProjectId);
		final UxUserStory[] list = criteria.listUxUserStory();
		final UxUserStoryBasicDTO[] result = new UxUserStoryBasicDTO[list.length];
		for (int i = 0; i < result.length; i++) {
			final UxUserStory story = list[i];
			result[i] = new UxUserStoryBasicDTO();
			result[i].setModelId(story.getModelId());
			result[i].setName(story.getName());
			result[i].setUserStoryId(story.getUserStoryId());
		}
		return result;
	}

	/**
	 * Lists full DTOs for non-deleted stories whose status in this project is neither read-only
	 * nor read-only-except-confirmations. A subquery selects those status ids, so a story in a
	 * status with either flag set is left out.
	 */
	@GET
	@Path("/{twProjectId}/userstories/detail")
	@Produces(MediaType.APPLICATION_JSON)
	@Authorized(viewer = true)
	public UxUserStoryDTO[] listAllUserStoriesDetail(@PathParam("twProjectId") String twProjectId) throws PersistentException {
		final UxUserStoryStatusDetachedCriteria statusFilter = new UxUserStoryStatusDetachedCriteria();
		statusFilter.twProjectId.eq(twProjectId);
		statusFilter.readOnly.eq(false);
		statusFilter.readOnlyExceptConfirmations.eq(false);
		statusFilter.setProjection(Projections.property("statusId"));

		final UxUserStoryCriteria criteria = new UxUserStoryCriteria();
		criteria.deleted.eq(false);
		criteria.twProjectId.eq(twProjectId);
		criteria.status.in(statusFilter);
		final UxUserStory[] list = criteria.listUxUserStory();
		final UxUserStoryDTO[] result = new UxUserStoryDTO[list.length];
		for (int i = 0; i < result.length; i++) {
			result[i] = UserStoryResource.toDTO(list[i]);
		}
		return result;
	}

	/**
	 * The request body is the raw story name. The target project is the one stored on the client
	 * info by selectProjectImpl, so a client must have selected a project before creating stories.
	 * Fresh vpId and baggageId are generated per call.
	 */
	@POST
	@Path("/{twProjectId}/userstories")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	@Authorized
	public ScUserStoryDTO createUserStory(
			@PathParam("twProjectId") String twProjectId, String name) throws PersistentException {
		return createUnclassifiedUserStory(
				getClientInfo().getProjectId(), name, IdGenerator.generate(), IdGenerator.generate(), _clientId, getClientInfo().getUserInfoId());
	}

	/**
	 * Creates a story with no epic or other placement through ScEpicResource.createUserStoryImpl
	 * inside its own transaction, commits, and announces it with epicUserStoryCreated. For story
	 * map structures 1 and 2 it also announces a story map card of type 3 built from the new
	 * story's id and name with status 3. Returns the created DTO.
	 */
	public static ScUserStoryDTO createUnclassifiedUserStory(
			int projectId, String name, String vpId, String baggageId, String clientId, int createdByUserInfoId) throws PersistentException {
		PersistentTransaction transaction = null;
		try {
			transaction = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			final ScUserStoryDTO createdDto = ScEpicResource.createUserStoryImpl(
					projectId, null, name, null, null, null, vpId, baggageId, createdByUserInfoId);
			projectModified(projectId);
			transaction.commit();
			ScClientController.instance().epicUserStoryCreated(projectId, null, createdDto, clientId);

			// The project is loaded after the commit, outside the transaction, and only to read
			// its story map structure.
			final TWProject project = TWProjectDAO.loadByProjectId(projectId);
			final short storyMapStructure = StoryMapStructureHelper.getStoryMapStructure(project);
			if (storyMapStructure == 1 || storyMapStructure == 2) {
				final ScEpicDTO epicDto = new ScEpicDTO();
				epicDto.setId(createdDto.getId());
				epicDto.setName(createdDto.getName());
				epicDto.setStatus(3);
				ScClientController.instance().storyMapCardCreated(projectId, (short) 3,
						epicDto, null, null, null, clientId);
			}
			return createdDto;
		} catch (PersistentException ex) {
			if (transaction != null) {
				transaction.rollback();
			}
			throw ex;
		}
	}

	/**
	 * Delegates wholly to ProjectProvisioner to build the request data a client needs before
	 * creating a project.
	 */
	@GET
	@Path("/create/prepare")
	@Produces(MediaType.APPLICATION_JSON)
	@Authorized
	public CoRequestCreateProjectDTO prepareCreateProject(@Context HttpServletRequest request) throws PersistentException {
		final CoRequestCreateProjectDTO result = ProjectProvisioner.buildCreateProjectRequest(request);
		return result;
	}

	/**
	 * Creates the project through ProjectProvisioner and then selects it, so the caller's client
	 * info switches to the new project's id.
	 */
	@POST
	@Path("/create")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	@Authorized
	public ScProjectDetailDTO createProject(
			@Context HttpServletRequest request, CoCreateProjectDTO dto) throws PersistentException {
		final TWProject project = ProjectProvisioner.createProject(dto, request);
		return selectProjectImpl(request, project, getClientInfo().getUserInfoId(), getClientInfo());
	}

	/**
	 * Flattens one level of the story map for a project and then records the new structure,
	 * defaulting to 1 when the query value is absent. Structure 1 moves stories out of every
	 * type-3 card; structure 2 moves child cards out of every type-2 card. Any other value changes
	 * no cards and only stores the structure.
	 */
	@POST
	@Path("/{projectId}/expose-userstory")
	@Authorized
	public void exposeUserStories(@PathParam("projectId") int projectId, @QueryParam("structure") Short structureParam)
			throws PersistentException {
		PersistentTransaction transaction = null;
		try {
			transaction = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			final TWProject project = TWProjectDAO.loadByProjectId(projectId);
			final short structure = structureParam == null ? (short) 1 : structureParam;
			long deltaBaggageSize = 0;
			if (structure == 1) {
				// Indexes run 100, 200, 300 and so on across all cards, not per card. For example,
				// a first card with two stories and a second with one give 100, 200 and 300.
				int index = 100;
				final ScCardCriteria criteria = new ScCardCriteria();
				criteria.cardType.eq((short) 3);
				criteria.projectId.eq(projectId);
				criteria.listIndex.order(true);
				for (ScCard epic : criteria.listScCard()) {
					final UxUserStoryCriteria storyCriteria = new UxUserStoryCriteria();
					storyCriteria.epicId.eq(epic.getORMID());
					for (UxUserStory story : storyCriteria.listUxUserStory()) {
						// Each story takes over the card's parent and release, so it stays at the
						// place the removed card occupied.
						story.setEpic(epic.getParent());
						story.setRelease(epic.getRelease());
						story.setUseCaseListIndex(index);
						index += 100;
						UxUserStoryDAO.save(story);
					}
					// The card is logged as deleted before it is dissociated and removed, and each
					// removal subtracts 1024 from the storage estimate.
					UxLogHelper.epicDeleted(project.getTwId(), epic.getCardId(), epic.getName());
					ScCardDAO.deleteAndDissociate(epic);
					deltaBaggageSize -= 1024;
				}
			} else if (structure == 2) {
				final ScCardCriteria criteria = new ScCardCriteria();
				criteria.cardType.eq((short) 2);
				criteria.projectId.eq(projectId);
				criteria.listIndex.order(true);
				int index = 100;
				for (ScCard story : criteria.listScCard()) {
					// Child cards move up to the removed card's parent and get the same running
					// 100-step list index.
					for (ScCard userstory : story.childCards.toArray("listIndex")) {
						userstory.setParent(story.getParent());
						userstory.setListIndex(index);
						index += 100;
						ScCardDAO.save(userstory);
					}
					ScCardDAO.deleteAndDissociate(story);
					deltaBaggageSize -= 1024;
				}
			}
			project.setUserStoryMapStructure(structure);
			TWProjectDAO.save(project);
			// Disk usage is accumulated whenever an InstanceManager exists, even when the delta is
			// 0, and is addressed by numeric project id rather than tw id.
			if (InstanceManager.getInstance() != null) {
				final long deltaBag = SizeFormatter.format(deltaBaggageSize);
				InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsageByProjectId(InstanceConfig.getDefaultOrganizationId(), projectId, deltaBag, 'x', true);
			}
			transaction.commit();
			// Other clients are told about the new structure only after the commit.
			ScClientController.instance().projectExposedUserStory(projectId, structure, _clientId);
		} catch (PersistentException ex) {
			if (transaction != null) {
				transaction.rollback();
			}
			throw ex;
		}
	}

	/**
	 * Only a structure of 0 is written to the project; for any other value the transaction commits
	 * with no change.
	 */
	@POST
	@Path("/{projectId}/story-map-structure")
	@Authorized
	public void setStoryMapStructure(
			@PathParam("projectId") int projectId, @QueryParam("structure") short structure) throws PersistentException {
		PersistentTransaction transaction = null;
		try {
			transaction = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			if (structure == 0) {
				final TWProject project = TWProjectDAO.loadByProjectId(projectId);
				project.setUserStoryMapStructure(structure);
				TWProjectDAO.save(project);
			}
			transaction.commit();
		} catch (PersistentException ex) {
			if (transaction != null) {
				transaction.rollback();
			}
			throw ex;
		}
	}

	@POST
	@Path("/temp")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	public ScProjectDetailDTO createTempProject(@Context HttpServletRequest request) throws PersistentException {
		final UserSession session = checkAuthorizedWithoutInit(request);
		if (session == null) {
			throw new WebApplicationException(Status.UNAUTHORIZED.getStatusCode());
		}
		final TWProject tempProject = ProjectProvisioner.createProjectForUser("Untitled", session.getAccessLevel(), request);
		// Client info is found only through the token header; with only X-VP-Session-Id it stays
		// null and no project id is recorded.
		final String xsid = request.getHeader("X-VP-Session-Token");
		ScClientInfo clientInfo = null;
		if (xsid != null) {
			clientInfo = ScClientController.instance().getClient(xsid);
		}
		return selectProjectImpl(request, tempProject, session.getAccessLevel(), clientInfo);
	}

	/**
	 * Requires an active session, then starts a DeleteTempProjectThread and returns at once. The
	 * caller gets no result or error from the deletion itself.
	 */
	@DELETE
	@Path("/temp/{twProjectId}")
	public void deleteTempProject(
			@Context HttpServletRequest request, @PathParam("twProjectId") String temporaryTwProjectId) {
		final UserSession session = checkAuthorizedWithoutInit(request);
		if (session == null) {
			throw new WebApplicationException(Status.UNAUTHORIZED.getStatusCode());
		}
		final int orgId = InstanceConfig.getDefaultOrganizationId();
		new DeleteTempProjectThread(this, "Delete temp project thread", orgId, temporaryTwProjectId).start();
	}

	/**
	 * Removes a project and its data in a fixed order: project data, process maps, diagrams, then
	 * each direct member link after its stakeholders, and finally the project row.
	 */
	public static void deleteTempProjectImpl(TWProject project) throws PersistentException {
		ProjectDataHelper.deleteProjectData(project);
		ProcessMapResource.deleteAllMaps(project);
		WDProjectResource.realDeleteAllDiagrams(project);
		for (VPUser_TWProject up : project.vPUser_TWProject.toArray()) {
			MemberUtils.deleteStakeholders(up);
			VPUser_TWProjectDAO.deleteAndDissociate(up);
		}
		TWProjectDAO.delete(project);
	}

	/**
	 * Only for an admin login on the HTTP session; others get 403. The zip is written straight to
	 * the servlet output stream with an attachment header and the stream is closed before the
	 * empty 200 response is returned. from may be null.
	 */
	@GET
	@Path("/{projectTwId}/export")
	@Produces(MediaType.APPLICATION_OCTET_STREAM)
	public Response export(
			@Context HttpServletRequest request, @Context HttpServletResponse response,
			@PathParam("projectTwId") String twProjectId, @QueryParam("from") Long from) throws IOException, PersistentException {
		if (LoginSession.isAdmin(request.getSession())) {
			response.setHeader("Content-Disposition", "attachment; filename=\"export.zip\"");
			final OutputStream out = response.getOutputStream();
			final Map<String, int[]> extraHeaders = new HashMap<>();
			GraphQlExporter.getInstance().exportProject(twProjectId, from, extraHeaders, out);
			out.close();
			return Response.ok().build();
		}
		throw new ForbiddenException("Require admin login");
	}

	/**
	 * Answers the member management dialog. Both permissions are fetched in one call;
	 * manageProjectMember is required, while createUser only sets whether inviting is offered. For
	 * a projectId above 0 it lists the project's direct members with their write permission. For
	 * any projectId it lists all candidate users: not system users, not PM viewers, active in both
	 * records, and within the SAML IdP restriction.
	 */
	@GET
	@Path("/{projectId}/manage-members")
	@Produces(MediaType.APPLICATION_JSON)
	@Authorized(viewer = true, onlineEdition = "st")
	public ScManageProjectMemberDTO manageProjectMembers(
			@PathParam("projectId") int projectId) throws PersistentException {
		final int userInfoId = getClientInfo().getUserInfoId();
		final PermissionSet permissions = ProjectAccess.getAccessForFolderIdIn(
				ProjectAccess.scopesOf(new ProjectPermission[]{ProjectPermission.manageProjectMember, ProjectPermission.createUser}),
				userInfoId, ProjectRef.forProjectId(projectId));
		if (!permissions.isAllowed(ProjectPermission.manageProjectMember)) {
			throw new ForbiddenException("You have no permission to manage members of this project. Please ask the workspace manager or another member with such a permission to do this.");
		}
		final boolean isCanInviteMember = permissions.isAllowed(ProjectPermission.createUser);
		final ScManageProjectMemberDTO returnDTO = new ScManageProjectMemberDTO();
		returnDTO.setCanInviteMember(isCanInviteMember);

		// A projectId of 0 or below is the case of a project still being created; projectMembers
		// is then left unset.
		if (projectId > 0) {
			final List<ScProjectMemberDTO> projectMembers = new ArrayList<>();
			final TWProject project = TWProjectDAO.loadByProjectId(projectId);
			if (null == project) {
				throw new NotFoundException("Project #" + projectId + " not found.");
			}
			{
				final VPUser_TWProjectSetCollection members = project.vPUser_TWProject;
				for (VPUser_TWProject member : members.toArray()) {
					final VPUser vpUser = member.getvPUser();
					final ScProjectMemberDTO projectMemberDTO = new ScProjectMemberDTO();
					projectMemberDTO.setEmail(vpUser.getInfo().getEmail());
					projectMemberDTO.setId(vpUser.getInfo().getUserInfoId());
					projectMemberDTO.setName(vpUser.getInfo().getName());
					projectMemberDTO.setWritePermission(member.getUpdateProject());
					// An invite counts as accepted when the user has no invite code or has an
					// accept time. For example, an invite code with a null accept time gives
					// false.
					projectMemberDTO.setAcceptedInvite(vpUser.getInviteCode() == null || vpUser.getAcceptInviteAt() != null);
					projectMembers.add(projectMemberDTO);
				}
			}
			returnDTO.setProjectMembers(projectMembers);
		}

		final List<ScProjectMemberDTO> allMembers = new ArrayList<>();
		final VPUserCriteria criteria = new VPUserCriteria();
		criteria.SystemUser.eq(false);
		criteria.PmViewer.eq(false);
		criteria.TwActive.eq(true);
		criteria.createInfoCriteria().active.eq(true);
		SamlLoginHandler.restrictToIdP(criteria);
		for (VPUser member : criteria.listVPUser()) {
			final ScProjectMemberDTO memberDTO = new ScProjectMemberDTO();
			memberDTO.setEmail(member.getInfo().getEmail());
			memberDTO.setId(member.getInfo().getUserInfoId());
			memberDTO.setName(member.getInfo().getName());
			memberDTO.setAcceptedInvite(member.getInviteCode() == null || member.getAcceptInviteAt() != null);
			allMembers.add(memberDTO);
		}
		returnDTO.setAllMembers(allMembers);
		return returnDTO;
	}

	/**
	 * Treats the given list as the project's wanted member set and applies the difference to the
	 * current one. Entries with an id above 0 are existing users: they are added if not yet
	 * members, or their write permission is updated if it changed. Entries with id 0 or below are
	 * invited by email. Current members missing from the list are removed at the end. The same
	 * permission checks as manageProjectMembers apply.
	 */
	@PUT
	@Path("/{projectId}/manage-members")
	@Produces(MediaType.APPLICATION_JSON)
	@Authorized(viewer = true, onlineEdition = "st")
	public void updateProjectMembers(
			@Context HttpServletRequest request, @PathParam("projectId") int projectId, List<ScProjectMemberDTO> members) throws PersistentException {
		final int userInfoId = getClientInfo().getUserInfoId();
		final PermissionSet permissions = ProjectAccess.getAccessForFolderIdIn(
				ProjectAccess.scopesOf(new ProjectPermission[]{ProjectPermission.manageProjectMember, ProjectPermission.createUser}),
				userInfoId, ProjectRef.forProjectId(projectId));
		if (!permissions.isAllowed(ProjectPermission.manageProjectMember)) {
			throw new ForbiddenException("You have no permission to manage members of this project. Please ask the workspace manager or another member with such a permission to do this.");
		}
		final List<ScProjectMemberDTO> membersToInvite = new ArrayList<>();
		// Keyed by userInfoId. Every listed user is removed from this map while processing, so
		// whatever is left at the end is exactly the set of members to delete.
		final Map<Integer, VPUser_TWProject> originalMembersMap = new HashMap<>();
		final TWProject project;

		if (projectId > 0) {
			project = TWProjectDAO.loadByProjectId(projectId);
			if (null == project) {
				throw new NotFoundException("Project #" + projectId + " not found.");
			}
			{
				final VPUser_TWProjectSetCollection currentMembers = project.vPUser_TWProject;
				for (VPUser_TWProject member : currentMembers.toArray()) {
					originalMembersMap.put(member.getvPUser().getInfo().getUserInfoId(), member);
				}
			}

			for (ScProjectMemberDTO projectMemberDTO : members) {
				if (projectMemberDTO.getId() > 0) { // existing member
					final VPUser_TWProject originalMember = originalMembersMap.remove(projectMemberDTO.getId());
					if (originalMember == null) { // member to be added
						final VPUser_TWProject newProjectMember = VPUser_TWProjectDAO.createVPUser_TWProject();
						newProjectMember.setUpdateProject(projectMemberDTO.getWritePermission());
						final VPUserCriteria userCriteria = new VPUserCriteria();
						userCriteria.createInfoCriteria().userInfoId.eq(projectMemberDTO.getId());
						// The user is looked up by userInfoId and linked with the requested write
						// permission.
						newProjectMember.setvPUser(userCriteria.uniqueVPUser());
						newProjectMember.settWProject(project);
						VPUser_TWProjectDAO.save(newProjectMember);
					} else { // check permission setting changed
						// The link is saved only when the write permission actually differs.
						if (originalMember.getUpdateProject() != projectMemberDTO.getWritePermission()) {
							originalMember.setUpdateProject(projectMemberDTO.getWritePermission());
							VPUser_TWProjectDAO.save(originalMember);
						}
					}
				} else {
					// Each invited email must be in an allowed domain; one bad address rejects the
					// request with the configured domain list in the message.
					if (!InstanceConfig.isAllowedEmailDomain(projectMemberDTO.getEmail())) {
						throw new BadRequestException(
								"Invalid email domain for one or more email addresses, invitation aborted."
										+ " Please make sure the emails are within: "
										+ InstanceConfig.getOrganization().getRestrictedEmailDomains());
					}
					membersToInvite.add(projectMemberDTO);
				}
			}
		} else {
			// Without a project only invitations are possible; existing-user entries are ignored
			// and nothing is ever deleted, since the map stays empty.
			project = null;
			for (ScProjectMemberDTO projectMemberDTO : members) {
				if (projectMemberDTO.getId() <= 0) { // new member
					membersToInvite.add(projectMemberDTO);
				}
			}
		}

		// Inviting needs createUser and must pass the invitation rate limit. The task's timeout
		// grows with the number of invites, e.g. 3 invites give 30000 * 3 = 90000. An error or an
		// unfinished task raises a server error before any member is removed.
		if (!membersToInvite.isEmpty()) {
			if (!permissions.isAllowed(ProjectPermission.createUser)) {
				throw new ForbiddenException("You have no permission to invite members. Please ask the workspace manager or another member with such a permission to do this.");
			}
			RateLimits.checkInvitationLimit(membersToInvite.size(), LicenseLimits.defaultLimits());
			final VPUserCriteria fromUserCriteria = new VPUserCriteria();
			fromUserCriteria.createInfoCriteria().userInfoId.eq(userInfoId);
			final VPUser finalFromUser = fromUserCriteria.uniqueVPUser();
			final TaskResult result = new InviteProjectMembersTask(this, 30000 * membersToInvite.size(), finalFromUser, membersToInvite, project).start();
			if (result.getError() != null) {
				throw new InternalServerErrorException(result.getError());
			} else if (!result.isFinished()) {
				throw new InternalServerErrorException("Sending email timeout");
			}
		}
		// Members dropped from the list lose their stakeholder entries first, then their link to
		// the project.
		if (!originalMembersMap.isEmpty()) {
			// delete members
			for (VPUser_TWProject member : originalMembersMap.values()) {
				MemberUtils.deleteStakeholders(member);
				VPUser_TWProjectDAO.deleteAndDissociate(member);
			}
		}
		// Other clients are told the member list changed once all additions, invitations and
		// removals are done.
		ScClientController.instance().projectMemberChanged(projectId);
	}

	/**
	 * Resends an invitation only when the user was invited by someone, has not accepted, and still
	 * has an invite code. Any other case, including a user never invited, is answered with
	 * "Already accepted invitation". The inviter is loaded by ORM id and passed first, then the
	 * invitee, to a task limited to 30000.
	 */
	@POST
	@Path("/resend-invite/{userInfoId}")
	@Produces(MediaType.APPLICATION_JSON)
	@Authorized(viewer = true, onlineEdition = "st")
	public void resendInvite(@PathParam("userInfoId") int userInfoId) throws PersistentException {
		final VPUserCriteria toUserCriteria = new VPUserCriteria();
		toUserCriteria.createInfoCriteria().userInfoId.eq(userInfoId);
		final VPUser toUser = toUserCriteria.uniqueVPUser();
		final VPUser fromUser;
		final Integer invitedByMemberId = toUser.getInvitedByVPUserId();
		if (invitedByMemberId != null && toUser.getAcceptInviteAt() == null && toUser.getInviteCode() != null) {
			fromUser = VPUserDAO.loadVPUserByORMID(invitedByMemberId.intValue());
		} else {
			throw new BadRequestException("Already accepted invitation");
		}
		final TaskResult result = new ResendInvitationTask(this, 30000L, new VPUser[]{fromUser, toUser}).start();
		if (result.getError() != null) {
			throw new InternalServerErrorException(result.getError());
		} else if (!result.isFinished()) {
			throw new InternalServerErrorException("Sending email timeout");
		}
	}
}
