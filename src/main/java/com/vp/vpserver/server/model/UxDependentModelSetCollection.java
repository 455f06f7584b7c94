/*
 * Typed wrapper around ORMSet for a set of UxDependentModel elements held by an owning object. It
 * narrows add, remove, contains and toArray to that element type. The first constructor forwards
 * its index and true to ORMSet; the second passes -1 and false instead. Persistence work done by
 * ORMSet uses the manager returned by getPersistentManager.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;

import org.orm.PersistentException;
import org.orm.PersistentManager;
import org.orm.util.ORMAdapter;
import org.orm.util.ORMSet;

public class UxDependentModelSetCollection extends ORMSet {
	public UxDependentModelSetCollection(Object owner, ORMAdapter ownerAdapter, int index, int ownerIndex, int detailIdx) {
		super(owner, ownerAdapter, index, ownerIndex, true, detailIdx);
	}
	
	public UxDependentModelSetCollection(Object owner, ORMAdapter ownerAdapter, int ownerIndex, int detailIdx) {
		super(owner, ownerAdapter, ownerIndex, -1, false, detailIdx);
	}
	
	public Iterator getIterator() {
		return super.getIterator(_ownerAdapter);
	}
	
	public void add(UxDependentModel uxDependentModel) {
		// A null element is ignored on add. remove has no such check and passes null through to
		// ORMSet.
		if (uxDependentModel != null) {
			super.add(uxDependentModel, null);
		}
	}
	
	public void remove(UxDependentModel uxDependentModel) {
		super.remove(uxDependentModel, null);
	}
	
	public boolean contains(UxDependentModel uxDependentModel) {
		return super.contains(uxDependentModel);
	}
	
	public UxDependentModel[] toArray() {
		return (UxDependentModel[]) super.toArray(new UxDependentModel[size()]);
	}
	
	public UxDependentModel[] toArray(String orderBy) {
		// Defaults to ascending order.
		return toArray(orderBy, true);
	}
	
	public UxDependentModel[] toArray(String orderBy, boolean orderAsc) {
		return (UxDependentModel[]) super.toArray(new UxDependentModel[size()], orderBy, orderAsc);
	}
	
	protected PersistentManager getPersistentManager() throws PersistentException {
		// Supplies the same shared manager that the DAO uses for sessions.
		return VPServerDesignPersistentManager.instance();
	}
}
