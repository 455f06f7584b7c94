package core.document;

import core.model.UserStoryItem;

/**
 * How a project document finds the user stories its elements refer to by id (set on the document
 * through setUserStoryResolver); null when no such user story exists.
 */
public interface UserStoryResolver {
	UserStoryItem findUserStory(Integer id);
}
