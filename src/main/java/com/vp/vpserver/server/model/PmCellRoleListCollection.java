/*
 * A typed wrapper over the ORM library's list that holds PmCellRole entries for an owning object.
 * Each operation forwards to ORMList and casts the result back to PmCellRole. Adds and removes of
 * a single element pass that element's own _ormAdapter along. The persistent manager it works
 * through is the shared VPServerDesignPersistentManager instance.
 */
package com.vp.vpserver.server.model;

import org.orm.PersistentException;
import org.orm.util.ORMAdapter;
import org.orm.util.ORMList;

public class PmCellRoleListCollection extends ORMList {
	/**
	 * Passes -1 as the size and false, whereas the other constructor passes the given size and
	 * true.
	 */
	public PmCellRoleListCollection(Object owner, ORMAdapter adapter,
			int fieldId, int hint) {
		super(owner, adapter, fieldId, -1, false, hint);
	}

	public PmCellRoleListCollection(Object owner, ORMAdapter adapter,
			int fieldId, int size, int hint) {
		super(owner, adapter, fieldId, size, true, hint);
	}

	public java.util.Iterator getIterator() {
		return super.getIterator(_ownerAdapter);
	}

	public void add(PmCellRole pmCellRole) {
		if (pmCellRole != null)
			super.add(pmCellRole, pmCellRole._ormAdapter);
	}

	public void remove(PmCellRole pmCellRole) {
		super.remove(pmCellRole, pmCellRole._ormAdapter);
	}

	public boolean contains(PmCellRole pmCellRole) {
		return super.contains(pmCellRole);
	}

	public PmCellRole[] toArray() {
		// Sizes the target array from size() so the cast to PmCellRole[] matches the runtime array
		// type.
		return (PmCellRole[]) super.toArray(new PmCellRole[size()]);
	}

	public PmCellRole[] toArray(String orderBy) {
		// When only an order column is given, sorting defaults to descending = true.
		return toArray(orderBy, true);
	}

	public PmCellRole[] toArray(String orderBy, boolean descending) {
		return (PmCellRole[]) super.toArray(
				new PmCellRole[size()], orderBy, descending);
	}

	public PmCellRole get(int index) {
		return (PmCellRole) super.getImpl(index);
	}

	public PmCellRole remove(int index) {
		// Fetches the element first because removeImpl needs that element's _ormAdapter; a null
		// entry returns null without calling removeImpl.
		PmCellRole pmCellRole = get(index);
		if (pmCellRole != null)
			return (PmCellRole) super.removeImpl(index, pmCellRole._ormAdapter);
		return null;
	}

	public void add(int index, PmCellRole pmCellRole) {
		if (pmCellRole != null)
			super.add(index, pmCellRole, pmCellRole._ormAdapter);
	}

	public int indexOf(PmCellRole pmCellRole) {
		return super.indexOf(pmCellRole);
	}

	public PmCellRole set(int index, PmCellRole pmCellRole) {
		return (PmCellRole) super.set(index, pmCellRole);
	}

	protected org.orm.PersistentManager getPersistentManager()
			throws PersistentException {
		return VPServerDesignPersistentManager.instance();
	}
}
