package app.task;

import java.util.HashMap;
import java.util.Map;

import org.orm.PersistentException;

import com.vp.vpserver.client.model.task.ProjectPermissionDTO;

import v.AppLog.ErrorLogger;

/**
 * The task manager's per-member service.
 */
public class MemberTaskService {

	/**
	 * What the member may do in each project taking part in: update it, and post task comments.
	 * Null when the permissions cannot be read.
	 */
	public static Map<Integer, ProjectPermissionDTO> loadProjectPermissions(int userInfoId) {
		try {
			Map<Integer, PermissionSet> access = ProjectAccess.getAccessByProjectId(ProjectAccess.scopesOf(
					ProjectPermission.just_participant, ProjectPermission.updateProject, ProjectPermission.allowPostTaskComment), userInfoId);
			Map<Integer, ProjectPermissionDTO> permissions = new HashMap<Integer, ProjectPermissionDTO>();
			for (Map.Entry<Integer, PermissionSet> entry : access.entrySet()) {
				ProjectPermissionDTO permission = new ProjectPermissionDTO();
				permission.setUpdate(entry.getValue().isAllowed(ProjectPermission.updateProject));
				permission.setPostComment(entry.getValue().isAllowed(ProjectPermission.allowPostTaskComment));
				permissions.put(entry.getKey(), permission);
			}
			return permissions;
		} catch (PersistentException e) {
			ErrorLogger.log(e);
			return null;
		}
	}
}
