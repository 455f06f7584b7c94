/*
 * Exposes REST endpoints under /projects/{twProjectId} that keep a client's PERT diagram in step
 * with the server's tasks, task pools (milestones), dependencies, members and stakeholder groups.
 * Every endpoint first calls getCurrentUserId, which fails with 401 without an active session, and
 * then resolves the path value to a numeric project id through getIxrevanProjectId or, for
 * listMembers only, getProjectId. Tasks are matched to diagram elements by their vpPertTaskId
 * string, and each query limits them to the project through the milestone's twProjectId. Endpoints
 * that change tasks or pools register a ClientRefreshHash with RefreshController, pass it to the
 * task services, and remove it again in a finally block.
 */
package com.vp.vpserver.server.tasks.rest;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.MilestoneLookupDTO;
import com.vp.vpserver.client.model.task.TaskDetailDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;
import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWBranchDAO;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.TWStakeholderGroup;
import com.vp.vpserver.server.model.TmAttachment;
import com.vp.vpserver.server.model.TmDependOnTask;
import com.vp.vpserver.server.model.TmDependOnTaskCriteria;
import com.vp.vpserver.server.model.TmDependOnTaskSetCollection;
import com.vp.vpserver.server.model.TmMilestone;
import com.vp.vpserver.server.model.TmMilestoneCriteria;
import com.vp.vpserver.server.model.TmMilestoneDetachedCriteria;
import com.vp.vpserver.server.model.TmMilestoneDAO;
import com.vp.vpserver.server.model.TmMilestoneStatusCriteria;
import com.vp.vpserver.server.model.TmTask;
import com.vp.vpserver.server.model.TmTaskCriteria;
import com.vp.vpserver.server.model.TmTaskDAO;
import com.vp.vpserver.server.model.TmTaskDetachedCriteria;
import com.vp.vpserver.server.model.TmTaskRole;
import com.vp.vpserver.server.model.TmTaskRoleDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserCriteria;
import com.vp.vpserver.server.model.VPUserInfo;
import com.vp.vpserver.server.model.VPUserInfoCriteria;
import com.vp.vpserver.server.model.VPUserInfoDAO;
import com.vp.vpserver.server.tasks.model.ServerRefreshHash;
import com.vp.vpserver.shared.ixrevan.TmGeneratePertTaskRequest;
import com.vp.vpserver.shared.ixrevan.TmInviteMemberDTO;
import com.vp.vpserver.shared.ixrevan.TmListMemberResultDTO;
import com.vp.vpserver.shared.ixrevan.TmMemberBasicDTO;
import com.vp.vpserver.shared.ixrevan.TmPertTaskDTO;
import com.vp.vpserver.shared.ixrevan.TmPertTaskIdDTO;
import com.vp.vpserver.shared.ixrevan.TmStakeholderGroupDTO;
import com.vp.vpserver.shared.ixrevan.TmTaskAttachmentDTO;
import com.vp.vpserver.shared.ixrevan.TmTaskPoolBasicDTO;
import com.vp.vpserver.shared.ixrevan.TmTaskPoolDTO;
import com.vp.vpserver.shared.ixrevan.TmTaskRoleDTO;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.BadRequestException;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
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
import javax.ws.rs.core.Response.Status;

import org.orm.PersistentException;
import org.orm.PersistentTransaction;

import app.org.TaskResult;
import app.org.InstanceConfig;
import app.org.HtmlEscaper;
import app.bootstrap.VPServerManager;
import app.task.ProjectTaskService;
import app.task.RefreshController;
import app.task.RefreshDataBuilder;
import app.task.TaskService;
import app.task.PertTaskInfo;
import app.task.MemberTaskService;
import app.task.MilestoneTaskPool;
import app.teamwork.SessionUtil;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import app.checkin.LicenseLimits;

import v.AppLog.ErrorLogger;

/**
 * JAX-RS injects the annotated fields below for each request, so every method reads the current
 * request's path value and session token from them instead of taking them as parameters.
 */
@Path("/projects")
public class IxrevanProjectResource extends IxrevanResource {

	@Context
	HttpServletRequest request;

	/**
	 * Holds either a numeric project id or a TW id string; both lookup helpers try the numeric
	 * form first.
	 */
	@PathParam("twProjectId")
	String twProjectId;

	/**
	 * When this header is absent, getCurrentUserId falls back to the servlet session's id.
	 */
	@HeaderParam("X-VP-Session-Token")
	private String sessionToken;

	/**
	 * Resolves twProjectId and also requires the project's Ixrevan flag. For "42" it loads project
	 * 42 and fails with 404 if there is none, without trying the TW id lookup; for "abc" the parse
	 * fails and it loads by TW id instead. A project found but with the flag off gives 400.
	 */
	private int getIxrevanProjectId() throws PersistentException {
		TWProject project;
		try {
			int projectId = Integer.parseInt(twProjectId);
			project = TWProjectDAO.loadByProjectId(projectId);
			if (project == null) {
				throw new NotFoundException("Project #" + projectId + " not found.");
			}
		} catch (NumberFormatException e) {
			project = TWProjectDAO.loadByTwId(twProjectId);
			if (project == null) {
				throw new NotFoundException("Project " + twProjectId + " not found.");
			}
		}
		if (!project.getIxrevan()) {
			throw new BadRequestException("Ixrevan is disabled.");
		} else {
			return project.getProjectId();
		}
	}

