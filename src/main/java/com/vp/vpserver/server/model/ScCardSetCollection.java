/*
 * Typed wrapper over ORMSet for ScCard sets: each method forwards to the untyped base, passing the
 * card's own _ormAdapter on add and remove. getPersistentManager resolves to the
 * VPServerDesignPersistentManager singleton.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;

import org.orm.PersistentException;
import org.orm.PersistentManager;
import org.orm.util.ORMAdapter;
import org.orm.util.ORMSet;

public class ScCardSetCollection extends ORMSet {
	/**
	 * The two constructors differ only in roles: this one forwards aManyRole and true, and the
	 * other passes -1 and false.
	 */
	public ScCardSetCollection(Object owner, ORMAdapter ownerAdapter, int ownerRole, int aManyRole, int aOneRole) {
		super(owner, ownerAdapter, ownerRole, aManyRole, true, aOneRole);
	}
	
	public ScCardSetCollection(Object owner, ORMAdapter ownerAdapter, int ownerRole, int aOneRole) {
		super(owner, ownerAdapter, ownerRole, -1, false, aOneRole);
	}
	
	
	public Iterator getIterator()  {
		return super.getIterator(_ownerAdapter);
	}
	
	public void add(ScCard scCard) {
		// Null cards are ignored here, whereas remove reads scCard._ormAdapter and so needs a
		// non-null card.
		if (scCard != null) super.add(scCard, scCard._ormAdapter);
	}
	
	public void remove(ScCard scCard) {
		super.remove(scCard, scCard._ormAdapter);
	}
	
	public boolean contains(ScCard scCard) {
		return super.contains(scCard);
	}
	
	public ScCard[] toArray() {
		return (ScCard[]) super.toArray(new ScCard[size()]);
	}
	
	public ScCard[] toArray(String sortByName) {
		// Defaults to ascending order.
		return toArray(sortByName, true);
	}
	
	public ScCard[] toArray(String sortByName, boolean sortAscendant) {
		return (ScCard[]) super.toArray(new ScCard[size()], sortByName, sortAscendant);
	}
	
	protected PersistentManager getPersistentManager() throws PersistentException {
		return VPServerDesignPersistentManager.instance();
	}
}
