/*
 * Typed wrapper over ORMSet that holds the TWPublisherViewer records owned by another object under
 * a given role, with persistence work routed through the design persistent manager.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;

import org.orm.PersistentException;
import org.orm.PersistentManager;
import org.orm.util.ORMAdapter;
import org.orm.util.ORMSet;

public class TWPublisherViewerSetCollection extends ORMSet {
	/**
	 * Passes the supplied limit together with true. The other constructor passes -1 with false,
	 * meaning no limit was given.
	 */
	public TWPublisherViewerSetCollection(Object owner, ORMAdapter ownerAdapter, int role, int maxCount, int filterId) {
		super(owner, ownerAdapter, role, maxCount, true, filterId);
	}
	
	public TWPublisherViewerSetCollection(Object owner, ORMAdapter ownerAdapter, int role, int filterId) {
		super(owner, ownerAdapter, role, -1, false, filterId);
	}
	
	public Iterator getIterator() {
		return super.getIterator(_ownerAdapter);
	}
	
	/**
	 * A null argument is ignored. Otherwise the element's own adapter is handed to the base set
	 * along with the element.
	 */
	public void add(TWPublisherViewer twPublisherViewer) {
		if (twPublisherViewer != null) {
			super.add(twPublisherViewer, twPublisherViewer._ormAdapter);
		}
	}
	
	public void remove(TWPublisherViewer twPublisherViewer) {
		super.remove(twPublisherViewer, twPublisherViewer._ormAdapter);
	}
	
	public boolean contains(TWPublisherViewer twPublisherViewer) {
		return super.contains(twPublisherViewer);
	}
	
	public TWPublisherViewer[] toArray() {
		return (TWPublisherViewer[]) toArray(new TWPublisherViewer[size()]);
	}
	
	/**
	 * Sorts ascending by the given property.
	 */
	public TWPublisherViewer[] toArray(String orderBy) {
		return toArray(orderBy, true);
	}
	
	public TWPublisherViewer[] toArray(String orderBy, boolean asc) {
		return (TWPublisherViewer[]) super.toArray(new TWPublisherViewer[size()], orderBy, asc);
	}
	
	/**
	 * Supplies the persistent manager that the base set uses for its database work.
	 */
	protected PersistentManager getPersistentManager() throws PersistentException {
		return VPServerDesignPersistentManager.instance();
	}
}