	/**
	 * Same resolution as getIxrevanProjectId without the Ixrevan check, and a non-numeric value
	 * that matches no project is also tried as a branch TW id, whose owning project is used.
	 */
	private int getProjectId() throws PersistentException {
		TWProject project;
		try {
			int projectId = Integer.parseInt(twProjectId);
			project = TWProjectDAO.loadByProjectId(projectId);
			if (project == null) {
				throw new NotFoundException("Project #" + projectId + " not found.");
			}
		} catch (NumberFormatException e) {
			project = TWProjectDAO.loadByTwId(twProjectId);
			if (project == null) {
				TWBranch branch = TWBranchDAO.loadByTwId(twProjectId);
				if (branch != null) {
					project = branch.gettWProject();
				}
				if (project == null) {
					throw new NotFoundException("Project " + twProjectId + " not found.");
				}
			}
		}
		return project.getProjectId();
	}

	/**
	 * Applies one diagram sync in a fixed order: validate new tasks, delete, update, create, mark
	 * the pools that got new tasks, then reconcile dependencies. Dependencies come last because
	 * they need the task ids assigned during creation.
	 */
	@PUT
	@Path("/{twProjectId}/task")
	@Consumes(value = {MediaType.APPLICATION_JSON})
	@Produces(value = {MediaType.APPLICATION_JSON})
	public void generateTasks(@Context HttpServletRequest request, @Context ServletContext servletContext, TmGeneratePertTaskRequest pertTaskRequest)
			throws PersistentException {
		// The session check runs before the project lookup, so an unauthenticated caller gets 401
		// rather than 404 or 400.
		int currentUserId = getCurrentUserId();
		int projectId = getIxrevanProjectId();
		// Registered with RefreshController here and removed in the finally block at the end,
		// whatever path the method takes.
		ClientRefreshHash hash = createClientRefreshHash(currentUserId);
		try {
			// Checked before any change is made, because creation later reads getRoles()[0] for
			// the assignee.
			for (TmPertTaskDTO pertTask : pertTaskRequest.getNewTasks()) {
				if (pertTask.getRoles().length == 0) {
					throw new BadRequestException("New task has no roles.");
				}
			}
			for (int taskId : pertTaskRequest.getDeleteTasks()) {
				// delete tasks
				if (!isTaskInProject(taskId, projectId)) {
					continue;
				}
				try {
					TaskService service = new TaskService(taskId, hash);
					service.deleteTasks(true);
				} catch (Exception e) {
					ErrorLogger.logError(e);
					throw new InternalServerErrorException(e);
				}
			}

			// update tasks
			for (TmPertTaskDTO pertTask : pertTaskRequest.getUpdateTasks()) {
				TmTask task = TmTaskDAO.loadByTaskId(pertTask.getTaskId());
				// Unknown task ids and tasks of other projects are ignored, like deletes.
				if (task == null || !isTaskInProject(task.getTaskId(), projectId)) {
					continue;
				}

				// Only tasks whose status is 0 or 1 are updated; any other status leaves the task
				// untouched with no error.
				if (task.getStatus() != 1 && task.getStatus() != 0) {
					continue;
				}
				TaskService service = new TaskService(pertTask.getTaskId(), hash);
				try {
					// Each field is compared with the stored value and only changed ones go
					// through the service.
					if (!task.getActiveStage().getSubject().equals(pertTask.getSubject())) {
						service.changeSubject(task.getActiveStage().getStageId(), pertTask.getSubject(), false);
					}
					String taskDesp = task.getActiveStage().getDescription();
					// A missing description counts as empty, so a request carrying "" does not
					// trigger a needless update.
					if (taskDesp == null) {
						taskDesp = "";
					}
					if (!taskDesp.equals(pertTask.getDescription())) {
						// Only the description argument is filled; the many nulls leave the other
						// fields of the request alone.
						service.applyRequest(request, servletContext, task.getActiveStage().getStageId(),
						          pertTask.getDescription(), null, null, null, null, null, null,
						          null, null, null, null, null, null);
					}
					// A stored null start date always counts as a change, even when the request's
					// date is also null.
					if (task.getStart() == null || !task.getStart().equals(pertTask.getStartDate())) {
						service.changeStartDate(pertTask.getStartDate());
					}
					if (task.getActiveStage().getDueDate() == null || !task.getActiveStage().getDueDate().equals(pertTask.getEndDate())) {
						service.changeDueDate(task.getActiveStage().getStageId(), pertTask.getEndDate());
					}
					// A different taskPoolId moves the task to that pool of the same project.
					if (task.getMilestone().getMilestoneId() != pertTask.getTaskPoolId()) {
						service.changeTaskPool(projectId, pertTask.getTaskPoolId());
					}
					// Roles are matched by position. With 3 stored roles and 2 in the request,
					// roles 0 and 1 are updated and role 2 is deleted; with 4 in the request, the
					// 3 stored roles are updated and one new role is created.
					TmTaskRole[] roles = task.roles.toArray();
					TmTaskRoleDTO[] roleDtos = pertTask.getRoles();
					for (int i = 0; i < roleDtos.length; i++) {
						if (i < roles.length) {
							boolean updated = false;
							// Changing the role type or the assignee clears the role's status, and
							// the role is saved only when one of them changed.
							if (roles[i].getRoleType() != roleDtos[i].getRole()) {
								roles[i].setRoleType(roleDtos[i].getRole());
								roles[i].setStatus("");
								updated = true;
							}
							if (roles[i].getAssignTo() == null || roles[i].getAssignTo().getUserInfoId() != roleDtos[i].getUserInfoId()) {
								roles[i].setAssignTo(VPUserInfoDAO.loadByUserInfoId(roleDtos[i].getUserInfoId()));
								roles[i].setStatus("");
								updated = true;
								// need to update primary assignee
								if (task.getActiveRoleType() != null && task.getActiveRoleType().shortValue() == roles[i].getRoleType()) {
									service.changeAssignee(task.getActiveStage().getStageId(), Integer.valueOf(roleDtos[i].getUserInfoId()));
								}
							}
							if (updated) {
								TmTaskRoleDAO.save(roles[i]);
							}
						} else {
							TmTaskRole role = TmTaskRoleDAO.createTmTaskRole();
							role.setRoleType(roleDtos[i].getRole());
							role.setAssignTo(VPUserInfoDAO.loadByUserInfoId(roleDtos[i].getUserInfoId()));
							task.roles.add(role);
							TmTaskRoleDAO.save(role);
						}
					}
					// Walks the stored roles beyond the request's count. When a removed role held
					// the active role type, the active role moves to the type of the first stored
					// role.
					for (int i = roleDtos.length; i < roles.length; i++) {
						TmTaskRoleDAO.deleteAndDissociate(roles[i]);
						// need to reset primary assignee
						if (task.getActiveRoleType() != null && roles[i].getRoleType() == task.getActiveRoleType()) {
							service.setActiveRoleType(roles[0].getRoleType());
						}
					}
					// no assignee, set default role as assignee, e.g., Assign To field
					if (task.getActiveRoleType() == null && !task.roles.isEmpty()) {
						service.setActiveRoleType(task.roles.get(0).getRoleType());
					}

					// update attachments
					TmTaskAttachmentDTO[] attachments = pertTask.getAttachments();
					// Requested attachments are keyed by file name, so two entries with the same
					// name keep only the later one.
					Map<String, TmTaskAttachmentDTO> attachmentMap = new HashMap<>();
					if (attachments != null) {
						for (TmTaskAttachmentDTO attachment : attachments) {
							attachmentMap.put(attachment.getName(), attachment);
						}
					}
					List<TmTaskAttachmentDTO> toUpload = new ArrayList<>(); // keep attachment
					// with content
					List<Integer> toDelete = new ArrayList<>();
					// Stored attachments are reconciled by name: missing from the request means
					// delete; present with content means delete and re-upload; present without
					// content means keep as is. For stored a and b and requested b with content
					// and c, a and b are deleted and b and c are uploaded.
					for (TmAttachment attachment : task.getActiveStage().attachments.toArray()) {
						if (!attachment.getDeleted()) { // skip deleted attachment
							TmTaskAttachmentDTO attachmentDto = attachmentMap.remove(attachment.getName());
							if (attachmentDto == null) { // delete the attachment if not
								// actually there
								toDelete.add(attachment.getId());
							} else if (attachmentDto.getContent() != null) { // upload file if there is file
								// content
								toDelete.add(attachment.getId());
								toUpload.add(attachmentDto);
							}
						}
					}
					// Names that matched no stored attachment are left in the map and are all
					// uploaded as new.
					if (!attachmentMap.isEmpty()) {
						for (TmTaskAttachmentDTO attachment : attachmentMap.values()) {
							toUpload.add(attachment);
						}
					}
					// Deletions run before the uploads, so a replaced file is removed before its
					// new copy is added.
					for (Integer attachmentId : toDelete) {
						service.removeAttachment(attachmentId);
					}
					if (!toUpload.isEmpty()) {
						TmTaskAttachmentDTO[] arrayToUpload = toUpload
								.toArray(new TmTaskAttachmentDTO[toUpload.size()]);
						saveAttachments(service, currentUserId, task.getActiveStage().getStageId(), arrayToUpload,
										servletContext);
					}
				} catch (Exception e) {
					ErrorLogger.logError(e);
					throw new InternalServerErrorException(e);
				}
			}

			// add tasks
			TmTask parentTask = null;
			// The parent is found by its diagram id within this project; if several tasks match,
			// the first returned is used.
			if (pertTaskRequest.getParentPERTTaskId() != null) {
				TmTaskCriteria criteria = new TmTaskCriteria();
				criteria.vpPertTaskId.eq(pertTaskRequest.getParentPERTTaskId());
				criteria.createMilestoneCriteria().twProjectId.eq(projectId);
				TmTask[] array = criteria.listTmTask();
				if (array.length == 0) {
					throw new BadRequestException(
							"Parent task " + pertTaskRequest.getParentPERTTaskId() + " not found.");
				}
				parentTask = array[0];
			}
			Set<Integer> milestoneIds = new HashSet<>();
			for (TmPertTaskDTO pertTask : pertTaskRequest.getNewTasks()) {
				// With a parent, every new task goes into the parent's pool and its own taskPoolId
				// is ignored.
				int milestoneId = parentTask == null ? pertTask.getTaskPoolId() : parentTask.getMilestone().getMilestoneId();
				milestoneIds.add(milestoneId);
				// The pool gets both the client hash and the server hash that RefreshController
				// holds under the same client id.
				MilestoneTaskPool pool = new MilestoneTaskPool(milestoneId, hash, RefreshController.getInstance().findHash(hash.getClientId()));
				try {
					// The first role's user becomes the assignee, the whole role array is stored,
					// and PertTaskInfo links the task to its diagram and diagram element.
					RequestResult result = pool.createTaskWithPert(pertTask.getSubject(), pertTask
							.getDescription(), null, null, pertTask.getRoles()[0].getUserInfoId(), pertTask
							.getStartDate(), pertTask.getEndDate(), currentUserId, parentTask == null ? null : parentTask.getTaskId(), pertTask
							.getRoles(), new PertTaskInfo(pertTask.getVpPertDiagramId(), pertTask.getVpPertTaskId(), null));
					// Writes the new server id back into the request DTO; the dependency step
					// below relies on it to address new tasks.
					pertTask.setTaskId(((TaskDetailDTO) result.getValue()).getBasicInfo().getId());

					// save attachments
					TmTaskAttachmentDTO[] attachments = pertTask.getAttachments();
					if (attachments != null && attachments.length > 0) {
						TaskService service = new TaskService(((TaskDetailDTO) result.getValue())
								.getBasicInfo().getId(), hash);
						saveAttachments(service, currentUserId, ((TaskDetailDTO) result.getValue())
								.getStageId(), attachments, servletContext);
					}
				} catch (Exception e) {
					ErrorLogger.logError(e);
					throw new InternalServerErrorException(e);
				}
			}
			// The set holds each pool once, so a pool that received several new tasks gets its
			// type set only once.
			for (Integer milestoneId : milestoneIds) {
				// update the type of each milestone that received new tasks
				MilestoneTaskPool pool = new MilestoneTaskPool(milestoneId, hash, RefreshController.getInstance().findHash(hash.getClientId()));
				pool.setMilestoneType(1);
			}

			// update dependencies
			List<TmPertTaskDTO> array = new ArrayList<>();
			array.addAll(Arrays.asList(pertTaskRequest.getUpdateTasks()));
			array.addAll(Arrays.asList(pertTaskRequest.getNewTasks()));
			if (!array.isEmpty()) {
				// Loads the existing type-1 dependencies whose source task is one of the requested
				// tasks in this project and whose target task has a diagram id.
				TmDependOnTaskCriteria criteria = new TmDependOnTaskCriteria();
				criteria.type.eq((short) 1);
				String[] pertTaskIds = new String[array.size()];
				for (int i = 0; i < pertTaskIds.length; i++) {
					pertTaskIds[i] = array.get(i).getVpPertTaskId();
				}
				criteria.createTaskCriteria().vpPertTaskId.isNotNull();
				TmTaskCriteria dependsFromCriteria = criteria.createDependsFromCriteria();
				dependsFromCriteria.vpPertTaskId.in(pertTaskIds);
				dependsFromCriteria.createMilestoneCriteria().twProjectId.eq(projectId);
				TmDependOnTask[] dependencies = criteria.listTmDependOnTask();

				// map: tasks' vp_pert_task_id -> dependencies
				Map<String, List<TmDependOnTask>> dependsFromTaskId2DependOnTasks = new HashMap<>();
				for (TmDependOnTask dependency : dependencies) {
					List<TmDependOnTask> array2 = dependsFromTaskId2DependOnTasks.get(dependency
							.getDependsFrom().getVpPertTaskId());
					if (array2 == null) {
						array2 = new ArrayList<>();
						dependsFromTaskId2DependOnTasks
								.put(dependency.getDependsFrom().getVpPertTaskId(), array2);
					}
					array2.add(dependency);
				}
				// A requested target that already exists is taken out of its list and kept, and
				// one that does not exist is added. For stored A→B and A→C and a request of A
				// depending on B and D, B is kept, D is added and C is removed.
				for (TmPertTaskDTO pertTask : array) {
					String[] dependentTaskIds = pertTask.getDependsOnVpPertTaskIds();
					// A task that sends no dependencies is skipped here, so its stored ones stay
					// in the map and are all removed below.
					if (dependentTaskIds == null || dependentTaskIds.length <= 0) {
						continue;
					}
					List<TmDependOnTask> dependencies2 = dependsFromTaskId2DependOnTasks.get(pertTask
							.getVpPertTaskId());
					for (String dependentTaskId : dependentTaskIds) {
						// keep dependencies that still exist
						boolean exists = false;
						if (dependencies2 != null) {
							for (TmDependOnTask dependency : dependencies2) {
								if (dependency.getTask().getVpPertTaskId().equals(dependentTaskId)) {
									// Removing from the list inside the for-each is only valid
									// because the loop breaks right after.
									dependencies2.remove(dependency);
									exists = true;
									break;
								}
							}
						}
						if (exists) {
							continue;
						}
						// add new dependencies
						TmTaskCriteria dependsOn = new TmTaskCriteria();
						dependsOn.vpPertTaskId.eq(dependentTaskId);
						dependsOn.createMilestoneCriteria().twProjectId.eq(projectId);
						try {
							TaskService service = new TaskService(pertTask.getTaskId(), hash);
							service.addDependency(dependsOn.uniqueTmTask().getTaskId(),
							               (short) 1);
						} catch (Exception e) {
							ErrorLogger.logWarning("Org #" + InstanceConfig.getDefaultOrganizationId()
									+ ", proj #" + projectId + ", task #" + pertTask.getTaskId()
									+ ", dependentTaskId " + dependentTaskId + ", user #"
									+ currentUserId);
							ErrorLogger.logError(e);
							throw new InternalServerErrorException(e);
						}
					}
				}
				// delete dependencies that are no longer requested
				for (List<TmDependOnTask> dependencies2 : dependsFromTaskId2DependOnTasks.values()) {
					for (TmDependOnTask dependency : dependencies2) {
						try {
							TaskService service = new TaskService(dependency.getDependsFrom()
									.getTaskId(), hash);
							service.removeDependency(dependency.getId());
						} catch (Exception e) {
							ErrorLogger.logError(e);
							throw new InternalServerErrorException(e);
						}
					}
				}
			}
		} finally {
			RefreshController.getInstance().removeHash(hash.getClientId());
		}
	}

