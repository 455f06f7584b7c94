/*
 * Resolves a user story id to a UserStoryItem by querying non-deleted stories with that id and
 * converting the single match. It returns null when no story matches, and also when the query
 * fails, after logging the failure.
 */
package app.org;

import com.vp.vpserver.server.model.UxUserStory;
import com.vp.vpserver.server.model.UxUserStoryCriteria;
import com.vp.vpserver.server.uexceler.rest.UserStoryResource;

import org.orm.PersistentException;

import app.export.UexcelerExporter;
import core.document.UserStoryResolver;
import v.AppLog.ErrorLogger;
import core.model.UserStoryItem;

final class UserStoryLookup implements UserStoryResolver {
	public UserStoryItem findUserStory(Integer id) {
		try {
			final UxUserStoryCriteria c = UserStoryResource.createNonDeletedUserStoryCriteria();
			c.userStoryId.eq(id);
			final UxUserStory story = c.uniqueUxUserStory();
			if (story == null) {
				return null;
			}
			return UexcelerExporter.toUserStoryRow(story);
		}
		catch (PersistentException ex) {
			ErrorLogger.logException(ex);
		}
		return null;
	}
}
