/*
 * Typed wrapper over ORMSet that holds UxUserStory objects for an owner object, with the
 * VPServerDesignPersistentManager singleton as its manager. Unlike the log-tag set, it hands each
 * element's own _ormAdapter to the base add and remove.
 */
package com.vp.vpserver.server.model;

import org.orm.PersistentException;
import org.orm.PersistentManager;
import org.orm.util.ORMAdapter;
import org.orm.util.ORMSet;

public class UxUserStorySetCollection extends ORMSet {
	public UxUserStorySetCollection (Object ownerObj, ORMAdapter ownerAdapter, int minCardinality, int maxCardinality, int ownerRole){
		super(ownerObj, ownerAdapter, minCardinality, maxCardinality, true, ownerRole);
	}
	
	public UxUserStorySetCollection (Object ownerObj, ORMAdapter ownerAdapter, int minCardinality, int ownerRole){
		super(ownerObj, ownerAdapter, minCardinality, -1, false, ownerRole);
	}
	
	public java.util.Iterator getIterator() {
		return super.getIterator(_ownerAdapter);		
	}
		
	
	/**
	 * Null is skipped before _ormAdapter is read.
	 */
	public void add(UxUserStory uxUserStory) {
		if (uxUserStory != null) {
			super.add(uxUserStory, uxUserStory._ormAdapter);  				
		}
	}
	
	/**
	 * There is no null check, so remove(null) throws NullPointerException when it reads
	 * _ormAdapter.
	 */
	public void remove(UxUserStory uxUserStory) {
		super.remove(uxUserStory, uxUserStory._ormAdapter);  				
	}
	
	public boolean contains(UxUserStory uxUserStory) {
		return super.contains(uxUserStory);  				
	}
	
	public UxUserStory[] toArray() {
		return (UxUserStory[]) super.toArray(new UxUserStory[size()]);
	}
	
	/**
	 * Sorts by the named property in ascending order.
	 */
	public UxUserStory[] toArray(String orderBy) {
		return toArray(orderBy, true);
	}
	
	public UxUserStory[] toArray(String orderBy, boolean asc) {
		return (UxUserStory[]) super.toArray(new UxUserStory[size()], orderBy, asc);
	}
	
	
	protected PersistentManager getPersistentManager() throws PersistentException {		
		return VPServerDesignPersistentManager.instance();
	}
	
}
