/*
 * Gives PmCellItem-typed access to an ORMList collection owned by another entity. The owner, its
 * adapter and the relation id are passed to the base list. The first constructor passes the given
 * cascade type with true, and the second passes -1 with false. The base list uses the shared
 * VPServer persistence manager.
 */
package com.vp.vpserver.server.model;

import org.orm.PersistentException;
import org.orm.PersistentManager;
import org.orm.util.ORMAdapter;
import org.orm.util.ORMList;

@SuppressWarnings("serial")
public class PmCellItemListCollection extends ORMList {
	public PmCellItemListCollection(Object owner, ORMAdapter ownerAdapter, int relationId, int cascadeType, int ownerClassKey) {
		super(owner, ownerAdapter, relationId, cascadeType, true, ownerClassKey);
	}
	
	public PmCellItemListCollection(Object owner, ORMAdapter ownerAdapter, int relationId, int ownerClassKey) {
		super(owner, ownerAdapter, relationId, -1, false, ownerClassKey);
	}
	
	public java.util.Iterator getIterator() {
		// Iteration goes through the owner's adapter held by the base list.
		return super.getIterator(_ownerAdapter);
	}
	
	public void add(PmCellItem pmCellItem) {
		// Both add methods ignore a null item, so neither ever puts a null entry into the list.
		if (pmCellItem != null) {
			super.add(pmCellItem, null);
		}
	}
	
	public void remove(PmCellItem pmCellItem) {
		super.remove(pmCellItem, null);
	}
	
	public boolean contains(PmCellItem pmCellItem) {
		return super.contains(pmCellItem);
	}
	
	public PmCellItem[] toArray() {
		return (PmCellItem[]) super.toArray(new PmCellItem[size()]);
	}
	
	public PmCellItem[] toArray(String orderBy) {
		// Sorts by the named attribute in ascending order.
		return toArray(orderBy, true);
	}
	
	public PmCellItem[] toArray(String attribute, boolean ascending) {
		return (PmCellItem[]) super.toArray(new PmCellItem[size()], attribute, ascending);
	}
	
	public PmCellItem get(int index) {
		return (PmCellItem) super.getImpl(index);
	}
	
	public PmCellItem remove(int index) {
		// If the element at the index is null, it is left in place and null is returned; otherwise
		// the element is removed through the base list.
		if (get(index) != null) {
			return (PmCellItem) super.removeImpl(index, null);
		}
		return null;
	}
	
	public void add(int index, PmCellItem pmCellItem) {
		if (pmCellItem != null) {
			super.add(index, pmCellItem, null);
		}
	}
	
	public int indexOf(PmCellItem pmCellItem) {
		return super.indexOf(pmCellItem);
	}
	
	public PmCellItem set(int index, PmCellItem pmCellItem) {
		return (PmCellItem) super.set(index, pmCellItem);
	}
	
	protected PersistentManager getPersistentManager() throws PersistentException {
		return VPServerDesignPersistentManager.instance();
	}
}
