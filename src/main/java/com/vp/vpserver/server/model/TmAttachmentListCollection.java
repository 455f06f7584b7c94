/*
 * Provides a typed TmAttachment list over ORMList for a relation owned by another object. Each
 * typed method forwards to the untyped ORMList operation, adding null guards on insertion. The
 * persistent manager is always the VPServerDesignPersistentManager singleton.
 */
package com.vp.vpserver.server.model;

import org.orm.util.ORMAdapter;
import org.orm.util.ORMList;

public class TmAttachmentListCollection extends ORMList {
	/**
	 * Passes the given relation direction with the flag true. The four-argument form below instead
	 * fixes the direction to -1 and the flag to false.
	 */
	public TmAttachmentListCollection(Object ownerObject, ORMAdapter ownerAdapter, int relationIndex, int relationDirection, int relationId) {
		super(ownerObject, ownerAdapter, relationIndex, relationDirection, true, relationId);
	}
	
	public TmAttachmentListCollection(Object ownerObject, ORMAdapter ownerAdapter, int relationIndex, int relationId) {
		super(ownerObject, ownerAdapter, relationIndex, -1, false, relationId);
	}
	
	public java.util.Iterator getIterator() {
		return super.getIterator(_ownerAdapter);
	}
	
	/**
	 * Null elements are silently ignored rather than added. The index-based add below follows the
	 * same rule.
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
	
	public TmAttachment[] toArray(String order) {
		return toArray(order, true);
	}
	
	public TmAttachment[] toArray(String order, boolean ascending) {
		return (TmAttachment[]) super.toArray(new TmAttachment[this.size()], order, ascending);
	}
	
	public TmAttachment get(int index) {
		return (com.vp.vpserver.server.model.TmAttachment) super.getImpl(index);
	}
	
	/**
	 * When the slot at index holds null, nothing is removed and null is returned. Otherwise the
	 * removed element is returned.
	 */
	public TmAttachment remove(int index) {
		if (this.get(index) != null) {
			return (TmAttachment) super.removeImpl(index, null);
		}
		else
			return null;
	}
	
	public void add(int index, TmAttachment TmAttachment) {
		if (TmAttachment != null)
			super.add(index, TmAttachment, null);
	}
	
	public int indexOf(TmAttachment TmAttachment) {
		return super.indexOf(TmAttachment);
	}
	
	public TmAttachment set(int index, TmAttachment TmAttachment) {
		return (com.vp.vpserver.server.model.TmAttachment) super.set(index, TmAttachment);
	}
	
	/**
	 * Fixes the collection to the same manager the DAO uses.
	 */
	protected org.orm.PersistentManager getPersistentManager() throws org.orm.PersistentException {
		return VPServerDesignPersistentManager.instance();
	}
}
