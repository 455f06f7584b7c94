/*
 * Provides a typed TmAttachment set over ORMSet, with the same constructor forms, null-skipping
 * add and manager binding as the list collection. There are no index-based operations.
 */
package com.vp.vpserver.server.model;

import org.orm.util.ORMAdapter;
import org.orm.util.ORMSet;

public class TmAttachmentSetCollection extends ORMSet {
	/**
	 * Uses the same relation-direction and flag handling as the list collection constructors.
	 */
	public TmAttachmentSetCollection(Object ownerObject, ORMAdapter ownerAdapter, int relationIndex, int relationDirection, int relationId) {
		super(ownerObject, ownerAdapter, relationIndex, relationDirection, true, relationId);
	}
	
	public TmAttachmentSetCollection(Object ownerObject, ORMAdapter ownerAdapter, int relationIndex, int relationId) {
		super(ownerObject, ownerAdapter, relationIndex, -1, false, relationId);
	}
	
	public java.util.Iterator getIterator() {
		return super.getIterator(_ownerAdapter);
	}
	
	/**
	 * A null attachment is ignored rather than added to the set.
	 */
	public void add(TmAttachment TmAttachment) {
		if (TmAttachment != null)
			super.add(TmAttachment, null);
	}
	
	public void remove(TmAttachment TmAttachment) {
		super.remove(TmAttachment, null);
	}
	
	public boolean contains(TmAttachment TmAttachment) {
		return super.contains(TmAttachment);
	}
	
	public TmAttachment[] toArray() {
		return (TmAttachment[]) super.toArray(new TmAttachment[this.size()]);
	}
	
	/**
	 * Uses ascending order when only the ordering property is given.
	 */
	public TmAttachment[] toArray(String order) {
		return toArray(order, true);
	}
	
	public TmAttachment[] toArray(String order, boolean ascending) {
		return (TmAttachment[]) super.toArray(new TmAttachment[this.size()], order, ascending);
	}
	
	/**
	 * Uses the VPServerDesignPersistentManager singleton, like the DAO.
	 */
	protected org.orm.PersistentManager getPersistentManager() throws org.orm.PersistentException {
		return VPServerDesignPersistentManager.instance();
	}
}
