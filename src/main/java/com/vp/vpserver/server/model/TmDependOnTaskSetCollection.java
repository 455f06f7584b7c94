/*
 * Typed set of TmDependOnTask entries belonging to an owner object, built on ORMSet, which does
 * the tracking. These methods fix the element type and supply each element's _ormAdapter on add
 * and remove. The persistent manager for loading comes from VPServerDesignPersistentManager.
 */
package com.vp.vpserver.server.model;

import org.orm.util.ORMAdapter;
import org.orm.util.ORMSet;

public class TmDependOnTaskSetCollection extends ORMSet {
	public TmDependOnTaskSetCollection(Object owner, ORMAdapter adapter, int collectionLevel, int collectionKey, int ormAction) {
		super(owner, adapter, collectionLevel, collectionKey, true, ormAction);
	}
	
	/**
	 * Without a collection key, -1 and false are passed to ORMSet in place of the key and its
	 * flag.
	 */
	public TmDependOnTaskSetCollection(Object owner, ORMAdapter adapter, int collectionLevel, int ormAction) {
		super(owner, adapter, collectionLevel, -1, false, ormAction);
	}
	
	public java.util.Iterator getIterator() {
		return super.getIterator(_ownerAdapter);
	}
	
	public void add(TmDependOnTask tmDependOnTask) {
		// null is ignored on add, but remove reads _ormAdapter from its argument and so needs a
		// non-null element.
		if (tmDependOnTask != null) {
			super.add(tmDependOnTask, tmDependOnTask._ormAdapter);
		}
	}
	
	public void remove(TmDependOnTask tmDependOnTask) {
		super.remove(tmDependOnTask, tmDependOnTask._ormAdapter);
	}
	
	public boolean contains(TmDependOnTask tmDependOnTask) {
		return (super.contains(tmDependOnTask));
	}
	
	public TmDependOnTask[] toArray() {
		return (TmDependOnTask[]) super.toArray(new TmDependOnTask[size()]);
	}
	
	/**
	 * Shorthand for toArray(orderBy, true).
	 */
	public TmDependOnTask[] toArray(String orderBy) {
		return toArray(orderBy, true);
	}
	
	public TmDependOnTask[] toArray(String orderBy, boolean inverse) {
		return (TmDependOnTask[]) super.toArray(new TmDependOnTask[size()], orderBy, inverse);
	}
	
	@Override
	protected org.orm.PersistentManager getPersistentManager() throws org.orm.PersistentException {
		return VPServerDesignPersistentManager.instance();
	}
}
