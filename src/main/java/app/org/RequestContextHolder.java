/*
 * Keeps a repository context and a skip-check flag per thread. Passing null or false removes the
 * thread's entry instead of storing an empty value, and isSkipCheck reads as false when nothing is
 * set.
 */
package app.org;

import core.context.RepositoryThreadContext;
import common.context.RequestContextListener;

public class RequestContextHolder implements RequestContextListener {
	private ThreadLocal<RepositoryThreadContext> context = new ThreadLocal<>();
	private ThreadLocal<Boolean> skipCheck = new ThreadLocal<>();
	public RequestContextHolder() {
		
	}

	public void setContext(RepositoryThreadContext context) {
		if (context == null) {
			this.context.remove();
		} else {
			this.context.set(context);
		}
	}

	public RepositoryThreadContext getContext() {
		return this.context.get();
	}
	
	public boolean isSkipCheck() {
		Boolean b = this.skipCheck.get();
		return b != null && b.booleanValue();
	}
	
	public void setSkipCheck(boolean flag) {
		if(flag) {
			this.skipCheck.set(flag);
		} else {
			this.skipCheck.remove();
		}
	}
}
