package core.context;

import app.org.RequestContextHolder;
import common.context.RequestContextListener;

/**
 * The process-wide keeper of each thread's repository context: the start installs one, and
 * work on a project sets the context for its thread and restores the previous one afterwards.
 */
public class ContextHolder {

	private static volatile RequestContextListener holder = new RequestContextHolder();

	public static void set(RequestContextListener listener) {
		holder = listener;
	}

	/** The current thread's repository context; null removes it. */
	public static void set(RepositoryThreadContext context) {
		holder.setContext(context);
	}

	public static RepositoryThreadContext get() {
		return holder.getContext();
	}

	public static void setContext(RepositoryThreadContext context) {
		set(context);
	}

	public static RepositoryThreadContext getContext() {
		return get();
	}
}
