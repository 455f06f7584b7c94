/*
 * Gives a PmLabel-typed view over ORMList, the ORM library's list for an owner's relationship;
 * each method casts results or forwards to the untyped ORMList operation with a null extra
 * argument. The owner's ORMAdapter supplies the backing storage, and getPersistentManager ties the
 * list to VPServerDesignPersistentManager.
 */
package com.vp.vpserver.server.model;

import org.orm.PersistentException;
import org.orm.PersistentManager;
import org.orm.util.ORMAdapter;
import org.orm.util.ORMList;

public class PmLabelListCollection extends ORMList {
	/**
	 * Passes the query id and owner id with the flag true. The four-argument form instead passes
	 * -1 and false and hands maxEntries on.
	 */
	public PmLabelListCollection(Object owner, ORMAdapter adapter, int otherSideTable, int queryOrmId, int ownerOrmId) {
		super(owner, adapter, otherSideTable, queryOrmId, true, ownerOrmId);
	}

	public PmLabelListCollection(Object owner, ORMAdapter adapter, int otherSideTable, int maxEntries) {
		super(owner, adapter, otherSideTable, -1, false, maxEntries);
	}

	public java.util.Iterator getIterator() {
		return super.getIterator(_ownerAdapter);
	}

	/**
	 * Null labels are ignored here and in add(int, PmLabel); remove has no such check.
	 */
	public void add(PmLabel pmLabel) {
		if (pmLabel != null)
			super.add(pmLabel, null);
	}

	public void remove(PmLabel pmLabel) {
		super.remove(pmLabel, null);
	}

	public boolean contains(PmLabel pmLabel) {
		return super.contains(pmLabel);
	}

	public PmLabel[] toArray() {
		return (PmLabel[]) super.toArray(new PmLabel[size()]);
	}

	/**
	 * Sorts ascending by default.
	 */
	public PmLabel[] toArray(String orderBy_queryString) {
		return toArray(orderBy_queryString, true);
	}

	public PmLabel[] toArray(String orderBy_queryString, boolean ascend) {
		return (PmLabel[]) super.toArray(new PmLabel[size()], orderBy_queryString, ascend);
	}

	public PmLabel get(int index) {
		return (PmLabel) super.getImpl(index);
	}

	/**
	 * Calls get first and returns null without removing anything when the slot holds null.
	 */
	public PmLabel remove(int index) {
		PmLabel object = get(index);
		if (object != null)
			return (PmLabel) super.removeImpl(index, null);
		else
			return null;
	}

	public void add(int index, PmLabel pmLabel) {
		if (pmLabel != null)
			super.add(index, pmLabel, null);
	}

	public int indexOf(PmLabel pmLabel) {
		return super.indexOf(pmLabel);
	}
	
	public PmLabel set(int i, PmLabel pmLabel) {
		return (PmLabel) super.set(i, pmLabel);
	}

	protected PersistentManager getPersistentManager() throws PersistentException {
		return VPServerDesignPersistentManager.instance();
	}
}
