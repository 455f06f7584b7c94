/*
 * Typed set of TWProjectWatcher objects held by an owning entity, which hands storage and relation
 * bookkeeping to the ORM set base class along with the owner's adapter and relation ids. The
 * five-argument constructor passes its second relation id and true to the base, while the
 * four-argument one passes -1 and false. The other members only narrow the element type and cast
 * results.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;

import org.orm.PersistentException;
import org.orm.PersistentManager;
import org.orm.util.ORMAdapter;
import org.orm.util.ORMSet;

@SuppressWarnings("serial")
public class TWProjectWatcherSetCollection extends ORMSet {
	public TWProjectWatcherSetCollection(Object ownerObject, ORMAdapter adapter, int relationId, int myRelationId, int ormOption) {
		super(ownerObject, adapter, relationId, myRelationId, true, ormOption);
	}
	
	public TWProjectWatcherSetCollection(Object ownerObject, ORMAdapter adapter, int relationId, int ormOption) {
		super(ownerObject, adapter, relationId, -1, false, ormOption);
	}
	
	/**
	 * Returns an iterator on this collection.
	 */
	public java.util.Iterator getIterator() {
		return super.getIterator(_ownerAdapter);
	}
	
	public void add(TWProjectWatcher element) {
		if (element != null) {
			super.add(element, element._ormAdapter);
		}
	}
	
	public void remove(TWProjectWatcher element) {
		// Unlike add, this has no null check: a null element throws NullPointerException when its
		// _ormAdapter is read.
		super.remove(element, element._ormAdapter);
	}
	
	public boolean contains(TWProjectWatcher element) {
		return super.contains(element);
	}
	
	public TWProjectWatcher[] toArray() {
		// The array is presized to size() so the base call fills it rather than allocating
		// another.
		return (TWProjectWatcher[]) super.toArray(new TWProjectWatcher[size()]);
	}
	
	public TWProjectWatcher[] toArray(String orderBy) {
		return toArray(orderBy, true);
	}
	
	public TWProjectWatcher[] toArray(String orderBy, boolean ascend) {
		return (TWProjectWatcher[]) super.toArray(new TWProjectWatcher[size()], orderBy, ascend);
	}
	
	/**
	 * Returns the PersistentManager instance used by this collection.
	 */
	protected PersistentManager getPersistentManager() throws PersistentException {
		return VPServerDesignPersistentManager.instance();
	}
}
