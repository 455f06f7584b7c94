/*
 * One unit of work run against a resolved UserSession; execute may throw any Throwable.
 */
package app.selritia;

import app.servercomm.UserSession;

public interface RequestAction<T> {
	T execute(UserSession session) throws Throwable;
}