	/**
	 * Advances each listed pool that has not yet reached the kick-off status. The kick-off status
	 * is the first status, in organization list order, flagged as kick-off; its id is compared
	 * with the pool's status, so with a kick-off id of 3 a pool at status 2 is advanced once and
	 * pools at 3 or 5 are skipped.
	 */
	@PUT
	@Path("/{twProjectId}/taskpools/kickoff")
	@Consumes(value = {MediaType.APPLICATION_JSON})
	@Produces(value = {MediaType.APPLICATION_JSON})
	public void kickOff(int[] milestoneIds) throws PersistentException {
		int currentUserId = getCurrentUserId();
		// Called only for its 404 and 400 checks; the id itself is not needed here.
		getIxrevanProjectId();
		ClientRefreshHash hash = createClientRefreshHash(currentUserId);
		try {
			TmMilestoneStatusCriteria criteria = new TmMilestoneStatusCriteria();
			criteria.organizationListIndex.order(true);
			criteria.kickOff.eq(true);
			criteria.setMaxResults(1);
			criteria.setProjection(org.hibernate.criterion.Projections.property("statusId"));

			short kickoffStatusId = (Short) criteria.uniqueResult();
			for (int milestoneId : milestoneIds) {
				TmMilestone m = TmMilestoneDAO.loadByMilestoneId(milestoneId);
				if (m.getStatus() >= kickoffStatusId) { // already kicked off
					continue;
				}
				MilestoneTaskPool pool = new MilestoneTaskPool(milestoneId, hash);
				pool.advanceStatus(true);
			}
		} catch (Exception e) {
			ErrorLogger.logError(e);
			throw new InternalServerErrorException(e);
		} finally {
			RefreshController.getInstance().removeHash(hash.getClientId());
		}
	}

