/*
 * Typed wrapper around ORMSet that holds the TWPublishDiagramLayer elements of some owner object
 * and forwards storage, iteration and sorting to the base set. The two constructors differ only in
 * the size limit and flag they pass on. Adds and removes pass null as the element adapter, so the
 * base set is given no callback into the layer when it is added or removed. getPersistentManager
 * ties the set to the shared VPServerDesignPersistentManager.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;

import org.orm.PersistentException;
import org.orm.PersistentManager;
import org.orm.util.ORMAdapter;
import org.orm.util.ORMSet;

/**
 * Set whose elements are TWPublishDiagramLayer.
 */
public class TWPublishDiagramLayerSetCollection extends ORMSet {
	
	public TWPublishDiagramLayerSetCollection(Object owner, ORMAdapter ownerAdapter, int detailRole, int maxSize, int index) {
		// Passes the given maxSize together with true to the base set.
		super(owner, ownerAdapter, detailRole, maxSize, true, index);
	}
	
	public TWPublishDiagramLayerSetCollection(Object owner, ORMAdapter ownerAdapter, int detailRole, int index) {
		// Passes -1 as maxSize together with false to the base set.
		super(owner, ownerAdapter, detailRole, -1, false, index);
	}
	
	public Iterator getIterator() {
		return super.getIterator(_ownerAdapter);
	}
	
	public void add(TWPublishDiagramLayer aTWPublishDiagramLayer) {
		// A null layer is ignored without error.
		if(aTWPublishDiagramLayer != null) {
			super.add(aTWPublishDiagramLayer, null);
		}
	}
	
	public void remove(TWPublishDiagramLayer aTWPublishDiagramLayer) {
		super.remove(aTWPublishDiagramLayer, null);
	}
	
	public boolean contains(TWPublishDiagramLayer aTWPublishDiagramLayer) {
		return super.contains(aTWPublishDiagramLayer);
	}
	
	public TWPublishDiagramLayer[] toArray() {
		// The target array is sized from size() at the moment of the call.
		return (TWPublishDiagramLayer[]) super.toArray(new TWPublishDiagramLayer[size()]);
	}
	
	public TWPublishDiagramLayer[] toArray(String orderBy) {
		// Sorts ascending by the named property when no direction is given.
		return toArray(orderBy, true);
	}
	
	public TWPublishDiagramLayer[] toArray(String orderBy, boolean asc) {
		return (TWPublishDiagramLayer[]) super.toArray(new TWPublishDiagramLayer[size()], orderBy, asc);
	}
	
	protected PersistentManager getPersistentManager() throws PersistentException {
		// Gives the base set the shared manager instance to work with.
		return VPServerDesignPersistentManager.instance();
	}
	
 }
