/*
 * Typed wrapper over ORMSet that holds PmDiagramShare entries for an owner object. It passes each
 * element's _ormAdapter to the base set so the base set can maintain the association, and it gets
 * persistence from the VPServerDesignPersistentManager singleton.
 */
package com.vp.vpserver.server.model;

import org.orm.PersistentException;
import org.orm.PersistentManager;
import org.orm.util.ORMSet;

/**
 * Typed set of PmDiagramShare objects held by a persistent owner.
 */
public class PmDiagramShareSetCollection extends ORMSet {
	public PmDiagramShareSetCollection(java.lang.Object owner, org.orm.util.ORMAdapter adapter, int relationType, int direction, int ormID) {
		super(owner, adapter, relationType, direction, true, ormID);
	}
	
	public PmDiagramShareSetCollection(java.lang.Object owner, org.orm.util.ORMAdapter adapter, int relationType, int ormID) {
		// Passes -1 as the direction and false where the other constructor passes true.
		super(owner, adapter, relationType, -1, false, ormID);
	}
	
	public java.util.Iterator getIterator(){
		return super.getIterator(_ownerAdapter);
	}
	public void add(PmDiagramShare o) {
		// A null element is skipped without error rather than added.
		if(o != null)
			super.add(o, o._ormAdapter);
	}

	public void remove(PmDiagramShare o) {
		super.remove(o, o._ormAdapter);
	}
	
	public boolean contains(PmDiagramShare o) {
		return super.contains(o);
	}
	
	public PmDiagramShare[] toArray() {
		return (PmDiagramShare[]) super.toArray(new PmDiagramShare[size()]);	
	}
	
	public PmDiagramShare[] toArray(String orderByAttribute){
		// Defaults to ascending order on the named attribute.
		return toArray(orderByAttribute, true);
	}
	
	public PmDiagramShare[] toArray(String orderByAttribute, boolean asc){
		return (PmDiagramShare[]) super.toArray(new PmDiagramShare[size()], orderByAttribute, asc);	
	}
	
	protected PersistentManager getPersistentManager() throws PersistentException{
		return VPServerDesignPersistentManager.instance();
	}
}
