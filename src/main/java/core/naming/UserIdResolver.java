package core.naming;

import core.archive.ArchiveElement;
import core.archive.DependencyIndex;
import core.model.ProjectEntry;

/**
 * The user id of a model element: the id people give it (e.g. "REQ001"), as opposed to its
 * internal id.
 */
public final class UserIdResolver {

	private UserIdResolver() {
	}

	/** The user id of the element of that id in the index; null when it has none or is not there. */
	public static String resolve(DependencyIndex index, String elementId) {
		ArchiveElement element = index.elements().findById(elementId);
		return element == null ? null : element.getUserId();
	}

	public static String resolve(ProjectEntry entry) {
		return resolveId(entry);
	}

	/** The entry's "userID" property. */
	public static String resolveId(ProjectEntry entry) {
		return entry.getModelPropertyAsString("userID");
	}
}
