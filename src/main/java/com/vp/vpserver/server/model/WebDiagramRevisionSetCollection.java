/*
 * Typed wrapper over ORMSet that holds WebDiagramRevision items belonging to one owner object. It
 * fixes VPServerDesignPersistentManager as the manager the set uses. Each add and remove passes
 * the item's own _ormAdapter to the base class along with the item.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;

import org.orm.PersistentException;
import org.orm.PersistentManager;
import org.orm.util.ORMAdapter;
import org.orm.util.ORMSet;

public class WebDiagramRevisionSetCollection extends ORMSet {
	public WebDiagramRevisionSetCollection(Object ownerObject, ORMAdapter ownerAdapter, int operationCode, int ownerPropertyId, int relationPropertyId) {
		// This constructor forwards the owner property id together with the flag true, whereas the
		// constructor below passes -1 and false.
		super(ownerObject, ownerAdapter, operationCode, ownerPropertyId, true, relationPropertyId);
	}	
	
	/**
	 * Constructor without an owner property (passed on as -1).
	 */
	public WebDiagramRevisionSetCollection(Object ownerObject, ORMAdapter ownerAdapter, int operationCode, int relationPropertyId) {
		super(ownerObject, ownerAdapter, operationCode, -1, false, relationPropertyId);
	}	
	
	protected PersistentManager getPersistentManager() throws PersistentException {
		return VPServerDesignPersistentManager.instance();
	}
	
	public Iterator getIterator() {
		return super.getIterator(_ownerAdapter);
	}
	
	public void add(WebDiagramRevision item) {
		// A null item is silently ignored.
		if (item != null) {
			super.add(item, item._ormAdapter);
		}
	}
	
	public void remove(WebDiagramRevision item) {
		// There is no null check here, so a null item throws NullPointerException when its
		// _ormAdapter is read.
		super.remove(item, item._ormAdapter);
	}
	
	public boolean contains(WebDiagramRevision item) {
		return super.contains(item);
	}
	
	public WebDiagramRevision[] toArray() {
		return (WebDiagramRevision[]) super.toArray(new WebDiagramRevision[size()]);
	}
	
	public WebDiagramRevision[] toArray(String ordering) {
		// The array is sorted ascending by the named ordering.
		return toArray(ordering, true);
	}
	
	public WebDiagramRevision[] toArray(String ordering, boolean ascendant) {
		return (WebDiagramRevision[]) super.toArray(new WebDiagramRevision[size()], ordering, ascendant);
	}
}
