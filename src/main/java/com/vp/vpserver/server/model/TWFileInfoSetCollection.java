/*
 * Typed wrapper over ORMSet holding TWFileInfo elements for an owning object. On add and remove it
 * passes each element's own _ormAdapter to the base class, and it uses the
 * VPServerDesignPersistentManager singleton for persistence.
 */
package com.vp.vpserver.server.model;

import org.orm.PersistentException;
import org.orm.PersistentManager;
import org.orm.util.ORMAdapter;
import org.orm.util.ORMSet;

public class TWFileInfoSetCollection extends ORMSet {
	public TWFileInfoSetCollection(Object ownerObject, ORMAdapter ownerAdapter, int index, int id, int role) {
		super(ownerObject, ownerAdapter, index, id, true, role);			
	}
	
	public TWFileInfoSetCollection(Object ownerObject, ORMAdapter ownerAdapter, int id, int role) {
		super(ownerObject, ownerAdapter, id, -1, false, role);			
	}
	
	public java.util.Iterator getIterator() {
		return super.getIterator(this._ownerAdapter);
	}
	
	public void add(TWFileInfo tWFileInfo) {
		// Null elements are skipped, so add(null) does nothing.
		if (tWFileInfo != null) {
			super.add(tWFileInfo, tWFileInfo._ormAdapter);
		}
	}
	
	public void remove(TWFileInfo tWFileInfo) {
		super.remove(tWFileInfo, tWFileInfo._ormAdapter);
	}
	
	public boolean contains(TWFileInfo tWFileInfo) {
		return super.contains(tWFileInfo);
	}
	
	public TWFileInfo[] toArray() {
		return (TWFileInfo[]) super.toArray(new TWFileInfo[this.size()]);
	}
	
	public TWFileInfo[] toArray(String orderBy) {
		// The one-argument form sorts in descending order.
		return toArray(orderBy, true);
	}
	
	public TWFileInfo[] toArray(String orderBy, boolean descending) {
		return (TWFileInfo[]) super.toArray(new TWFileInfo[this.size()], orderBy, descending);
	}
	
	protected PersistentManager getPersistentManager() throws PersistentException {
		return com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance();
	}
}
