/*
 * Typed TmFollower view over the ORM library's ORMSet, tied to an owning object through its
 * adapter and backed by the VPServerDesignPersistentManager singleton. Its methods cast to
 * TmFollower or forward to the untyped ORMSet operations.
 */
package com.vp.vpserver.server.model;

import org.orm.PersistentException;
import org.orm.util.ORMAdapter;
import org.orm.util.ORMSet;

public class TmFollowerSetCollection extends ORMSet {
	public TmFollowerSetCollection(Object owner, ORMAdapter ownerAdapter,
			int role, int arity, int propertyNumber) {
		super(owner, ownerAdapter, role, arity, true, propertyNumber);
	}

	public TmFollowerSetCollection(Object owner, ORMAdapter ownerAdapter,
			int role, int propertyNumber) {
		super(owner, ownerAdapter, role, -1, false, propertyNumber);
	}

	public java.util.Iterator getIterator() {
		return super.getIterator(_ownerAdapter);
	}

	/**
	 * Null followers are silently ignored here, while remove passes its argument through without a
	 * null check.
	 */
	public void add(com.vp.vpserver.server.model.TmFollower aTmFollower) {
		if (aTmFollower != null) {
			super.add(aTmFollower, null);
		}
	}

	public void remove(com.vp.vpserver.server.model.TmFollower aTmFollower) {
		super.remove(aTmFollower, null);
	}

	public boolean contains(com.vp.vpserver.server.model.TmFollower aTmFollower) {
		return super.contains(aTmFollower);
	}

	/**
	 * Presizing with size() yields a typed array holding exactly the set's members.
	 */
	public com.vp.vpserver.server.model.TmFollower[] toArray() {
		return (com.vp.vpserver.server.model.TmFollower[]) super
				.toArray(new com.vp.vpserver.server.model.TmFollower[size()]);
	}

	/**
	 * Defaults to ascending order, so toArray("Id") is the same as toArray("Id", true).
	 */
	public com.vp.vpserver.server.model.TmFollower[] toArray(
			String orderByProperty) {
		return toArray(orderByProperty, true);
	}

	public com.vp.vpserver.server.model.TmFollower[] toArray(
			String orderByProperty, boolean asc) {
		return (com.vp.vpserver.server.model.TmFollower[]) super
				.toArray(
						new com.vp.vpserver.server.model.TmFollower[size()],
						orderByProperty, asc);
	}

	protected org.orm.PersistentManager getPersistentManager()
			throws PersistentException {
		return VPServerDesignPersistentManager.instance();
	}

}
