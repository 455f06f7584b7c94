/*
 * Each check works out which task project a request touches and returns normally when the user may
 * act there, or throws ForbiddenException otherwise. Checks by task pool or attachment first load
 * that record to find its project, then fall through to the same membership test as checks given a
 * project id. Membership is a row count over ProjectAccess's per-user project query narrowed to
 * one project id.
 */
package app.task;

import javax.ws.rs.ForbiddenException;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.server.model.TmMilestone;
import com.vp.vpserver.server.model.TmMilestoneDAO;
import com.vp.vpserver.server.model.TmTaskStage;
import com.vp.vpserver.server.model.TmTaskStageCriteria;
import com.vp.vpserver.server.model.TWProjectCriteria;
import com.vp.vpserver.server.tasks.model.ServerRefreshHash;

import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.orm.PersistentException;

/**
 * The task manager's access rules, by task project (TWProject.projectId). Reading and working on
 * tasks needs membership in the project; changing its task pools needs the project's
 * UpdateProject permission; tags need the manageTaskTag permission. A refusal throws
 * ForbiddenException, which the RPC servlet returns as a TaskManagementException.
 */
public class PermissionChecks {

	static void requireProjectAccess(ClientRefreshHash hash, int projectId) throws PersistentException {
		requireMember(hash.getUserInfoId(), projectId);
	}

	static void requireTaskPoolAccess(ClientRefreshHash hash, int milestoneId) throws PersistentException {
		// A missing task pool is refused with ForbiddenException rather than a separate not-found
		// error, so a caller gets a refusal either way.
		TmMilestone milestone = TmMilestoneDAO.loadByMilestoneId(milestoneId);
		if (milestone == null)
			throw new ForbiddenException("Task pool #" + milestoneId + " not found");
		// Membership is tested on the project the stored pool belongs to, not on any project id
		// the client sends.
		requireMember(hash.getUserInfoId(), milestone.getTwProjectId());
	}

	static void requireCreateTask(ServerRefreshHash hash, int projectId) throws PersistentException {
		requireMember(hash.getUserInfoId(), projectId);
	}

	static void requireUpdateTask(ServerRefreshHash hash, int projectId) throws PersistentException {
		requireMember(hash.getUserInfoId(), projectId);
	}

	static void requireCreateTaskPool(ServerRefreshHash hash, int projectId) throws PersistentException {
		requireUpdateProject(hash.getUserInfoId(), projectId);
	}

	static void requireUpdateTaskPool(ServerRefreshHash hash, int projectId) throws PersistentException {
		requireUpdateProject(hash.getUserInfoId(), projectId);
	}

	static void requireDeleteTaskPool(ServerRefreshHash hash, int projectId) throws PersistentException {
		requireUpdateProject(hash.getUserInfoId(), projectId);
	}

	static void requireManageTags(ClientRefreshHash hash) throws PersistentException {
		// No project id is involved here: the permission is looked up for the user alone.
		if (!ProjectAccess.isAllowedForProject(ProjectPermission.manageTaskTag, hash.getUserInfoId()))
			throw new ForbiddenException("No permission to manage tags");
	}

	/** The attachment's task must lie in a project the user is a member of. */
	public static void requireAttachmentAccess(int userInfoId, int attachmentId) throws PersistentException {
		TmTaskStageCriteria criteria = new TmTaskStageCriteria();
		// Joins each stage to its attachments under the alias "a" so the next line can filter on
		// the attachment's Id.
		criteria.createAlias(TmTaskStage.PROP_ATTACHMENTS, "a");
		criteria.add(Restrictions.eq("a.Id", attachmentId));
		// Caps the query at one row before uniqueTmTaskStage reads it.
		criteria.setMaxResults(1);
		TmTaskStage stage = criteria.uniqueTmTaskStage();
		if (stage == null)
			throw new ForbiddenException("Attachment #" + attachmentId + " not found");
		// The project is reached by walking from the stage to its task, then the task's milestone,
		// then that milestone's project id.
		requireMember(userInfoId, stage.getTask().getMilestone().getTwProjectId());
	}

	private static void requireMember(int userInfoId, int projectId) throws PersistentException {
		TWProjectCriteria criteria = ProjectAccess.projectCriteriaByProjectId(userInfoId);
		criteria.projectId.eq(projectId);
		criteria.setProjection(Projections.rowCount());
		// A count of 0 means the project is not among the user's projects; any count of 1 or more
		// passes.
		if (((Number) criteria.uniqueResult()).intValue() == 0)
			throw new ForbiddenException("No access to project #" + projectId);
	}

	private static void requireUpdateProject(int userInfoId, int projectId) throws PersistentException {
		if (!ProjectAccess.isAllowedForProjectId(ProjectPermission.updateProject, userInfoId, ProjectRef.forProjectId(projectId)))
			throw new ForbiddenException("No permission to change the task pools of project #" + projectId);
	}
}
