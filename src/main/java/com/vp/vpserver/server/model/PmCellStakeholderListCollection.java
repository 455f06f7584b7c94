/*
 * Typed wrapper over the ORM library's ORMList that holds the PmCellStakeholder items of an owning
 * object, reached through the given ORMAdapter. Each method casts to or from PmCellStakeholder and
 * delegates to the base list, passing null as the extra argument of add and remove.
 * getPersistentManager ties the collection to the VPServerDesignPersistentManager singleton. Both
 * add methods silently drop null items.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;

import org.orm.PersistentException;

public class PmCellStakeholderListCollection extends org.orm.util.ORMList {
	/**
	 * This form passes maxItems together with the flag true; the four-argument form below passes
	 * -1 and false in their place.
	 */
	public PmCellStakeholderListCollection(Object owner, org.orm.util.ORMAdapter owner_out_cellStakeholderList_adapter, int minItems, int maxItems, int port) {
		super(owner, owner_out_cellStakeholderList_adapter, minItems, maxItems, true, port);
	}

	public PmCellStakeholderListCollection(Object owner, org.orm.util.ORMAdapter owner_out_cellStakeholderList_adapter, int minItems, int port) {
		super(owner, owner_out_cellStakeholderList_adapter, minItems, -1, false, port);
	}

	public Iterator getIterator() {
		return this.getIterator(_ownerAdapter);
	}

	public void add(com.vp.vpserver.server.model.PmCellStakeholder cellStakeholder) {
		if (cellStakeholder != null) {
			super.add(cellStakeholder, null);
		}
	}

	public void remove(com.vp.vpserver.server.model.PmCellStakeholder cellStakeholder) {
		super.remove(cellStakeholder, null);
	}

	public boolean contains(com.vp.vpserver.server.model.PmCellStakeholder cellStakeholder) {
		return super.contains(cellStakeholder);
	}

	public PmCellStakeholder[] toArray() {
		return (PmCellStakeholder[]) this.toArray(new PmCellStakeholder[size()]);
	}

	/**
	 * Sorts by the named property in ascending order.
	 */
	public PmCellStakeholder[] toArray(String orderBy) {
		return toArray(orderBy, true);
	}

	public PmCellStakeholder[] toArray(String orderBy, boolean asc) {
		return (PmCellStakeholder[]) this.toArray(new PmCellStakeholder[size()], orderBy, asc);
	}

	public PmCellStakeholder get(int index) {
		return (com.vp.vpserver.server.model.PmCellStakeholder) this.getImpl(index);
	}

	/**
	 * Looks up the element first and calls removeImpl only when it is non-null, so a null slot is
	 * left in place and null is returned.
	 */
	public PmCellStakeholder remove(int index) {
		PmCellStakeholder element = get(index);
		if (element != null) {
			return (PmCellStakeholder) this.removeImpl(index, null);
		}
		return null;
	}

	public void add(int index, com.vp.vpserver.server.model.PmCellStakeholder cellStakeholder) {
		if (cellStakeholder != null) {
			super.add(index, cellStakeholder, null);
		}
	}

	public int indexOf(com.vp.vpserver.server.model.PmCellStakeholder cellStakeholder) {
		return super.indexOf(cellStakeholder);
	}

	public PmCellStakeholder set(int index, com.vp.vpserver.server.model.PmCellStakeholder newValue) {
		return (com.vp.vpserver.server.model.PmCellStakeholder) super.set(index, newValue);
	}

	protected org.orm.PersistentManager getPersistentManager() throws PersistentException {
		return com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance();
	}

}
