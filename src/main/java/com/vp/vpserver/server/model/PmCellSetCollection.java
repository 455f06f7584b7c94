/*
 * A typed ORMSet wrapper for PmCell objects owned by another entity; it takes PmCell arguments and
 * returns PmCell arrays while the ORM set does the storage. Unlike the PmCellRole collections, add
 * and remove pass null instead of an element adapter.
 */
package com.vp.vpserver.server.model;

import org.orm.PersistentException;
import org.orm.util.ORMAdapter;
import org.orm.util.ORMSet;

public class PmCellSetCollection extends ORMSet {
	public PmCellSetCollection(Object owner, ORMAdapter adapter, int fieldId,
			int hint) {
		super(owner, adapter, fieldId, -1, false, hint);
	}

	public PmCellSetCollection(Object owner, ORMAdapter adapter, int fieldId,
			int size, int hint) {
		super(owner, adapter, fieldId, size, true, hint);
	}

	public java.util.Iterator getIterator() {
		return super.getIterator(_ownerAdapter);
	}

	public void add(PmCell pmCell) {
		// Null cells are ignored; non-null ones go to ORMSet with no adapter.
		if (pmCell != null)
			super.add(pmCell, null);
	}

	public void remove(PmCell pmCell) {
		super.remove(pmCell, null);
	}

	public boolean contains(PmCell pmCell) {
		return super.contains(pmCell);
	}

	public PmCell[] toArray() {
		return (PmCell[]) super.toArray(new PmCell[size()]);
	}

	public PmCell[] toArray(String orderBy) {
		return toArray(orderBy, true);
	}

	/**
	 * orderBy and descending go straight to ORMSet; the one-argument overload supplies true.
	 */
	public PmCell[] toArray(String orderBy, boolean descending) {
		return (PmCell[]) super.toArray(new PmCell[size()], orderBy,
				descending);
	}

	protected org.orm.PersistentManager getPersistentManager()
			throws PersistentException {
		return VPServerDesignPersistentManager.instance();
	}
}