	/**
	 * True when the task exists and its milestone belongs to the given project.
	 */
	private boolean isTaskInProject(int taskId, int projectId) throws PersistentException {
		TmTaskCriteria criteria = new TmTaskCriteria();
		criteria.taskId.eq(taskId);
		criteria.createMilestoneCriteria().twProjectId.eq(projectId);
		return criteria.listTmTask().length > 0;
	}

	/**
	 * Registers a server-side refresh hash for the user with no time zone and copies its client id
	 * and hashes into a client hash. Each caller in this class passes the result to the services
	 * and removes the registration by client id in a finally block.
	 */
	private ClientRefreshHash createClientRefreshHash(int userInfoId) {
		ServerRefreshHash serHash = RefreshController.getInstance().createHash(userInfoId, (TimeZone) null);
		ClientRefreshHash clientHash = new ClientRefreshHash();
		clientHash.setUserInfoId(userInfoId);
		clientHash.setClientId(serHash.getClientId());
		clientHash.setProjectsHash(serHash.getProjectsHash());
		clientHash.setTagsHash(serHash.getTagsHash());
		new RefreshDataBuilder().copyHashes(serHash, clientHash);
		return clientHash;
	}

	/**
	 * Writes each attachment's bytes to a new file with a random UUID name in the user's upload
	 * area, then adds all of them to the stage in one call. The names, types and paths arrays are
	 * parallel by index; the MIME type is guessed from the file name by the servlet container and
	 * is null when it is unknown.
	 */
	private void saveAttachments(TaskService service, int currentUserId, int stageId, TmTaskAttachmentDTO[] attachments,
			ServletContext servletContext) throws FileNotFoundException, IOException, Exception {
		String[] names = new String[attachments.length];
		String[] types = new String[attachments.length];
		String[] paths = new String[attachments.length];
		for (int i = 0; i < attachments.length; i++) {
			TmTaskAttachmentDTO attachment = attachments[i];
			names[i] = attachment.getName();
			types[i] = servletContext.getMimeType(attachment.getName());
			File file = MemberTaskService.getUploadFile(currentUserId, UUID.randomUUID().toString());
			// Creates the upload directory on first use so opening the stream does not fail.
			file.getParentFile().mkdirs();
			FileOutputStream fos = new FileOutputStream(file);
			try {
				fos.write(attachment.getContent());
			} finally {
				// Closed in finally so a failed write does not leave the file handle open.
				fos.close();
			}
			// Only the bare file name is passed on, together with twProjectId.
			paths[i] = file.getName();
		}
		service.addAttachments(Integer.valueOf(stageId), names, types, paths, twProjectId, null, null, null, null, null, null, null);
	}

