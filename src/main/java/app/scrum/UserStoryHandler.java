/*
 * Returns the project's stories converted by ScUserStoryResource.toDto, ordered by Id ascending
 * rather than by status as the sprints are.
 */
package app.scrum;

import org.orm.PersistentException;

import com.vp.vpserver.server.model.UxUserStory;
import com.vp.vpserver.server.model.UxUserStoryCriteria;
import com.vp.vpserver.server.scrum.rest.ScUserStoryResource;
import com.vp.vpserver.shared.scrum.ScUserStoryDTO;

import app.handler2.JsonRequestHandler;
import app.servercomm.UserSession;
import v.AppLog.ErrorLogger;

/**
 * Lists the user stories of the project whose TW id the request body holds, as ProjectSprintsHandler
 * lists its sprints; null on failure.
 */
public class UserStoryHandler extends JsonRequestHandler<String, ScUserStoryDTO[]> {

	public UserStoryHandler() {
		// String.class matches the String type argument that handle receives as projectTwId.
		super(String.class);
	}

	@Override
	protected ScUserStoryDTO[] handle(UserSession session, String projectTwId) {
		try {
			UxUserStoryCriteria criteria = new UxUserStoryCriteria();
			criteria.twProjectId.eq(projectTwId);
			criteria.Id.order(true);
			UxUserStory[] stories = criteria.listUxUserStory();
			// An empty query gives an empty array, not null; null means the query threw.
			ScUserStoryDTO[] result = new ScUserStoryDTO[stories.length];
			for (int i = 0; i < stories.length; i++) {
				result[i] = ScUserStoryResource.toDto(stories[i]);
			}
			return result;
		} catch (PersistentException e) {
			// Only PersistentException is caught; any other exception leaves handle.
			ErrorLogger.logException(e);
			return null;
		}
	}
}
