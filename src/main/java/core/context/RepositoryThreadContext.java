package core.context;

import core.resolve.ProjectReference;

/**
 * Finds, for the current thread, the project files that a loaded project refers to.
 */
public interface RepositoryThreadContext {

	/** The path of the referenced project's file; null if it cannot be had. */
	String resolveProjectPath(ProjectReference projectRef);

	/** The referenced project's file is no longer needed. */
	void releaseProjectPath(ProjectReference projectRef);
}