	/**
	 * Looks up the session by header token or servlet session id and returns its access-level
	 * value, which every caller uses as the current user info id. A missing or inactive session
	 * gives 401.
	 */
	private int getCurrentUserId() {
		String sessionKey = sessionToken == null ? SessionUtil.getSessionId(request.getSession()) : sessionToken;
		UserSession session = ServerCommFacade.getInstance().findSessionById(sessionKey);
		if (session != null && ServerCommFacade.getInstance().isSessionActive(session)) {
			return session.getAccessLevel();
		} else {
			throw new WebApplicationException(Status.UNAUTHORIZED);
		}
	}

	/**
	 * Takes the member ids from the DTO's members in order and returns the id of the group the
	 * service creates; no refresh hash is involved.
	 */
	@POST
	@Path("/{twProjectId}/stakeholdergroup")
	@Consumes(value = {MediaType.APPLICATION_JSON})
	@Produces(value = {MediaType.APPLICATION_JSON})
	public int createStakeholderGroup(TmStakeholderGroupDTO stakeholderGroupDto) throws PersistentException {
		getCurrentUserId();
		int projectId = getIxrevanProjectId();
		int[] memberIds = new int[stakeholderGroupDto.getMembers().length];
		for (int i = 0; i < memberIds.length; i++) {
			memberIds[i] = stakeholderGroupDto.getMembers()[i].getUserInfoId();
		}
		ProjectTaskService service = new ProjectTaskService(projectId, null);
		return service.createStakeholderGroup(stakeholderGroupDto.getName(), memberIds);
	}

