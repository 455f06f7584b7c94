/*
 * Holds a typed set of UxSprintMemberUserStory objects keyed by one owner, built on ORMSet. Each
 * method narrows ORMSet's untyped operations to that element type, passes along the element's own
 * _ormAdapter where ORMSet needs one, and gets storage from the VPServerDesignPersistentManager
 * singleton.
 */
package com.vp.vpserver.server.model;

import org.orm.PersistentException;
import org.orm.PersistentManager;
import org.orm.util.ORMAdapter;
import org.orm.util.ORMSet;

public class UxSprintMemberUserStorySetCollection extends ORMSet {
	/**
	 * Passes managedProperty with true, whereas the shorter constructor passes -1 and false, so
	 * only this form gives ORMSet a managed property.
	 */
	public UxSprintMemberUserStorySetCollection(Object key, ORMAdapter adapter, int keyProperty, int managedProperty, int sortMode) {
		super(key, adapter, keyProperty, managedProperty, true, sortMode);
	}
	
	public UxSprintMemberUserStorySetCollection(Object key, ORMAdapter adapter, int keyProperty, int sortMode) {
		super(key, adapter, keyProperty, -1, false, sortMode);
	}
	
	/**
	 * Iterates through the owner adapter that ORMSet holds.
	 */
	public java.util.Iterator getIterator() {
		return super.getIterator(_ownerAdapter);
	}
	
	/**
	 * A null argument is ignored rather than added.
	 */
	public void add(UxSprintMemberUserStory uxSprintMemberUserStory) {
		if (uxSprintMemberUserStory != null) {
			super.add(uxSprintMemberUserStory, uxSprintMemberUserStory._ormAdapter);
		}
	}
	
	public void remove(UxSprintMemberUserStory uxSprintMemberUserStory) {
		super.remove(uxSprintMemberUserStory, uxSprintMemberUserStory._ormAdapter);
	}
	
	public boolean contains(UxSprintMemberUserStory uxSprintMemberUserStory) {
		return super.contains(uxSprintMemberUserStory);
	}
	
	public UxSprintMemberUserStory[] toArray() {
		return (UxSprintMemberUserStory[]) this.toArray(new UxSprintMemberUserStory[this.size()]);
	}
	
	/**
	 * Defaults to ascending order.
	 */
	public UxSprintMemberUserStory[] toArray(String orderByProperty) {
		return this.toArray(orderByProperty, true);
	}
	
	public UxSprintMemberUserStory[] toArray(String orderByProperty, boolean ascendingOrder) {
		return (UxSprintMemberUserStory[]) this.toArray(new UxSprintMemberUserStory[this.size()], orderByProperty, ascendingOrder);
	}
	
	protected PersistentManager getPersistentManager() throws PersistentException {
		return VPServerDesignPersistentManager.instance();
	}
}
