/*
 * A typed set wrapper over ORMSet for PmRowStakeholder elements in one owner's association, with
 * no index-based access. Elements are added and removed through the base class with the mediator,
 * and results are cast to PmRowStakeholder. Null adds are ignored, and the base class gets its
 * persistence manager from getPersistentManager.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;

import org.orm.PersistentException;
import org.orm.PersistentManager;
import org.orm.util.ORMAdapter;
import org.orm.util.ORMSet;

public class PmRowStakeholderSetCollection extends ORMSet {
	public PmRowStakeholderSetCollection(Object owner, ORMAdapter mediator, int initialCapacity, int finalCapacity, int associationRole) {
		super(owner, mediator, initialCapacity, finalCapacity, true, associationRole);
	}
	
	public PmRowStakeholderSetCollection(Object owner, ORMAdapter mediator, int capacity, int associationRole) {
		super(owner, mediator, capacity, -1, false, associationRole);
	}
	
	public Iterator getIterator() {
		return super.getIterator(_ownerAdapter);
	}
	
	/**
	 * A null argument is ignored; remove below does not check for null.
	 */
	public void add(PmRowStakeholder pmRowStakeholder) {
		if(pmRowStakeholder != null) {
			super.add(pmRowStakeholder, null);
		}
	}
	
	public void remove(PmRowStakeholder pmRowStakeholder) {
		super.remove(pmRowStakeholder, null);
	}
	
	public boolean contains(PmRowStakeholder pmRowStakeholder) {
		return super.contains(pmRowStakeholder);
	}
	
	public PmRowStakeholder[] toArray() {
		return (PmRowStakeholder[]) super.toArray(new PmRowStakeholder[size()]);
	}
		
	/**
	 * Shorthand that sorts by the named property in ascending order.
	 */
	public PmRowStakeholder[] toArray(String property) {
		return toArray(property, true);
	}
	
	public PmRowStakeholder[] toArray(String property, boolean ascending) {
		return (PmRowStakeholder[]) super.toArray(new PmRowStakeholder[size()], property, ascending);
	}

    
    /**
     * Supplies the manager that the base class uses for persistence work.
     */
    protected PersistentManager getPersistentManager() throws PersistentException {
        return VPServerDesignPersistentManager.instance();
    }
}
