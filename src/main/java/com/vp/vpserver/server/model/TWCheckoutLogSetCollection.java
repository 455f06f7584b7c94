/*
 * Typed wrapper over ORMSet holding the TWCheckoutLog entries of an owner object. Access goes
 * through the owner's ORMAdapter, and persistence goes through VPServerDesignPersistentManager.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;

import org.orm.PersistentException;
import org.orm.PersistentManager;
import org.orm.util.ORMAdapter;
import org.orm.util.ORMSet;

public class TWCheckoutLogSetCollection extends ORMSet {
	/**
	 * Passes the given minimum and true to ORMSet. The other constructor passes -1 and false
	 * instead.
	 */
	public TWCheckoutLogSetCollection(Object owner, ORMAdapter ownerAdapter, int maximum, int minimum, int loadSequence) {
		super(owner, ownerAdapter, maximum, minimum, true, loadSequence);
	}
	
	public TWCheckoutLogSetCollection(Object owner, ORMAdapter ownerAdapter, int maximum, int loadSequence) {
		super(owner, ownerAdapter, maximum, -1, false, loadSequence);
	}

	public Iterator getIterator() {
		return super.getIterator(_ownerAdapter);
	}

	public void add(TWCheckoutLog aTWCheckoutLog) {
		// Null entries are silently ignored rather than added.
		if (aTWCheckoutLog != null) {
			super.add(aTWCheckoutLog, null);
		}
	}
	
	public void remove(TWCheckoutLog aTWCheckoutLog) {
		super.remove(aTWCheckoutLog, null);
	}
	
	public boolean contains(TWCheckoutLog aTWCheckoutLog) {
		return super.contains(aTWCheckoutLog);
	}
	
	public TWCheckoutLog[] toArray() {
		return (TWCheckoutLog[]) super.toArray(new TWCheckoutLog[size()]);
	}
	
	/**
	 * Defaults sameOrder to true.
	 */
	public TWCheckoutLog[] toArray(String orderBy) {
		return this.toArray(orderBy, true);
	}
	
	public TWCheckoutLog[] toArray(String orderBy, boolean sameOrder) {
		return (TWCheckoutLog[]) super.toArray(new TWCheckoutLog[size()], orderBy, sameOrder);
	}

	@Override
	protected PersistentManager getPersistentManager() throws PersistentException {
		return VPServerDesignPersistentManager.instance();
	}
}
