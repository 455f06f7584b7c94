/*
 * Typed list of PmColumn objects owned by another entity, adding PmColumn-typed methods on top of
 * ORMList. The first constructor forwards a caller-given int along with true, and the second
 * forwards -1 along with false; what those values switch is decided inside ORMList. Inserts
 * silently skip null, and the persistence layer used comes from VPServerDesignPersistentManager.
 */
package com.vp.vpserver.server.model;

public class PmColumnListCollection extends org.orm.util.ORMList {

	public PmColumnListCollection(Object owner, org.orm.util.ORMAdapter adapter, int ormId, int readOnly, int listSize) {
		super(owner, adapter, ormId, readOnly, true, listSize);
	}
	
	public PmColumnListCollection(Object owner, org.orm.util.ORMAdapter adapter, int ormId, int listSize) {
		super(owner, adapter, ormId, -1, false, listSize);
	}
	
	/**
	 * Iterates through the owner's adapter held by the base class.
	 */
	public java.util.Iterator getIterator() {
		return super.getIterator(_ownerAdapter);
	}
	
	/**
	 * A null column is silently ignored and the list stays unchanged.
	 */
	public void add(PmColumn column) {
		if (column != null) {
			super.add(column, null);
		}
	}
	
	public void remove(PmColumn column) {
		super.remove(column, null);
	}
	
	public boolean contains(PmColumn column) {
		return super.contains(column);
	}
	
	/**
	 * The array is sized to the current size() before the base class fills it.
	 */
	public PmColumn[] toArray() {
		Object[] objArray = super.toArray(new PmColumn[size()]);
		return (PmColumn[]) objArray;
	}
	
	/**
	 * Shortcut that sorts ascending by the named comparator.
	 */
	public PmColumn[] toArray(String comparator) {
		return toArray(comparator, true);
	}
	
	public PmColumn[] toArray(String comparator, boolean ascending) {
		Object[] objArray = super.toArray(new PmColumn[size()], comparator, ascending);
		return (PmColumn[]) objArray;
	}
	
	public PmColumn get(int index) {
		return (PmColumn)super.getImpl(index);
	}
	
	/**
	 * Checks the slot first: if it holds null, nothing is removed and null is returned.
	 */
	public PmColumn remove(int index) {
		if (get(index) != null) {
			return (PmColumn)super.removeImpl(index, null);
		} else {
			return null;
		}
	}
	
	/**
	 * A null column is ignored, so the indices of the existing elements do not shift.
	 */
	public void add(int index, PmColumn column) {
		if (column != null) {
			super.add(index, column, null);
		}
	}
	
	public int indexOf(PmColumn column) {
		return super.indexOf(column);
	}
	
	public PmColumn set(int index, PmColumn column) {
		return (PmColumn) super.set(index, column);
	}
	
	/**
	 * The base list uses this manager for its persistence work.
	 */
	protected org.orm.PersistentManager getPersistentManager() throws org.orm.PersistentException {
		return VPServerDesignPersistentManager.instance();
	}
}
