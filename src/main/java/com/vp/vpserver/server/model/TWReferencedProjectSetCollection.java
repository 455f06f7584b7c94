/*
 * Typed set of TWReferencedProject records owned by another object under a given role, built on
 * ORMSet, with persistence work going through the design persistent manager.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;

import org.orm.PersistentException;
import org.orm.PersistentManager;
import org.orm.util.ORMAdapter;
import org.orm.util.ORMSet;

public class TWReferencedProjectSetCollection extends ORMSet {
	/**
	 * Passes the supplied limit together with true. The other constructor passes -1 with false,
	 * meaning no limit was given.
	 */
	public TWReferencedProjectSetCollection(Object owner, ORMAdapter ownerAdapter, int role, int maxCount, int filterId) {
		super(owner, ownerAdapter, role, maxCount, true, filterId);
	}
	
	public TWReferencedProjectSetCollection(Object owner, ORMAdapter ownerAdapter, int role, int filterId) {
		super(owner, ownerAdapter, role, -1, false, filterId);
	}
	
	public Iterator getIterator() {
		return super.getIterator(_ownerAdapter);
	}
	
	/**
	 * A null argument is ignored. Otherwise null is passed where an element adapter would go.
	 */
	public void add(TWReferencedProject twReferencedProject) {
		if (twReferencedProject != null) {
			super.add(twReferencedProject, null);
		}
	}
	
	public void remove(TWReferencedProject twReferencedProject) {
		super.remove(twReferencedProject, null);
	}
	
	public boolean contains(TWReferencedProject twReferencedProject) {
		return super.contains(twReferencedProject);
	}
	
	public TWReferencedProject[] toArray() {
		return (TWReferencedProject[]) toArray(new TWReferencedProject[size()]);
	}
	
	/**
	 * Sorts ascending by the given property.
	 */
	public TWReferencedProject[] toArray(String orderBy) {
		return toArray(orderBy, true);
	}
	
	public TWReferencedProject[] toArray(String orderBy, boolean asc) {
		return (TWReferencedProject[]) super.toArray(new TWReferencedProject[size()], orderBy, asc);
	}
	
	/**
	 * Supplies the persistent manager that the base set uses for its database work.
	 */
	protected PersistentManager getPersistentManager() throws PersistentException {
		return VPServerDesignPersistentManager.instance();
	}
}
