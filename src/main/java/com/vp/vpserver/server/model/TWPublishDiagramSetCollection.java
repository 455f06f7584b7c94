/*
 * Typed wrapper around ORMSet that holds the TWPublishDiagram elements of some owner object and
 * forwards storage, iteration and sorting to the base set. Unlike the layer set, add and remove
 * hand the base set each diagram's own _ormAdapter, which gives it a callback into the element.
 * getPersistentManager ties the set to the shared VPServerDesignPersistentManager.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;

import org.orm.PersistentException;
import org.orm.PersistentManager;
import org.orm.util.ORMAdapter;
import org.orm.util.ORMSet;

/**
 * Set whose elements are TWPublishDiagram.
 */
public class TWPublishDiagramSetCollection extends ORMSet {
	
	public TWPublishDiagramSetCollection(Object owner, ORMAdapter ownerAdapter, int detailRole, int maxSize, int index) {
		// Passes the given maxSize together with true to the base set.
		super(owner, ownerAdapter, detailRole, maxSize, true, index);
	}
	
	public TWPublishDiagramSetCollection(Object owner, ORMAdapter ownerAdapter, int detailRole, int index) {
		// Passes -1 as maxSize together with false to the base set.
		super(owner, ownerAdapter, detailRole, -1, false, index);
	}
	
	public Iterator getIterator() {
		return super.getIterator(_ownerAdapter);
	}
	
	public void add(TWPublishDiagram aTWPublishDiagram) {
		// A null diagram is skipped, so its adapter is never read.
		if(aTWPublishDiagram != null) {
			super.add(aTWPublishDiagram, aTWPublishDiagram._ormAdapter);
		}
	}
	
	public void remove(TWPublishDiagram aTWPublishDiagram) {
		// The adapter is read before the base call, so a null argument throws NullPointerException
		// here, unlike add.
		super.remove(aTWPublishDiagram, aTWPublishDiagram._ormAdapter);
	}
	
	public boolean contains(TWPublishDiagram aTWPublishDiagram) {
		return super.contains(aTWPublishDiagram);
	}
	
	public TWPublishDiagram[] toArray() {
		// The target array is sized from size() at the moment of the call.
		return (TWPublishDiagram[]) super.toArray(new TWPublishDiagram[size()]);
	}
	
	public TWPublishDiagram[] toArray(String orderBy) {
		// Sorts ascending by the named property when no direction is given.
		return toArray(orderBy, true);
	}
	
	public TWPublishDiagram[] toArray(String orderBy, boolean asc) {
		return (TWPublishDiagram[]) super.toArray(new TWPublishDiagram[size()], orderBy, asc);
	}
	
	protected PersistentManager getPersistentManager() throws PersistentException {
		return com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance();
	}
	
 }
