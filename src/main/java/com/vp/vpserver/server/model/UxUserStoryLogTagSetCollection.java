/*
 * Typed wrapper over ORMSet for a set of UxUserStoryLogTag objects owned by another object. It
 * narrows add, remove, contains and toArray to that element type and uses the
 * VPServerDesignPersistentManager singleton as its persistent manager.
 */
package com.vp.vpserver.server.model;

import org.orm.PersistentException;
import org.orm.PersistentManager;
import org.orm.util.ORMAdapter;
import org.orm.util.ORMSet;

public class UxUserStoryLogTagSetCollection extends ORMSet {
	/**
	 * Passes the given maximum cardinality with the flag true; the constructor below passes -1 and
	 * false instead.
	 */
	public UxUserStoryLogTagSetCollection (Object ownerObj, ORMAdapter ownerAdapter, int minCardinality, int maxCardinality, int ownerRole){
		super(ownerObj, ownerAdapter, minCardinality, maxCardinality, true, ownerRole);
	}
	
	public UxUserStoryLogTagSetCollection (Object ownerObj, ORMAdapter ownerAdapter, int minCardinality, int ownerRole){
		super(ownerObj, ownerAdapter, minCardinality, -1, false, ownerRole);
	}
	
	public java.util.Iterator getIterator() {
		return super.getIterator(_ownerAdapter);		
	}
		
	
	/**
	 * A null element is ignored, and the second argument to the base add is always null here, as
	 * it is in remove.
	 */
	public void add(UxUserStoryLogTag uxUserStoryLogTag) {
		if (uxUserStoryLogTag != null) {
			super.add(uxUserStoryLogTag, null);  				
		}
	}
	
	public void remove(UxUserStoryLogTag uxUserStoryLogTag) {
		super.remove(uxUserStoryLogTag, null);  				
	}
	
	public boolean contains(UxUserStoryLogTag uxUserStoryLogTag) {
		return super.contains(uxUserStoryLogTag);  				
	}
	
	public UxUserStoryLogTag[] toArray() {
		return (UxUserStoryLogTag[]) super.toArray(new UxUserStoryLogTag[size()]);
	}
	
	/**
	 * Sorts by the named property in ascending order.
	 */
	public UxUserStoryLogTag[] toArray(String orderBy) {
		return toArray(orderBy, true);
	}
	
	public UxUserStoryLogTag[] toArray(String orderBy, boolean asc) {
		return (UxUserStoryLogTag[]) super.toArray(new UxUserStoryLogTag[size()], orderBy, asc);
	}
	
	
	protected PersistentManager getPersistentManager() throws PersistentException {		
		return VPServerDesignPersistentManager.instance();
	}
	
}
