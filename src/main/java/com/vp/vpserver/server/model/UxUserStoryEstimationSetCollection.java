/*
 * Typed set of UxUserStoryEstimation items owned by another object, built on ORMSet. Adds and
 * removes pass each item's _ormAdapter to ORMSet along with the item. getPersistentManager
 * supplies VPServerDesignPersistentManager to the ORMSet base. Of the two constructors, one passes
 * an item role and true; the other passes -1 and false in their place.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;

import org.orm.PersistentException;
import org.orm.PersistentManager;
import org.orm.util.ORMAdapter;
import org.orm.util.ORMSet;

public class UxUserStoryEstimationSetCollection extends ORMSet {
	public Iterator getIterator() {
		return super.getIterator(_ownerAdapter);
	}
	
	public void add(UxUserStoryEstimation uxUserStoryEstimation) {
		// A null item is silently ignored by add.
		if(uxUserStoryEstimation != null) {
			super.add(uxUserStoryEstimation, uxUserStoryEstimation._ormAdapter);
		}
	}
	
	public void remove(UxUserStoryEstimation uxUserStoryEstimation) {
		// remove has no null check and reads _ormAdapter from the argument, so a null argument
		// throws NullPointerException.
		super.remove(uxUserStoryEstimation, uxUserStoryEstimation._ormAdapter);
	}
	
	public boolean contains(UxUserStoryEstimation uxUserStoryEstimation) {
		return super.contains(uxUserStoryEstimation);
	}
	
	public UxUserStoryEstimation[] toArray() {
		return (UxUserStoryEstimation[]) super.toArray(new UxUserStoryEstimation[size()]);
	}
	
	public UxUserStoryEstimation[] toArray(String orderBy) {
		// Defaults the sort order to ascending.
		return toArray(orderBy, true);
	}
	
	public UxUserStoryEstimation[] toArray(String orderBy, boolean ascendent) {
		// orderBy and the direction are passed through to ORMSet, which orders the array.
		return (UxUserStoryEstimation[]) super.toArray(new UxUserStoryEstimation[size()], orderBy, ascendent);
	}
	
	protected PersistentManager getPersistentManager() throws PersistentException {
		return VPServerDesignPersistentManager.instance();
	}
	
	public UxUserStoryEstimationSetCollection(Object ownerObj, ORMAdapter ormAdapter, int ownerRole, int itemRole, int fetchMode) {
		super(ownerObj, ormAdapter, ownerRole, itemRole, true, fetchMode);
	}
	
	public UxUserStoryEstimationSetCollection(Object ownerObj, ORMAdapter ormAdapter, int ownerRole, int fetchMode) {
		super(ownerObj, ormAdapter, ownerRole, -1, false, fetchMode);
	}
}
