/*
 * The set counterpart of the PmCellRole list wrapper, forwarding to ORMSet. It keeps only add,
 * remove, contains, iteration and array conversion, with no index-based access. Adds skip null and
 * pass the element's _ormAdapter, and toArray(orderBy) sorts descending by default.
 */
package com.vp.vpserver.server.model;

import org.orm.PersistentException;
import org.orm.util.ORMAdapter;
import org.orm.util.ORMSet;

public class PmCellRoleSetCollection extends ORMSet {
	public PmCellRoleSetCollection(Object owner, ORMAdapter adapter,
			int fieldId, int hint) {
		super(owner, adapter, fieldId, -1, false, hint);
	}

	public PmCellRoleSetCollection(Object owner, ORMAdapter adapter,
			int fieldId, int size, int hint) {
		super(owner, adapter, fieldId, size, true, hint);
	}

	public java.util.Iterator getIterator() {
		return super.getIterator(_ownerAdapter);
	}

	/**
	 * A null argument is skipped rather than passed to ORMSet.
	 */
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
		return (PmCellRole[]) super.toArray(new PmCellRole[size()]);
	}

	public PmCellRole[] toArray(String orderBy) {
		return toArray(orderBy, true);
	}

	public PmCellRole[] toArray(String orderBy, boolean descending) {
		return (PmCellRole[]) super.toArray(
				new PmCellRole[size()], orderBy, descending);
	}

	/**
	 * Ties this set to the same VPServerDesignPersistentManager singleton as the other collections
	 * here.
	 */
	protected org.orm.PersistentManager getPersistentManager()
			throws PersistentException {
		return VPServerDesignPersistentManager.instance();
	}
}
