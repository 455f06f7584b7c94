/*
 * Typed ORMSet of UxUserStoryLog objects belonging to an owner, with add, remove, contains and
 * toArray narrowed to that type. It uses VPServerDesignPersistentManager as its persistent
 * manager.
 */
package com.vp.vpserver.server.model;

import org.orm.PersistentException;
import org.orm.PersistentManager;
import org.orm.util.ORMAdapter;
import org.orm.util.ORMSet;

public class UxUserStoryLogSetCollection extends ORMSet {
	/**
	 * Gives ORMSet the owner's association index and true.
	 */
	public UxUserStoryLogSetCollection(Object ownerObj, ORMAdapter ownerAdapter, int owner_associationKind, int owner_association, int owner_index) {
		super(ownerObj, ownerAdapter, owner_associationKind, owner_association, true, owner_index);
	}
	
	public UxUserStoryLogSetCollection(Object ownerObj, ORMAdapter ownerAdapter, int owner_associationKind, int owner_index) {
		// Gives ORMSet -1 and false where the other constructor passes owner_association and true.
		super(ownerObj, ownerAdapter, owner_associationKind, -1, false, owner_index);
	}
	
	public java.util.Iterator getIterator() {
		return super.getIterator(_ownerAdapter);
	}
	
	public void add(UxUserStoryLog aUxUserStoryLog) {
		// Null logs are ignored instead of being added to the set.
		if(aUxUserStoryLog != null) {
			super.add(aUxUserStoryLog, null);
		}
	}
	
	public void remove(UxUserStoryLog aUxUserStoryLog) {
		// No null check here, unlike add.
		super.remove(aUxUserStoryLog, null);
	}
	
	public boolean contains(UxUserStoryLog aUxUserStoryLog) {
		return super.contains(aUxUserStoryLog);
	}
	
	public UxUserStoryLog[] toArray() {
		return (UxUserStoryLog[]) super.toArray(new UxUserStoryLog[size()]);
	}
	
	public UxUserStoryLog[] toArray(String orderBy) {
		// Sorts by the named field in ascending order.
		return toArray(orderBy, true);
	}
	
	/**
	 * Presizes the array with size() and lets ORMSet fill it in the requested order.
	 */
	public UxUserStoryLog[] toArray(String orderByField, boolean orderByAsc) {
		return (UxUserStoryLog[]) super.toArray(new UxUserStoryLog[size()], orderByField, orderByAsc);
	}
	
	protected PersistentManager getPersistentManager() throws PersistentException {
		return VPServerDesignPersistentManager.instance();
	}
}
