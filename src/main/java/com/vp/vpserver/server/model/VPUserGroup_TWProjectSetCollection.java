/*
 * Wraps ORMSet as a typed set of VPUserGroup_TWProject elements, narrowing add, remove, contains
 * and toArray to that type. Each element's own _ormAdapter is passed to the base class.
 * Persistence work inherited from ORMSet gets its manager through getPersistentManager.
 */
package com.vp.vpserver.server.model;

import org.orm.PersistentException;
import org.orm.PersistentManager;
import org.orm.util.ORMAdapter;
import org.orm.util.ORMSet;

public class VPUserGroup_TWProjectSetCollection extends ORMSet {
	/**
	 * Passes the caller's role code together with true; the other constructor passes -1 and false
	 * instead.
	 */
	public VPUserGroup_TWProjectSetCollection(Object owner, ORMAdapter adapter, int initialCapacity, int roleCode, int maxSize) {
		super(owner, adapter, initialCapacity, roleCode, true, maxSize);		
	}
	
	public VPUserGroup_TWProjectSetCollection(Object owner, ORMAdapter adapter, int initialCapacity, int maxSize) {
		super(owner, adapter, initialCapacity, -1, false, maxSize);		
	}
	
	public java.util.Iterator getIterator() {
		return super.getIterator(_ownerAdapter);
	}
	
	public void add(VPUserGroup_TWProject o) {
		// A null element is ignored.
		if (o != null) {
			super.add(o, o._ormAdapter);
		}
	}
	
	/**
	 * Unlike add, this reads o._ormAdapter without a null check, so o must be non-null.
	 */
	public void remove(VPUserGroup_TWProject o) {
		super.remove(o, o._ormAdapter);
	}
	
	public boolean contains(VPUserGroup_TWProject o) {
		return super.contains(o);
	}
	
	public VPUserGroup_TWProject[] toArray() {
		return (VPUserGroup_TWProject[])super.toArray(new VPUserGroup_TWProject[size()]);
	}
	
	public VPUserGroup_TWProject[] toArray(String orderByProperty) {
		return toArray(orderByProperty, true);
	}
	
	/**
	 * Orders the copy by the named property; the single-argument form always sorts ascending.
	 */
	public VPUserGroup_TWProject[] toArray(String orderByProperty, boolean ascendingOrder) {
		return (VPUserGroup_TWProject[])super.toArray(new VPUserGroup_TWProject[size()], orderByProperty, ascendingOrder);
	}
	
	protected PersistentManager getPersistentManager() throws PersistentException {
		return VPServerDesignPersistentManager.instance();
	}
}
