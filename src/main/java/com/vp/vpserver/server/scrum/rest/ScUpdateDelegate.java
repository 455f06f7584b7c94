/*
 * Callback pair applied to one entity: perform may throw PersistentException, postCommit cannot.
 */
package com.vp.vpserver.server.scrum.rest;

import org.orm.PersistentException;

public interface ScUpdateDelegate<T> {
	void perform(T object) throws PersistentException;
	void postCommit(T object);
}
