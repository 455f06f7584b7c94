/*
 * Typed set of UxUserStoryLogMember objects held by an owning object, built on ORMSet, which
 * reaches the owner through its ORMAdapter. The typed methods narrow ORMSet's generic add, remove,
 * contains and toArray to this element type. getPersistentManager ties the set to
 * VPServerDesignPersistentManager.
 */
package com.vp.vpserver.server.model;

import org.orm.PersistentException;
import org.orm.PersistentManager;
import org.orm.util.ORMAdapter;
import org.orm.util.ORMSet;

public class UxUserStoryLogMemberSetCollection extends ORMSet {
	/**
	 * Passes the owner's association index along with true to ORMSet.
	 */
	public UxUserStoryLogMemberSetCollection(Object ownerObj, ORMAdapter ownerAdapter, int owner_associationKind, int owner_association, int owner_index) {
		super(ownerObj, ownerAdapter, owner_associationKind, owner_association, true, owner_index);
	}
	
	public UxUserStoryLogMemberSetCollection(Object ownerObj, ORMAdapter ownerAdapter, int owner_associationKind, int owner_index) {
		// No association index is given here, so -1 and false take the place of owner_association
		// and true.
		super(ownerObj, ownerAdapter, owner_associationKind, -1, false, owner_index);
	}
	
	public java.util.Iterator getIterator() {
		return super.getIterator(_ownerAdapter);
	}
	
	public void add(UxUserStoryLogMember aUxUserStoryLogMember) {
		// A null member is skipped rather than added.
		if(aUxUserStoryLogMember != null) {
			super.add(aUxUserStoryLogMember, null);
		}
	}
	
	public void remove(UxUserStoryLogMember aUxUserStoryLogMember) {
		// Unlike add, this has no null check, so a null argument reaches ORMSet.
		super.remove(aUxUserStoryLogMember, null);
	}
	
	public boolean contains(UxUserStoryLogMember aUxUserStoryLogMember) {
		return super.contains(aUxUserStoryLogMember);
	}
	
	public UxUserStoryLogMember[] toArray() {
		// The array is sized from size() so that ORMSet can fill it.
		return (UxUserStoryLogMember[]) super.toArray(new UxUserStoryLogMember[size()]);
	}
	
	public UxUserStoryLogMember[] toArray(String orderBy) {
		// The one-argument form always sorts ascending.
		return toArray(orderBy, true);
	}
	
	public UxUserStoryLogMember[] toArray(String orderByField, boolean orderByAsc) {
		return (UxUserStoryLogMember[]) super.toArray(new UxUserStoryLogMember[size()], orderByField, orderByAsc);
	}
	
	protected PersistentManager getPersistentManager() throws PersistentException {
		return VPServerDesignPersistentManager.instance();
	}
}
