/*
 * Handles a JSON sprint-sync request. It loads the project by its tw id, then passes the session's
 * access level with the sprint id, name, milestone id and task ids to the sprint resource's sync
 * routine. The map that routine returns is wrapped in the response.
 */
package app.handler2;

import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.scrum.rest.ScSprintResource;

import java.util.Map;

import app.servercomm.UserSession;
import v.AppLog.ErrorLogger;
import core.sprint.SprintSyncRequest;
import core.sprint.SprintSyncResponse;

public class SprintSyncHandler extends JsonRequestHandler<SprintSyncRequest, SprintSyncResponse> {
	public SprintSyncHandler() {
		super(SprintSyncRequest.class);
	}
	
	@Override
	protected SprintSyncResponse handle(UserSession session, SprintSyncRequest o) {
		String projectTwId = o.getProjectId();
		try {
			TWProject twProject = TWProjectDAO.loadByTwId(projectTwId);
			// An unknown project id gives a response with no result map and an error text instead
			// of throwing. Any exception from loading or syncing is logged, and its toString
			// becomes the error text.
			if(twProject == null)
				return new SprintSyncResponse(null, "Project not found");
			Map mapResult = ScSprintResource.synchronizeSprintToIxrevan(session.getAccessLevel(), 
					twProject, o.getSprintId(), o.getSprintName(), o.getMilestoneId(), o.getTaskIds());
			
			return new SprintSyncResponse(mapResult, null);
		} catch (Exception e) {
			ErrorLogger.log(e);
			return new SprintSyncResponse(null, e.toString());
		}
	}
}