	/**
	 * Uses getProjectId, so it also accepts a branch TW id and works when the Ixrevan flag is off.
	 * Returns the project's members plus every stakeholder group with its own member list, each
	 * member reduced to id, name and email.
	 */
	@GET
	@Path("/{twProjectId}/members")
	@Produces(value = {MediaType.APPLICATION_JSON})
	public TmListMemberResultDTO listMembers() throws PersistentException {
		getCurrentUserId();
		int projectId = getProjectId();
		ProjectTaskService service = new ProjectTaskService(projectId, null);
		List<VPUserInfo> members = service.listUsers(true, null, null, false);
		List<TmMemberBasicDTO> array = new ArrayList<>();
		for (VPUserInfo member : members) {
			TmMemberBasicDTO dto = new TmMemberBasicDTO(member.getUserInfoId(), member.getName(), member
					.getEmail());
			array.add(dto);
		}
		List<TmStakeholderGroupDTO> array2 = new ArrayList<>();
		for (TWStakeholderGroup twStakeholderGroup : service.getStakeholderGroups()) {
			TmStakeholderGroupDTO stakeholderGroupDto = new TmStakeholderGroupDTO();
			stakeholderGroupDto.setStakeholderGroupId(twStakeholderGroup.getGroupId());
			stakeholderGroupDto.setName(twStakeholderGroup.getName());
			List<TmMemberBasicDTO> array3 = new ArrayList<>();
			for (VPUserInfo member : service.getGroupMembers(twStakeholderGroup)) {
				TmMemberBasicDTO dto = new TmMemberBasicDTO(member.getUserInfoId(), member.getName(), member
						.getEmail());
				array3.add(dto);
			}
			stakeholderGroupDto.setMembers(array3.toArray(new TmMemberBasicDTO[array3.size()]));
			array2.add(stakeholderGroupDto);
		}
		TmListMemberResultDTO result = new TmListMemberResultDTO();
		result.setMembers(array.toArray(new TmMemberBasicDTO[array.size()]));
		result.setStakeholderGroups(array2.toArray(new TmStakeholderGroupDTO[array2.size()]));
		return result;
	}

	/**
	 * Creates a milestone from the DTO's name and description and returns its id. Project lookup
	 * errors are thrown outside the inner try and reach the caller unchanged; any other failure,
	 * including the null-result check, is logged and rethrown as 500.
	 */
	@POST
	@Path("/{twProjectId}/taskpools")
	@Consumes(value = {MediaType.APPLICATION_JSON})
	@Produces(value = {MediaType.APPLICATION_JSON})
	public int createTaskPool(TmTaskPoolDTO taskpool) throws PersistentException {
		ClientRefreshHash hash = createClientRefreshHash(getCurrentUserId());
		int taskpoolId;
		try {
			int projectId = getIxrevanProjectId();
			try {
				ProjectTaskService service = new ProjectTaskService(projectId, hash);
				RequestResult result = service.createMilestone(taskpool.getName(), taskpool
						.getDescription());
				if (result.getValue() == null) {
					throw new InternalServerErrorException("Create task pool failed.");
				}
				taskpoolId = ((MilestoneLookupDTO) result.getValue()).getId();
			} catch (Exception e) {
				ErrorLogger.logError(e);
				throw new InternalServerErrorException(e);
			}
		} finally {
			RefreshController.getInstance().removeHash(hash.getClientId());
		}
		return taskpoolId;
	}

	/**
	 * Runs the same steps as createTaskPool and returns the new milestone id.
	 */
	private int createTaskPoolId(TmTaskPoolDTO taskpool) throws PersistentException {
		ClientRefreshHash hash = createClientRefreshHash(getCurrentUserId());
		int taskpoolId;
		try {
			int projectId = getIxrevanProjectId();
			try {
				ProjectTaskService service = new ProjectTaskService(projectId, hash);
				RequestResult result = service.createMilestone(taskpool.getName(), taskpool
						.getDescription());
				if (result.getValue() == null) {
					throw new InternalServerErrorException("Create task pool failed.");
				}
				taskpoolId = ((MilestoneLookupDTO) result.getValue()).getId();
			} catch (Exception e) {
				ErrorLogger.logError(e);
				throw new InternalServerErrorException(e);
			}
		} finally {
			RefreshController.getInstance().removeHash(hash.getClientId());
		}
		return taskpoolId;
	}

	/**
	 * Lists the project's milestones as task pools, leaving out the default milestone. The local
	 * variable named request hides the injected field only within this method.
	 */
	@GET
	@Path("/{twProjectId}/taskpools")
	@Produces(value = {MediaType.APPLICATION_JSON})
	public TmTaskPoolBasicDTO[] listTaskPools() throws PersistentException {
		getCurrentUserId();
		int projectId = getIxrevanProjectId();
		ProjectTaskService service = new ProjectTaskService(projectId, null);
		RequestResult request = service.listMilestones(false);
		MilestoneLookupDTO[] mainList = (MilestoneLookupDTO[]) request.getValue();
		ArrayList<TmTaskPoolBasicDTO> result = new ArrayList<>();
		for (MilestoneLookupDTO line : mainList) {
			if (line.isDefault()) {
				continue;
			}
			TmTaskPoolBasicDTO taskPool = new TmTaskPoolBasicDTO(line.getId(), line.getName(), line.getType());
			result.add(taskPool);
		}
		return result.toArray(new TmTaskPoolBasicDTO[result.size()]);
	}

	/**
	 * Needs a configured mail host, else 400. It loads the current user, runs InviteMembersTask
	 * with a 30-second limit, and builds the response from the users the task leaves in
	 * outcomingUsers.
	 */
	@POST
	@Path("/{twProjectId}/members/invite")
	@Consumes(value = {MediaType.APPLICATION_JSON})
	@Produces(value = {MediaType.APPLICATION_JSON})
	public TmMemberBasicDTO[] inviteMembers(@Context HttpServletRequest servletRequest, TmInviteMemberDTO member)
			throws Throwable {
		int currentUserId = getCurrentUserId();
		String mailHost = VPServerManager.getServer().getMailHost();
		if (mailHost == null || mailHost.trim().length() == 0) {
			throw new BadRequestException("Mail server not configured.");
		}
		final LicenseLimits limits = LicenseLimits.defaultLimits();
		VPUserCriteria userCriteria = new VPUserCriteria();
		VPUserInfoCriteria infoCriteria = userCriteria.createInfoCriteria();
		infoCriteria.userInfoId.eq(currentUserId);
		final VPUser currentUser = userCriteria.uniqueVPUser();
		final List<VPUser> outcomingUsers = new ArrayList<>();
		// 30 seconds timeout
		TaskResult result = new InviteMembersTask(this, 30 * 1000L, currentUser, servletRequest, member,
				limits, outcomingUsers).start();
		// A task error is rethrown before the finished check, so a failure is reported as itself
		// and not as a timeout.
		if (result.getError() != null) {
			throw result.getError();
		}
		if (!result.isFinished()) {
			throw new Exception("Sending email timeout");
		}
		TmMemberBasicDTO[] out = new TmMemberBasicDTO[outcomingUsers.size()];
		for (int i = 0; i < out.length; i++) {
			VPUserInfo info = outcomingUsers.get(i).getInfo();
			out[i] = new TmMemberBasicDTO(info.getUserInfoId(), info.getName(), info.getEmail());
		}
		return out;
	}

