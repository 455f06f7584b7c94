/*
 * Typed wrapper over ORMList that holds the WebDiagramPage members of an owning object. Each
 * method casts results to WebDiagramPage, or forwards to the untyped ORMList operation and passes
 * null where that operation takes an extra argument. getPersistentManager ties the collection to
 * the VPServerDesignPersistentManager singleton. The two constructors differ only in the length
 * limit and the flag after it: the caller's maxLength with true, or -1 with false.
 */
package com.vp.vpserver.server.model;

import org.orm.PersistentException;
import org.orm.PersistentManager;
import org.orm.util.ORMAdapter;
import org.orm.util.ORMList;

public class WebDiagramPageListCollection extends ORMList {
	public WebDiagramPageListCollection(Object ownerDAO, ORMAdapter ownerAdapter, int ownerVersionRole, int maxLength, int dbVersionCol) {
		super(ownerDAO, ownerAdapter, ownerVersionRole, maxLength, true, dbVersionCol);
	}
	
	public WebDiagramPageListCollection(Object ownerDAO, ORMAdapter ownerAdapter, int ownerVersionRole, int dbVersionCol) {
		super(ownerDAO, ownerAdapter, ownerVersionRole, -1, false, dbVersionCol);
	}
	
	public java.util.Iterator getIterator() {
		return super.getIterator(_ownerAdapter);
	}
	
	/**
	 * Null pages are ignored silently rather than stored or rejected; the indexed add behaves the
	 * same way, while set performs no null check.
	 */
	public void add(com.vp.vpserver.server.model.WebDiagramPage aWebDiagramPage) {
		if (aWebDiagramPage != null)
			super.add(aWebDiagramPage, null);
	}
	
	public void remove(com.vp.vpserver.server.model.WebDiagramPage aWebDiagramPage) {
		super.remove(aWebDiagramPage, null);
	}
	
	public boolean contains(com.vp.vpserver.server.model.WebDiagramPage aWebDiagramPage) {
		return super.contains(aWebDiagramPage);
	}
	
	/**
	 * The array is sized by size() so it is filled exactly, with no trailing nulls.
	 */
	public com.vp.vpserver.server.model.WebDiagramPage[] toArray() {
		return (com.vp.vpserver.server.model.WebDiagramPage[]) super.toArray(new com.vp.vpserver.server.model.WebDiagramPage[size()]);
	}
	
	public com.vp.vpserver.server.model.WebDiagramPage[] toArray(String orderBy) {
		// Defaults to ascending order, so toArray("name") gives the same result as toArray("name",
		// true).
		return toArray(orderBy, true);
	}
	
	public com.vp.vpserver.server.model.WebDiagramPage[] toArray(String orderBy, boolean asc) {
		return (com.vp.vpserver.server.model.WebDiagramPage[]) super.toArray(new com.vp.vpserver.server.model.WebDiagramPage[size()], orderBy, asc);
	}
	
	public com.vp.vpserver.server.model.WebDiagramPage get(int index) {
		return (com.vp.vpserver.server.model.WebDiagramPage) super.getImpl(index);
	}
	
	/**
	 * get is called first so that an index holding null returns null and removes nothing; only a
	 * non-null slot goes through removeImpl.
	 */
	public com.vp.vpserver.server.model.WebDiagramPage remove(int index) {
		if (get(index) != null)
			return (com.vp.vpserver.server.model.WebDiagramPage) super.removeImpl(index, null);
		else
			return null;
	}
	
	public void add(int index, com.vp.vpserver.server.model.WebDiagramPage aWebDiagramPage) {
		if (aWebDiagramPage != null)
			super.add(index, aWebDiagramPage, null);
	}
	
	public int indexOf(com.vp.vpserver.server.model.WebDiagramPage aWebDiagramPage) {
		return super.indexOf(aWebDiagramPage);
	}
	
	public com.vp.vpserver.server.model.WebDiagramPage set(int index, com.vp.vpserver.server.model.WebDiagramPage aWebDiagramPage) {
		return (com.vp.vpserver.server.model.WebDiagramPage) super.set(index, aWebDiagramPage);
	}
	
	protected PersistentManager getPersistentManager() throws PersistentException {
		return VPServerDesignPersistentManager.instance();
	}
}
