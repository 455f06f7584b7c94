/*
 * Typed wrapper over ORMSet holding the TWFileRevision objects of one owner, casting results to
 * TWFileRevision and handing each element's own ORM adapter to the base set when adding or
 * removing. The first constructor passes its message index and true to ORMSet, the second passes
 * -1 and false.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;

import org.orm.PersistentException;
import org.orm.PersistentManager;
import org.orm.util.ORMAdapter;
import org.orm.util.ORMSet;

public class TWFileRevisionSetCollection extends ORMSet {
	public TWFileRevisionSetCollection(Object owner, ORMAdapter adapter,
			int propertyId, int msgIndex, int sortIndex) {
		super(owner, adapter, propertyId, msgIndex, true, sortIndex);
	}

	public TWFileRevisionSetCollection(Object owner, ORMAdapter adapter,
			int propertyId, int sortIndex) {
		super(owner, adapter, propertyId, -1, false, sortIndex);
	}

	public Iterator getIterator() {
		return super.getIterator(_ownerAdapter);
	}

	public void add(TWFileRevision twFileRevision) {
		if (twFileRevision != null) {
			super.add(twFileRevision, twFileRevision._ormAdapter);
		}
	}

	/**
	 * Unlike add, a null argument is not checked and fails with NullPointerException when its
	 * _ormAdapter is read.
	 */
	public void remove(TWFileRevision twFileRevision) {
		super.remove(twFileRevision, twFileRevision._ormAdapter);
	}

	public boolean contains(TWFileRevision twFileRevision) {
		return super.contains(twFileRevision);
	}

	public TWFileRevision[] toArray() {
		return (TWFileRevision[]) super.toArray(new TWFileRevision[size()]);
	}

	/**
	 * Sorts ascending by default.
	 */
	public TWFileRevision[] toArray(String strQuery) {
		return toArray(strQuery, true);
	}

	public TWFileRevision[] toArray(String strQuery, boolean asc) {
		return (TWFileRevision[]) super.toArray(new TWFileRevision[size()],
				strQuery, asc);
	}

	protected PersistentManager getPersistentManager()
			throws PersistentException {
		return VPServerDesignPersistentManager.instance();
	}
}