	/**
	 * Splits "name <email>" into display name and email, returned in that order. "ab <cd>" gives
	 * "ab " (space kept) and "cd"; "ab <cd" takes the email to the end of the string; without '<'
	 * the whole string is used for both.
	 */
	protected String[] parseMemberStr(String memberStr) {
		String email = null;
		String displayName = null;
		int emailStart = memberStr.indexOf('<');
		if (emailStart >= 0) {
			int emailEnd = memberStr.indexOf('>', emailStart + 1);
			if (emailEnd < 0) {
				emailEnd = memberStr.length();
			}
			displayName = memberStr.substring(0, emailStart);
			email = memberStr.substring(emailStart + 1, emailEnd);
		} else {
			email = memberStr;
			displayName = memberStr;
		}
		return new String[] {displayName,email};
	}

	/**
	 * Takes the pool ids as a POST body and returns only top-level tasks in those non-default
	 * pools of this project, sorted by milestone id and then list index. Unless noMetaModel is
	 * true, tasks without a diagram id are left out.
	 */
	@POST
	@Path("/{twProjectId}/tasks")
	@Produces(value = {MediaType.APPLICATION_JSON})
	public TmPertTaskDTO[] listTasksInTaskPools(int[] taskpoolIds, @QueryParam("noMetaModel") boolean noMetaModel)
			throws PersistentException {
		getCurrentUserId();
		int projectId = getIxrevanProjectId();
		TmTaskCriteria criteria = new TmTaskCriteria();
		if (!noMetaModel) {
			criteria.vpPertTaskId.isNotNull();
		}
		criteria.parentTaskId.isNull();
		criteria.milestoneId.order(true);
		criteria.milestoneListIndex.order(true);
		TmMilestoneCriteria milestoneCriteria = criteria.createMilestoneCriteria();
		milestoneCriteria.twProjectId.eq(projectId);
		milestoneCriteria.milestoneId.in(taskpoolIds);
		milestoneCriteria.defaultMilestone.eq(false);
		TmTask[] tasks = criteria.listTmTask();
		return toPertTaskDtos(tasks);
	}

	/**
	 * Converts tasks to diagram DTOs. The subject is HTML-escaped but the description is not.
	 * Dependency task ids include every target, while diagram ids include only targets that have
	 * one, so the two arrays can differ in length.
	 */
	private TmPertTaskDTO[] toPertTaskDtos(TmTask[] tasks) {
		List<TmPertTaskDTO> pertTasks = new ArrayList<>();
		for (TmTask task : tasks) {
			TmPertTaskDTO pertTask = new TmPertTaskDTO();
			pertTask.setTaskId(task.getTaskId());
			String subject = task.getActiveStage().getSubject();
			pertTask.setSubject(subject == null ? null : HtmlEscaper.escape(subject));
			pertTask.setDescription(task.getActiveStage().getDescription());
			pertTask.setStartDate(task.getStart());
			pertTask.setEndDate(task.getActiveStage().getDueDate());
			pertTask.setTaskPoolId(task.getMilestone().getMilestoneId());
			pertTask.setVpPertDiagramId(task.getVpPertDiagramId());
			pertTask.setVpPertTaskId(task.getVpPertTaskId());
			TmDependOnTaskSetCollection dependCollection = task.dependOnTasks;
			if (dependCollection != null && dependCollection.size() > 0) {
				TmDependOnTask[] dependencies = dependCollection.toArray();
				List<Integer> taskIds = new ArrayList<>();
				List<String> vpPertTaskIds = new ArrayList<>();
				for (int i = 0; i < dependencies.length; i++) {
					taskIds.add(dependencies[i].getTask().getTaskId());
					String vpPertTaskId = dependencies[i].getTask().getVpPertTaskId();
					if (vpPertTaskId != null) {
						vpPertTaskIds.add(vpPertTaskId);
					}
				}
				int[] array = new int[taskIds.size()];
				for (int i = 0; i < array.length; i++) {
					array[i] = taskIds.get(i);
				}
				pertTask.setDependsOnTaskIds(array);
				pertTask.setDependsOnVpPertTaskIds(vpPertTaskIds.toArray(new String[vpPertTaskIds.size()]));
			}
			if (task.roles != null && task.roles.size() > 0) {
				TmTaskRole[] roles = task.roles.toArray();
				if (roles != null && roles.length > 0) {
					TmTaskRoleDTO[] roleDtos = new TmTaskRoleDTO[roles.length];
					for (int i = 0; i < roleDtos.length; i++) {
						roleDtos[i] = new TmTaskRoleDTO();
						roleDtos[i].setRole(roles[i].getRoleType());
						// An unassigned role is reported with user id -1 and an empty name.
						roleDtos[i].setUserInfoId(roles[i].getAssignTo() == null ? -1 : roles[i]
								.getAssignTo().getUserInfoId());
						roleDtos[i].setMemberName(roles[i].getAssignTo() == null ? "" : roles[i]
								.getAssignTo().getName());
					}
					pertTask.setRoles(roleDtos);
				}
			} else if (task.getAssignee() != null) { // no roles, fall back to the assignee
				TmTaskRoleDTO[] roleDtos = new TmTaskRoleDTO[1];
				roleDtos[0] = new TmTaskRoleDTO();
				roleDtos[0].setRole((short) 1);
				roleDtos[0].setUserInfoId(task.getAssignee().getUserInfoId());
				roleDtos[0].setMemberName(task.getAssignee().getName());
				pertTask.setRoles(roleDtos);
			}

			// attachments
			TmAttachment[] attachments = task.getActiveStage().attachments.toArray();
			if (attachments != null && attachments.length > 0) {
				List<TmTaskAttachmentDTO> attachmentList = new ArrayList<>();
				for (TmAttachment attachment : attachments) {
					// Deleted attachments are skipped, and only name, size and MD5 are sent, never
					// the content; if all are deleted an empty array is set.
					if (attachment.getDeleted()) {
						continue;
					}
					TmTaskAttachmentDTO dto = new TmTaskAttachmentDTO();
					dto.setName(attachment.getName());
					dto.setSize(attachment.getSize());
					dto.setMd5(attachment.getMd5());
					attachmentList.add(dto);
				}
				pertTask.setAttachments(attachmentList.toArray(new TmTaskAttachmentDTO[attachmentList.size()]));
			}

			pertTasks.add(pertTask);
		}
		return pertTasks.toArray(new TmPertTaskDTO[pertTasks.size()]);
	}

