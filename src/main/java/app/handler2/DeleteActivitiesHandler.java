package app.handler2;

import javax.ws.rs.WebApplicationException;

import org.orm.PersistentException;

import com.vp.vpserver.server.admin.rest.AdJITResource;
import com.vp.vpserver.server.admin.rest.WorkItemDelegate;

import app.servercomm.UserSession;
import app.task.ProjectAccess;
import app.task.ProjectPermission;
import v.AppLog.ErrorLogger;

/**
 * Deletes the work items (activities) whose ids the request body lists, for a user who may manage
 * work items; true when they were deleted, false when none was found or the user may not.
 */
public class DeleteActivitiesHandler extends JsonRequestHandler<String[], Boolean> {

	public DeleteActivitiesHandler() {
		super(String[].class);
	}

	@Override
	protected Boolean handle(UserSession session, String[] activityIds) {
		try {
			if (activityIds == null || activityIds.length == 0
					|| !ProjectAccess.isAllowedForTwProject(ProjectPermission.manageJitWorkItems, session.getRole())) {
				return Boolean.FALSE;
			}
			AdJITResource.deleteActivityImpl(activityIds, WorkItemDelegate.create(null));
			return Boolean.TRUE;
		} catch (WebApplicationException e) {
			return Boolean.FALSE;
		} catch (PersistentException e) {
			ErrorLogger.logException(e);
			return Boolean.FALSE;
		}
	}
}
