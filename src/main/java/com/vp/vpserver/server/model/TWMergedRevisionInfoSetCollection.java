/*
 * Typed wrapper over the ORM library's ORMSet that holds the TWMergedRevisionInfo objects owned by
 * one entity. Each add and remove passes the element's own _ormAdapter on to ORMSet, and
 * getPersistentManager ties the set to the same manager the DAO uses.
 */
package com.vp.vpserver.server.model;

import org.orm.PersistentException;
import org.orm.PersistentManager;
import org.orm.util.ORMAdapter;
import org.orm.util.ORMSet;

public class TWMergedRevisionInfoSetCollection extends ORMSet {
	public TWMergedRevisionInfoSetCollection(Object owner, ORMAdapter adapter, int otherSide, int roleFlags, int sequence) {
		super(owner, adapter, otherSide, roleFlags, true, sequence);
	}
	
	public TWMergedRevisionInfoSetCollection(Object owner, ORMAdapter adapter, int otherSide, int sequence) {
		// The shorter constructor fixes roleFlags at -1 and passes false where the longer one
		// passes true.
		super(owner, adapter, otherSide, -1, false, sequence);
	}
	public java.util.Iterator getIterator() {
		return super.getIterator(_ownerAdapter);
	}
	public void add(TWMergedRevisionInfo tWMergedRevisionInfo) {
		// A null argument is ignored rather than added.
		if(tWMergedRevisionInfo != null) {
			super.add(tWMergedRevisionInfo, tWMergedRevisionInfo._ormAdapter);
		}
	}
	public void remove(TWMergedRevisionInfo tWMergedRevisionInfo) {
		// There is no null check: the argument's _ormAdapter is read, so callers must pass a
		// non-null object.
		super.remove(tWMergedRevisionInfo, tWMergedRevisionInfo._ormAdapter);
	}
	public boolean contains(TWMergedRevisionInfo tWMergedRevisionInfo) {
		return super.contains(tWMergedRevisionInfo);
	}
	public TWMergedRevisionInfo[] toArray() {
		return (TWMergedRevisionInfo[]) super.toArray(new TWMergedRevisionInfo[size()]);
	}
	
	public TWMergedRevisionInfo[] toArray(String sortLambda) {
		// Sorts ascending by default.
		return toArray(sortLambda, true);
	}
	
	public TWMergedRevisionInfo[] toArray(String sortLambda, boolean isAscending) {
		return (TWMergedRevisionInfo[]) super.toArray(new TWMergedRevisionInfo[size()], sortLambda, isAscending);
	}
	
	protected PersistentManager getPersistentManager() throws PersistentException {
		// Returns the same singleton manager the DAO takes its sessions from.
		return VPServerDesignPersistentManager.instance();
	}
}