	/**
	 * Returns the direct children of the tasks in this project whose diagram id matches, ordered
	 * by list index. The parent ids come from a subquery, so if several tasks share that diagram
	 * id the children of all of them are returned.
	 */
	@GET
	@Path("/{twProjectId}/task/{vpPertTaskId}/subtasks")
	@Produces(value = {MediaType.APPLICATION_JSON})
	public TmPertTaskDTO[] listSubTasks(@PathParam("vpPertTaskId") String vpPertTaskId, @QueryParam("noMetaModel") boolean noMetaModel)
			throws PersistentException {
		getCurrentUserId();
		int projectId = getIxrevanProjectId();
		TmTaskDetachedCriteria parentTaskIdCriteria = new TmTaskDetachedCriteria();
		parentTaskIdCriteria.vpPertTaskId.eq(vpPertTaskId);
		TmMilestoneDetachedCriteria milestoneCriteria = parentTaskIdCriteria.createMilestoneCriteria();
		milestoneCriteria.twProjectId.eq(projectId);
		parentTaskIdCriteria.setProjection(org.hibernate.criterion.Projections.property("taskId"));
		TmTaskCriteria criteria = new TmTaskCriteria();
		if (!noMetaModel) {
			criteria.vpPertTaskId.isNotNull();
		}
		criteria.parentTaskId.eq(parentTaskIdCriteria);
		criteria.milestoneListIndex.order(true);
		TmTask[] tasks = criteria.listTmTask();
		return toPertTaskDtos(tasks);
	}

	/**
	 * Links existing tasks to diagram elements by numeric task id in one transaction. A later
	 * entry with the same task id replaces an earlier one, and ids outside this project are
	 * ignored.
	 */
	@PUT
	@Path("/{twProjectId}/taskId")
	@Consumes(value = {MediaType.APPLICATION_JSON})
	public void mapTasksId(TmPertTaskIdDTO[] pertTaskIds) throws PersistentException {
		getCurrentUserId();
		int projectId = getIxrevanProjectId();
		Map<Integer, TmPertTaskIdDTO> map = new HashMap<>();
		for (TmPertTaskIdDTO pertTaskId : pertTaskIds) {
			map.put(pertTaskId.getTaskId(), pertTaskId);
		}
		PersistentTransaction t = null;
		try {
			t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			TmTaskCriteria parentTaskIdCriteria = new TmTaskCriteria();
			parentTaskIdCriteria.taskId.in(map.keySet().toArray(new Integer[map.size()]));
			parentTaskIdCriteria.createMilestoneCriteria().twProjectId.eq(projectId);
			for (TmTask task : parentTaskIdCriteria.listTmTask()) {
				TmPertTaskIdDTO pertTaskId = map.get(task.getTaskId());
				task.setVpPertTaskId(pertTaskId.getVpPertTaskId());
				task.setVpPertDiagramId(pertTaskId.getVpPertDiagramId());
				TmTaskDAO.save(task);
			}
			t.commit();
		} catch (PersistentException e) {
			if (t != null) {
				t.rollback();
			}
			throw e;
		}
	}

	/**
	 * Clears the diagram links of this project's tasks with the given diagram ids in one
	 * transaction. Afterwards those tasks no longer match their diagram elements, so task listings
	 * without noMetaModel leave them out.
	 */
	@PUT
	@Path("/{twProjectId}/repeat")
	@Consumes(value = {MediaType.APPLICATION_JSON})
	public void repeatTasks(String[] vpPertTaskIds) throws PersistentException {
		getCurrentUserId();
		int projectId = getIxrevanProjectId();
		PersistentTransaction t = null;
		try {
			t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			TmTaskCriteria criteria = new TmTaskCriteria();
			criteria.vpPertTaskId.in(vpPertTaskIds);
			criteria.createMilestoneCriteria().twProjectId.eq(projectId);
			for (TmTask task : criteria.listTmTask()) {
				task.setVpPertTaskId(null);
				task.setVpPertDiagramId(null);
				TmTaskDAO.save(task);
			}
			t.commit();
		} catch (PersistentException e) {
			if (t != null) {
				t.rollback();
			}
			throw e;
		}
	}

}
