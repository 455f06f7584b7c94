/*
 * Typed wrapper over the ORM library's ORMSet for the PmCellStakeholder items of an owning object,
 * accessed through the given ORMAdapter. Like the list collection, it casts results, drops null in
 * add and gets persistence from the VPServerDesignPersistentManager singleton. Unlike the list, it
 * offers no access by index.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;

import org.orm.PersistentException;

public class PmCellStakeholderSetCollection extends org.orm.util.ORMSet {
	public PmCellStakeholderSetCollection(Object owner, org.orm.util.ORMAdapter adapter, int minItems, int maxItems, int port) {
		super(owner, adapter, minItems, maxItems, true, port);
	}

	/**
	 * Omits maxItems and passes -1 and false to the base constructor in place of maxItems and
	 * true.
	 */
	public PmCellStakeholderSetCollection(Object owner, org.orm.util.ORMAdapter adapter, int minItems, int port) {
		super(owner, adapter, minItems, -1, false, port);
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
		boolean bRet = super.contains(cellStakeholder);
		return bRet;
	}

	public PmCellStakeholder[] toArray() {
		return (PmCellStakeholder[]) this.toArray(new PmCellStakeholder[size()]);
	}

	public PmCellStakeholder[] toArray(String orderBy) {
		return toArray(orderBy, true);
	}

	/**
	 * Returns the items as a typed array sorted by orderBy, ascending when asc is true.
	 */
	public PmCellStakeholder[] toArray(String orderBy, boolean asc) {
		return (PmCellStakeholder[]) this.toArray(new PmCellStakeholder[size()], orderBy, asc);
	}

	protected org.orm.PersistentManager getPersistentManager() throws PersistentException {
		return com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance();
	}

}
