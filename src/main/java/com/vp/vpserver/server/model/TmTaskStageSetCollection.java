/*
 * A typed wrapper around ORMSet that holds the TmTaskStage objects of one owner. Each operation is
 * forwarded to the base set together with the owner's or the element's ORMAdapter, and persistence
 * is resolved through VPServerDesignPersistentManager.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;

import org.orm.PersistentException;
import org.orm.PersistentManager;
import org.orm.util.ORMAdapter;
import org.orm.util.ORMSet;

public class TmTaskStageSetCollection extends ORMSet {
	
	/**
	 * Passes aListIndexRole and true to the base set, where the four-argument constructor below
	 * passes -1 and false.
	 */
	public TmTaskStageSetCollection(Object ownerObject, ORMAdapter ownerAdapter, int aRoleMode, 
			int aListIndexRole, int atype) {
		super(ownerObject,ownerAdapter,aRoleMode,aListIndexRole,true,atype);
	}
	
	public TmTaskStageSetCollection(Object ownerObject, ORMAdapter ownerAdapter, int aRoleMode, 
			int atype) {
		super(ownerObject,ownerAdapter,aRoleMode,-1,false, atype);
	}
	
	public Iterator getIterator() {
		return super.getIterator(_ownerAdapter);
	}
	
	public void add(TmTaskStage aTmTaskStage) {
		// A null stage is ignored and leaves the set unchanged.
		if(aTmTaskStage!=null) {
			super.add(aTmTaskStage,aTmTaskStage._ormAdapter);
		}
	}
	
	public void remove(TmTaskStage aTmTaskStage) {
		// Passes the stage's own _ormAdapter to the base set, as add does.
		super.remove(aTmTaskStage,aTmTaskStage._ormAdapter);
	}
	
	public boolean contains(TmTaskStage aTmTaskStage) {
		return super.contains(aTmTaskStage);
	}
	
	public TmTaskStage[] toArray() {
		return (TmTaskStage[]) super.toArray(new TmTaskStage[size()]);
	}
	
	public TmTaskStage[] toArray(String orderBy) {
		return toArray(orderBy,true);
	}
	
	/**
	 * toArray(orderBy) calls this with asc set to true, so the one-argument form sorts ascending.
	 */
	public TmTaskStage[] toArray(String orderBy, boolean asc) {
		return (TmTaskStage[]) super.toArray(new TmTaskStage[size()], orderBy, asc);
	}
	
	protected PersistentManager getPersistentManager() throws PersistentException {
		return VPServerDesignPersistentManager.instance();
	}	
}
