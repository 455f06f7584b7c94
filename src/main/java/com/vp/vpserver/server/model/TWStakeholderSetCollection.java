/*
 * Typed wrapper over ORMSet that holds stakeholders for one owning object and narrows add, remove,
 * contains and toArray to TWStakeholder. Each element is added or removed together with its own
 * _ormAdapter, and persistence work resolves to the VPServerDesignPersistentManager singleton.
 */
package com.vp.vpserver.server.model;

import org.orm.PersistentException;
import org.orm.util.ORMAdapter;
import org.orm.util.ORMSet;

public class TWStakeholderSetCollection extends ORMSet {
	public TWStakeholderSetCollection(Object owner,ORMAdapter adapter, int relationDefinitionId, int roleId, int maxSize) {
		super(owner, adapter, relationDefinitionId, roleId, true, maxSize);
	}
	
	public TWStakeholderSetCollection(Object owner,ORMAdapter adapter, int relationDefinitionId, int maxSize) {
		// Without a roleId the base set receives -1 and false instead of the given role and true.
		super(owner, adapter, relationDefinitionId, -1, false, maxSize);
	}
	
	public java.util.Iterator getIterator() {
		return super.getIterator(_ownerAdapter);
	}
	
	public void add(TWStakeholder currentTWStakeholder) {
		if(currentTWStakeholder != null) {
			super.add(currentTWStakeholder, currentTWStakeholder._ormAdapter);
		}
	}
	
	/**
	 * There is no null check, unlike add, so a null argument throws when its _ormAdapter is read.
	 */
	public void remove(TWStakeholder currentTWStakeholder) {
		super.remove(currentTWStakeholder, currentTWStakeholder._ormAdapter);
	}
	
	public boolean contains(TWStakeholder currentTWStakeholder) {
		return super.contains(currentTWStakeholder);
	}
	
	public TWStakeholder[] toArray() {
		return (TWStakeholder[]) super.toArray(new TWStakeholder[size()]);
	}
	
	public TWStakeholder[] toArray(String orderBy) {
		// Defaults to ascending order, and orderBy is passed to the base set unchanged.
		return toArray(orderBy, true);
	}
	
	public TWStakeholder[] toArray(String orderBy, boolean asc) {
		return (TWStakeholder[]) super.toArray(new TWStakeholder[size()], orderBy, asc);
	}
	
	protected org.orm.PersistentManager getPersistentManager() throws PersistentException {
		return VPServerDesignPersistentManager.instance();
	}
}
