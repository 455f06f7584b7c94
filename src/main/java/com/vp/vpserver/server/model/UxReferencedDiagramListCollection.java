/*
 * Typed list of UxReferencedDiagram elements built on the ORM library's ORMList, where each method
 * narrows a generic list operation to that element type and casts the result back.
 * getPersistentManager supplies the design persistent manager singleton to the base list.
 */
package com.vp.vpserver.server.model;

import org.orm.PersistentException;
import org.orm.PersistentManager;

public class UxReferencedDiagramListCollection extends org.orm.util.ORMList {
	/**
	 * Passes the given size with the flag set to true, while the other constructor passes -1 with
	 * false.
	 */
	public UxReferencedDiagramListCollection(Object owner, org.orm.util.ORMAdapter adapter, int ormId, int size, int ownerType) {
		super(owner, adapter, ormId, size, true, ownerType);
	}
	
	public UxReferencedDiagramListCollection(Object owner, org.orm.util.ORMAdapter adapter, int ormId, int ownerType) {
		super(owner, adapter, ormId, -1, false, ownerType);
	}
	
	/**
	 * Iterates using the owner adapter held by the base list.
	 */
	public java.util.Iterator getIterator() {
		return super.getIterator(_ownerAdapter);
	}
	
	/**
	 * A null element is ignored rather than added.
	 */
	public void add(UxReferencedDiagram uxReferencedDiagram) {
		if (uxReferencedDiagram != null)
			super.add(uxReferencedDiagram, null);
	}
	
	public void remove(UxReferencedDiagram uxReferencedDiagram) {
		super.remove(uxReferencedDiagram, null);
	}
	
	public boolean contains(UxReferencedDiagram uxReferencedDiagram) {
		return super.contains(uxReferencedDiagram);
	}
	
	/**
	 * Allocates an array of the current size() so the base copy returns a typed
	 * UxReferencedDiagram array.
	 */
	public UxReferencedDiagram[] toArray() {
		return (UxReferencedDiagram[]) super.toArray(new UxReferencedDiagram[size()]);
	}
	
	/**
	 * Defaults to ascending order.
	 */
	public UxReferencedDiagram[] toArray(String orderBy) {
		return toArray(orderBy, true);
	}
	
	public UxReferencedDiagram[] toArray(String orderBy, boolean ascendant) {
		return (UxReferencedDiagram[]) super.toArray(new UxReferencedDiagram[size()], orderBy, ascendant);
	}
	
	public UxReferencedDiagram get(int index) {
		return (UxReferencedDiagram) super.getImpl(index);
	}
	
	/**
	 * Looks the element up first; if get returns null, nothing is removed and null is returned.
	 */
	public UxReferencedDiagram remove(int index) {
		UxReferencedDiagram result = get(index);
		if (result != null)
			result = (UxReferencedDiagram) super.removeImpl(index, null);
		return result;
	}
	
	/**
	 * As with the other add, a null element is skipped.
	 */
	public void add(int index, UxReferencedDiagram uxReferencedDiagram) {
		if (uxReferencedDiagram != null)
			super.add(index, uxReferencedDiagram, null);
	}
	
	public int indexOf(UxReferencedDiagram uxReferencedDiagram) {
		return super.indexOf(uxReferencedDiagram);
	}
	
	public UxReferencedDiagram set(int index, UxReferencedDiagram uxReferencedDiagram) {
		return (UxReferencedDiagram) super.set(index, uxReferencedDiagram);
	}
	
	protected PersistentManager getPersistentManager() throws PersistentException {
		return VPServerDesignPersistentManager.instance();
	}
}
