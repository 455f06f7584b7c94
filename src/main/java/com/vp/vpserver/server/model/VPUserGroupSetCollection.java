/*
 * Holds a typed set of user groups for an owning entity, passing every operation to ORMSet along
 * with the adapter each group carries, so the owner and the group stay linked. Persistence work is
 * routed through the VPServerDesignPersistentManager singleton.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;

import org.orm.PersistentException;
import org.orm.PersistentManager;
import org.orm.util.ORMAdapter;
import org.orm.util.ORMSet;

public class VPUserGroupSetCollection extends ORMSet {
	/**
	 * Paged form: the given page size is used and paging is switched on. The other constructor
	 * passes -1 and false to turn paging off.
	 */
	public VPUserGroupSetCollection(Object owner, ORMAdapter adapter, int roleName, int defaultPageSize, int propertyName) {
		super(owner, adapter, roleName, defaultPageSize, true, propertyName);
	}
	
	public VPUserGroupSetCollection(Object owner, ORMAdapter adapter, int roleName, int propertyName) {
		super(owner, adapter, roleName, -1, false, propertyName);
	}
	
	public Iterator getIterator() {
		return super.getIterator(_ownerAdapter);
	}
	
	public void add(VPUserGroup anObject) {
		// A null group is silently ignored rather than added.
		if (anObject != null) {
			super.add(anObject, anObject._ormAdapter);
		}
	}
	
	public void remove(VPUserGroup anObject) {
		super.remove(anObject, anObject._ormAdapter);
	}
	
	public boolean contains(VPUserGroup anObject) {
		return super.contains(anObject);
	}
	
	public VPUserGroup[] toArray() {
		return (VPUserGroup[]) super.toArray(new VPUserGroup[size()]);
	}
	
	/**
	 * Without an explicit direction, results are sorted ascending on orderBy.
	 */
	public VPUserGroup[] toArray(String orderBy) {
		return toArray(orderBy, true);
	}
	
	public VPUserGroup[] toArray(String orderBy, boolean asc) {
		return (VPUserGroup[]) super.toArray(new VPUserGroup[size()], orderBy, asc);
	}
	
	protected PersistentManager getPersistentManager() throws PersistentException {
		return VPServerDesignPersistentManager.instance();
	}
}
