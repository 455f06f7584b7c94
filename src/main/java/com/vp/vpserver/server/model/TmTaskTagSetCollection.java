/*
 * Typed wrapper over ORMSet holding the TmTaskTag members of an owner. Each operation delegates to
 * the superclass with the owner's adapter, and persistence comes from the
 * VPServerDesignPersistentManager singleton.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;

import org.orm.PersistentException;
import org.orm.PersistentManager;
import org.orm.util.ORMAdapter;
import org.orm.util.ORMSet;

public class TmTaskTagSetCollection extends ORMSet {
	public TmTaskTagSetCollection(Object owner, ORMAdapter ownerAdapter, int relationType, int maxSize, int orderNo) {
		// This form passes the caller's maxSize with the flag true. The other constructor passes
		// -1 with false.
		super(owner, ownerAdapter, relationType, maxSize, true, orderNo);
	}
	
	public TmTaskTagSetCollection(Object owner, ORMAdapter ownerAdapter, int relationType, int orderNo) {
		super(owner, ownerAdapter, relationType, -1, false, orderNo);
	}
	
	public Iterator getIterator() {
		return super.getIterator(_ownerAdapter);
	}
	
	public void add(TmTaskTag tmTaskTag) {
		// A null tag is ignored rather than added. remove below passes null through to the
		// superclass.
		if (tmTaskTag != null) {
			super.add(tmTaskTag, null);
		}
	}
	
	public void remove(TmTaskTag tmTaskTag) {
		super.remove(tmTaskTag, null);
	}
	
	public boolean contains(TmTaskTag tmTaskTag) {
		return super.contains(tmTaskTag);
	}
	
	public TmTaskTag[] toArray() {
		// Arrays are sized to the current size, so an empty set gives a zero-length array.
		return (TmTaskTag[]) super.toArray(new TmTaskTag[this.size()]);
	}
	
	public TmTaskTag[] toArray(String orderBy) {
		return toArray(orderBy, true);
	}
	
	public TmTaskTag[] toArray(String orderBy, boolean asc) {
		return (TmTaskTag[]) super.toArray(new TmTaskTag[this.size()], orderBy, asc);
	}
	
	protected PersistentManager getPersistentManager() throws PersistentException {
		return VPServerDesignPersistentManager.instance();
	}
}
