/*
 * Typed set of UxReference objects owned by another persistent object, built on ORMSet, which
 * holds the owner, its adapter and the role type. Adds, removes, lookups and array conversion pass
 * through to ORMSet, and getPersistentManager supplies the VPServerDesignPersistentManager
 * instance it uses.
 */
package com.vp.vpserver.server.model;

import org.orm.PersistentException;
import org.orm.PersistentManager;
import org.orm.util.ORMAdapter;
import org.orm.util.ORMSet;

public class UxReferenceSetCollection extends ORMSet {
	/**
	 * Passes the given schema key and true to ORMSet.
	 */
	public UxReferenceSetCollection(Object ownerObject, ORMAdapter ownerAdapter, int roleType, int schemaKey, int maxNumberOfObjects) {
		super(ownerObject, ownerAdapter, roleType, schemaKey, true, maxNumberOfObjects);
	}
	
	/**
	 * Passes -1 as the schema key and false to ORMSet.
	 */
	public UxReferenceSetCollection(Object ownerObject, ORMAdapter ownerAdapter, int roleType, int maxNumberOfObjects) {
		super(ownerObject, ownerAdapter, roleType, -1, false, maxNumberOfObjects);
	}
	
	/**
	 * Iterates through the owner adapter stored by ORMSet.
	 */
	public java.util.Iterator getIterator() {
		return super.getIterator(_ownerAdapter);
	}
	
	/**
	 * Null values are ignored silently rather than added.
	 */
	public void add(UxReference value) {
		if (value != null) {
			super.add(value, null);
		}
		
	}
	
	/**
	 * Unlike add, remove does not check for null before delegating.
	 */
	public void remove(UxReference value) {
		super.remove(value, null);
	}
	
	public boolean contains(UxReference value) {
		return super.contains(value);
	}
	
	public UxReference[] toArray() {
		return (UxReference[]) super.toArray(new UxReference[size()]);
	}
	
	/**
	 * Defaults to ascending order; toArray("name") equals toArray("name", true).
	 */
	public UxReference[] toArray(String orderBy) {
		return toArray(orderBy, true);
	}
	
	/**
	 * Sorts by the named property in the chosen direction; the result array is sized to the
	 * current set size.
	 */
	public UxReference[] toArray(String orderBy, boolean aAscendingOrder) {
		return (UxReference[]) super.toArray(new UxReference[size()], orderBy, aAscendingOrder);
	}
	
	/**
	 * Supplies the manager ORMSet uses for persistence work.
	 */
	protected PersistentManager getPersistentManager() throws PersistentException {
		return VPServerDesignPersistentManager.instance(); 
	}
}
