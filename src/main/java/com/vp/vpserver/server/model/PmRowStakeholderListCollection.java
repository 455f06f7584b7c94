/*
 * A typed list wrapper over ORMList for PmRowStakeholder elements that belong to one owner's
 * association, working through the ORMAdapter mediator it is given. The methods cast the base
 * class's untyped results to PmRowStakeholder and ignore null when adding. The base class obtains
 * its persistence manager from getPersistentManager.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;

import org.orm.PersistentException;
import org.orm.PersistentManager;
import org.orm.util.ORMAdapter;
import org.orm.util.ORMList;

public class PmRowStakeholderListCollection extends ORMList {
	public PmRowStakeholderListCollection(Object owner, ORMAdapter mediator, int initialCapacity, int finalCapacity, int associationRole) {
		super(owner, mediator, initialCapacity, finalCapacity, true, associationRole);
	}
	
	public PmRowStakeholderListCollection(Object owner, ORMAdapter mediator, int capacity, int associationRole) {
		super(owner, mediator, capacity, -1, false, associationRole);
	}
	
	public Iterator getIterator() {
		return super.getIterator(_ownerAdapter);
	}
	
	/**
	 * A null argument is ignored without error; remove below does no such check and passes null on
	 * to the base class.
	 */
	public void add(PmRowStakeholder pmRowStakeholder) {
		if (pmRowStakeholder != null) {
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
	 * Shorthand for sorting by the named property in ascending order.
	 */
	public PmRowStakeholder[] toArray(String property) {
		return toArray(property, true);
	}
	
	public PmRowStakeholder[] toArray(String property, boolean ascending) {
		return (PmRowStakeholder[]) super.toArray(new PmRowStakeholder[size()], property, ascending);
	}
	
	public PmRowStakeholder get(int index) {
		return (PmRowStakeholder) super.getImpl(index); 
	}
	
	/**
	 * Reads the element first: if the slot holds null, nothing is removed and null is returned.
	 */
	public PmRowStakeholder remove(int index) {
		PmRowStakeholder obj = get(index);
		
		if (obj != null) {
			return (PmRowStakeholder) super.removeImpl(index, null); 
		}
		
		return null;
	}
	
	/**
	 * As with add, a null element is silently dropped instead of being inserted at ndx.
	 */
	public void add(int ndx, PmRowStakeholder pmRowStakeholder) {
		if (pmRowStakeholder != null) {
			super.add(ndx, pmRowStakeholder, null);
		}
	}
	
	public int indexOf(PmRowStakeholder pmRowStakeholder) {
		return super.indexOf(pmRowStakeholder);
	}

	/**
	 * Unlike the add methods, set passes null through to the base class.
	 */
	public PmRowStakeholder set(int index, PmRowStakeholder o) {
		return (PmRowStakeholder) super.set(index, o);
	}

    
     /**
      * Supplies the manager that the base class uses for persistence work.
      */
     protected PersistentManager getPersistentManager() throws PersistentException {
         return VPServerDesignPersistentManager.instance();
     }
}
