/*
 * Typed wrapper over ORMSet holding TWPublisherGroupViewer elements for one owning object, with
 * VPServerDesignPersistentManager as its persistence source. Adding or removing an element hands
 * that element's own _ormAdapter to the base set, which lets the base set reach the element's
 * this_setOwner with the owner and key.
 */
package com.vp.vpserver.server.model;

import org.orm.PersistentException;
import org.orm.PersistentManager;
import org.orm.util.ORMAdapter;

public class TWPublisherGroupViewerSetCollection extends org.orm.util.ORMSet {
	public TWPublisherGroupViewerSetCollection(Object ownerObject, ORMAdapter ownerAdapter, int key, int aRole, int size) {
		super(ownerObject, ownerAdapter, key, aRole, true, size);
	}

	public TWPublisherGroupViewerSetCollection(Object ownerObject, ORMAdapter ownerAdapter, int key, int size) {
		super(ownerObject, ownerAdapter, key, -1, false, size);
	}

	protected PersistentManager getPersistentManager() throws PersistentException {
		return VPServerDesignPersistentManager.instance();
	}

	public java.util.Iterator getIterator() {
		return super.getIterator(_ownerAdapter);
	}

	/**
	 * Null values are silently ignored; a non-null value's adapter goes to the base set so the
	 * element's owner reference can follow.
	 */
	public void add(TWPublisherGroupViewer value) {
		if (value != null) {
			super.add(value, value._ormAdapter);
		}
	}

	/**
	 * Unlike add, there is no null check: a null value throws NullPointerException when its
	 * adapter is read.
	 */
	public void remove(TWPublisherGroupViewer value) {
		super.remove(value, value._ormAdapter);
	}

	public boolean contains(TWPublisherGroupViewer value) {
		return super.contains(value);
	}

	public TWPublisherGroupViewer[] toArray() {
		return (TWPublisherGroupViewer[]) super.toArray(new TWPublisherGroupViewer[size()]);
	}

	public TWPublisherGroupViewer[] toArray(String orderBy) {
		// Defaults to ascending order.
		return toArray(orderBy, true);
	}

	public TWPublisherGroupViewer[] toArray(String orderBy, boolean asc) {
		return (TWPublisherGroupViewer[]) super.toArray(new TWPublisherGroupViewer[size()], orderBy, asc);
	}
}
