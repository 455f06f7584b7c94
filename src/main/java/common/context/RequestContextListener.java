package common.context;

import core.context.RepositoryThreadContext;

/**
 * Keeps the repository context (and a skip-check flag) of each thread.
 */
public interface RequestContextListener {

	void setContext(RepositoryThreadContext context);

	RepositoryThreadContext getContext();

	boolean isSkipCheck();

	void setSkipCheck(boolean flag);
}
