/*
 * Gives an ORMList the PmRow type for a list owned by another object. Storage, ordering and
 * persistence are left to the ORMList base class, which gets its persistent manager from the
 * VPServerDesignPersistentManager singleton.
 */
package com.vp.vpserver.server.model;

import org.orm.PersistentException;
import org.orm.PersistentManager;
import org.orm.util.ORMAdapter;
import org.orm.util.ORMList;

public class PmRowListCollection extends ORMList {
	
	public PmRowListCollection(Object owner, ORMAdapter adapter, int offset, int length, int pagesize) {
		super(owner, adapter, offset, length, true, pagesize);
	}
	
	/**
	 * Unlike the first constructor, this one passes -1 and false to the base class and hands
	 * length over as the page size.
	 */
	public PmRowListCollection(Object owner, ORMAdapter adapter, int offset, int length) {
		super(owner, adapter, offset, -1, false, length);
	}
	
	public java.util.Iterator getIterator() {
		return super.getIterator(_ownerAdapter);
	}
	
	/**
	 * Null rows are ignored without error, here and in the indexed add.
	 */
	public void add(PmRow pmRow) {
		if (pmRow != null) {
			super.add(pmRow, null);
		}
	}
	
	public void remove(PmRow pmRow) {
		super.remove(pmRow, null);
	}
	
	public boolean contains(PmRow pmRow) {
		return super.contains(pmRow);
	}
	
	public PmRow[] toArray() {
		return (PmRow[]) super.toArray(new PmRow[this.size()]);
	}
	
	/**
	 * Sorts in ascending order by default.
	 */
	public PmRow[] toArray(String whereCondition) {
		return toArray(whereCondition, true);
	}
	
	public PmRow[] toArray(String whereCondition, boolean ascending) {
		return (PmRow[]) super.toArray(new PmRow[this.size()], whereCondition, ascending);
	}
	
	public PmRow get(int index) {
		return (PmRow) super.getImpl(index);
	}
	
	/**
	 * Looks the element up first. When get gives null, nothing is removed and null is returned.
	 */
	public PmRow remove(int index) {
		PmRow object = get(index);
		if (object != null) {
			return (PmRow) super.removeImpl(index, null);
		}
		return null;
	}
	
	public void add(int index, PmRow pmRow) {
		if (pmRow != null) {
			super.add(index, pmRow, null);
		}
	}
	
	public int indexOf(PmRow pmRow) {
		return super.indexOf(pmRow);
	}
	
	public PmRow set(int index, PmRow pmRow) {
		return (PmRow) super.set(index, pmRow);
	}
	
	protected PersistentManager getPersistentManager() throws PersistentException {
		return VPServerDesignPersistentManager.instance();
	}
}
