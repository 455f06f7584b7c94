/*
 * Gives PmCellItem-typed access to an ORMSet owned by another entity, without index operations.
 * The constructors pass the owner, its adapter and the relation id to the base set, either with
 * the given cascade type and true or with -1 and false. The shared VPServer manager is supplied as
 * the persistence manager.
 */
package com.vp.vpserver.server.model;

import org.orm.PersistentException;
import org.orm.PersistentManager;
import org.orm.util.ORMAdapter;
import org.orm.util.ORMSet;

@SuppressWarnings("serial")
public class PmCellItemSetCollection extends ORMSet {
	public PmCellItemSetCollection(Object owner, ORMAdapter ownerAdapter, int relationId, int cascadeType, int ownerClassKey) {
		super(owner, ownerAdapter, relationId, cascadeType, true, ownerClassKey);
	}
	
	public PmCellItemSetCollection(Object owner, ORMAdapter ownerAdapter, int relationId, int ownerClassKey) {
		super(owner, ownerAdapter, relationId, -1, false, ownerClassKey);
	}
	
	public java.util.Iterator getIterator() {
		return super.getIterator(_ownerAdapter);
	}
	
	public void add(PmCellItem pmCellItem) {
		// A null item is ignored rather than added.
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
		return toArray(orderBy, true);
	}
	
	public PmCellItem[] toArray(String attribute, boolean ascending) {
		// Sorts a snapshot of the set by the named attribute; toArray(orderBy) calls this with
		// ascending order.
		return (PmCellItem[]) super.toArray(new PmCellItem[size()], attribute, ascending);
	}
	
	protected PersistentManager getPersistentManager() throws PersistentException {
		return VPServerDesignPersistentManager.instance();
	}
}
