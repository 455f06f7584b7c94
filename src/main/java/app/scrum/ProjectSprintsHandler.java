package app.scrum;

import org.orm.PersistentException;

import com.vp.vpserver.server.model.UxSprint;
import com.vp.vpserver.server.model.UxSprintCriteria;
import com.vp.vpserver.server.scrum.rest.ScSprintResource;
import com.vp.vpserver.shared.scrum.ScSprintDTO;

import app.handler2.JsonRequestHandler;
import app.servercomm.UserSession;
import v.AppLog.ErrorLogger;

/**
 * Lists the sprints of the project whose TW id the request body holds (the ones a sprint sync
 * picks from, see SprintSyncHandler), in the order the scrum board lists them: by status, latest
 * status first, then by finish date; null on failure.
 */
public class ProjectSprintsHandler extends JsonRequestHandler<String, ScSprintDTO[]> {

	public ProjectSprintsHandler() {
		super(String.class);
	}

	@Override
	protected ScSprintDTO[] handle(UserSession session, String projectTwId) {
		try {
			UxSprintCriteria criteria = new UxSprintCriteria();
			criteria.twProjectId.eq(projectTwId);
			criteria.status.order(false);
			criteria.finishDate.order(true);
			UxSprint[] sprints = criteria.listUxSprint();
			ScSprintDTO[] result = new ScSprintDTO[sprints.length];
			for (int i = 0; i < sprints.length; i++) {
				result[i] = ScSprintResource.toDto(sprints[i]);
			}
			return result;
		} catch (PersistentException e) {
			ErrorLogger.logException(e);
			return null;
		}
	}
}
