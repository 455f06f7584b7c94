/*
 * Typed set of WebDiagramPalette2Tag objects backed by ORMSet. It narrows the base add, remove,
 * contains and toArray methods to this entity and supplies VPServerDesignPersistentManager as the
 * persistence manager.
 */
package com.vp.vpserver.server.model;

import org.orm.PersistentException;
import org.orm.PersistentManager;
import org.orm.util.ORMAdapter;
import org.orm.util.ORMSet;

public class WebDiagramPalette2TagSetCollection extends ORMSet {
	/**
	 * Passes -1 as the target key and false to the base class; the other constructor passes the
	 * given target key and true.
	 */
	public WebDiagramPalette2TagSetCollection(Object owner, ORMAdapter adapter, int ownerKey, int collType) {
		super(owner, adapter, ownerKey, -1, false, collType);
	}
	
	public WebDiagramPalette2TagSetCollection(Object owner, ORMAdapter adapter, int ownerKey, int targetKey, int collType) {
		super(owner, adapter, ownerKey, targetKey, true, collType);
	}
	
	public java.util.Iterator getIterator() {
		return super.getIterator(_ownerAdapter);
	}
	
	public void add(WebDiagramPalette2Tag aWebDiagramPalette2Tag) {
		if (aWebDiagramPalette2Tag != null) {
			// Each element supplies its own _ormAdapter to the base set, and a null argument is
			// ignored.
			super.add(aWebDiagramPalette2Tag, aWebDiagramPalette2Tag._ormAdapter);
		}
	}
	
	public void remove(WebDiagramPalette2Tag aWebDiagramPalette2Tag) {
		// Unlike add, there is no null check here: the argument's _ormAdapter is read, so the
		// argument must be non-null.
		super.remove(aWebDiagramPalette2Tag, aWebDiagramPalette2Tag._ormAdapter);
	}
	
	public boolean contains(WebDiagramPalette2Tag aWebDiagramPalette2Tag) {
		return super.contains(aWebDiagramPalette2Tag);
	}
	
	public WebDiagramPalette2Tag[] toArray() {
		return (WebDiagramPalette2Tag[]) super.toArray(new WebDiagramPalette2Tag[size()]);
	}
	
	public WebDiagramPalette2Tag[] toArray(String orderByProperty) {
		// Defaults to ascending order on the named property.
		return toArray(orderByProperty, true);
	}
	
	public WebDiagramPalette2Tag[] toArray(String orderByProperty, boolean ascendingOrder) {
		return (WebDiagramPalette2Tag[]) super.toArray(new WebDiagramPalette2Tag[size()], orderByProperty, ascendingOrder);
	}
	
	protected PersistentManager getPersistentManager() throws PersistentException {
		return VPServerDesignPersistentManager.instance();
	}
}
