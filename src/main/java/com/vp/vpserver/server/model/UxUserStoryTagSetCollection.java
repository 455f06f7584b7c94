/*
 * Typed wrapper around ORMSet for a set of UxUserStoryTag objects held by an owner and maintained
 * through its ORMAdapter. Add, remove, contains and array conversion are narrowed to
 * UxUserStoryTag, and persistence goes through the same VPServerDesignPersistentManager singleton
 * the DAO uses.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;

import org.orm.PersistentException;
import org.orm.PersistentManager;
import org.orm.util.ORMAdapter;
import org.orm.util.ORMSet;

public class UxUserStoryTagSetCollection extends ORMSet {
	/**
	 * Passes the secondary adapter role with the flag true; the other constructor passes -1 and
	 * false instead, for a set without a secondary role.
	 */
	public UxUserStoryTagSetCollection(Object owner, ORMAdapter ownerAdapter, int ownerAdapterRole, int secondaryAdapterRole, int listIndex) {
		super(owner, ownerAdapter, ownerAdapterRole, secondaryAdapterRole, true, listIndex);	
	}
	
	public UxUserStoryTagSetCollection(Object owner, ORMAdapter ownerAdapter, int ownerAdapterRole, int listIndex) {
		super(owner, ownerAdapter, ownerAdapterRole, -1, false, listIndex);
	}
	
	public Iterator getIterator() {
		return super.getIterator(_ownerAdapter);
	}
	
	/**
	 * Null tags are ignored silently rather than passed to the set.
	 */
	public void add(com.vp.vpserver.server.model.UxUserStoryTag uxUserStoryTag) {
		if (uxUserStoryTag != null) {
			super.add(uxUserStoryTag, null);
		}
	}
	
	public void remove(com.vp.vpserver.server.model.UxUserStoryTag uxUserStoryTag) {
		super.remove(uxUserStoryTag, null);
	}
	
	public boolean contains(com.vp.vpserver.server.model.UxUserStoryTag uxUserStoryTag) {
		return super.contains(uxUserStoryTag);
	}
	
	public com.vp.vpserver.server.model.UxUserStoryTag[] toArray() {
		return (com.vp.vpserver.server.model.UxUserStoryTag[]) super.toArray(new com.vp.vpserver.server.model.UxUserStoryTag[size()]);
	}
	
	public com.vp.vpserver.server.model.UxUserStoryTag[] toArray(String orderBy) {
		return toArray(orderBy, true);
	}
	
	/**
	 * Passes orderBy and asc to ORMSet's sorted toArray; the one-argument form always asks for
	 * ascending order.
	 */
	public com.vp.vpserver.server.model.UxUserStoryTag[] toArray(String orderBy, boolean asc) {
		return (com.vp.vpserver.server.model.UxUserStoryTag[]) super.toArray(new com.vp.vpserver.server.model.UxUserStoryTag[size()], orderBy, asc);
	}

	protected PersistentManager getPersistentManager() throws PersistentException {
		return com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance();
	}
}
