/*
 * Typed PmAttachment view over ORMList, which keeps an owner's list of attachments in step with
 * the ORM through the owner's adapter. Each typed method casts or forwards to the generic ORMList
 * operation. getPersistentManager ties the collection to the VPServerDesignPersistentManager
 * singleton.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;

import org.orm.PersistentException;
import org.orm.PersistentManager;
import org.orm.util.ORMAdapter;
import org.orm.util.ORMList;

public class PmAttachmentListCollection extends ORMList {
	/**
	 * Used for an association with a second side: passes inverseOrmId and true to ORMList.
	 */
	public PmAttachmentListCollection(Object owner, ORMAdapter adapter, int ormId, int inverseOrmId, int collectionType) {
		super(owner, adapter, ormId, inverseOrmId, true, collectionType);
	}
	
	/**
	 * Used for a one-sided association: passes -1 as the inverse id and false.
	 */
	public PmAttachmentListCollection(Object owner, ORMAdapter adapter, int ormId, int collectionType) {
		super(owner, adapter, ormId, -1, false, collectionType);
	}
	
	public Iterator getIterator() {
		return super.getIterator(_ownerAdapter);
	}
	
	/**
	 * A null element is ignored rather than added.
	 */
	public void add(PmAttachment modelData) {
		if (modelData != null) {
			super.add(modelData, null);
		}
	}
	
	public void remove(PmAttachment modelData) {
		super.remove(modelData, null);
	}
	
	public boolean contains(PmAttachment aES) {
		return super.contains(aES);
	}
	
	public PmAttachment[] toArray() {
		return (PmAttachment[]) super.toArray(new PmAttachment[size()]);
	}
	
	/**
	 * Defaults to ascending order.
	 */
	public PmAttachment[] toArray(String orderBy) {
		return toArray(orderBy, true);
	}
	
	public PmAttachment[] toArray(String orderBy, boolean asceding) {
		return (PmAttachment[]) super.toArray(new PmAttachment[size()], orderBy, asceding);
	}
	
	public PmAttachment get(int index) {
		return (PmAttachment) super.getImpl(index);
	}
	
	/**
	 * Calls removeImpl only when the slot holds an element; a null slot returns null and leaves
	 * the list unchanged.
	 */
	public PmAttachment remove(int index) {
		if (get(index) != null) {
			return (PmAttachment) super.removeImpl(index, null);
		}
		else {
			return null;
		}
	}
	
	/**
	 * As with the plain add, a null element is ignored.
	 */
	public void add(int index, PmAttachment modelData) {
		if (modelData != null) {
			super.add(index, modelData, null);
		}
	}
	
	public int indexOf(PmAttachment o) {
		return super.indexOf(o);
	}
	
	public PmAttachment set(int i, PmAttachment o) {
		return (PmAttachment) super.set(i, o);
	}
	
	protected PersistentManager getPersistentManager() throws PersistentException {
		return VPServerDesignPersistentManager.instance();
	}
}
