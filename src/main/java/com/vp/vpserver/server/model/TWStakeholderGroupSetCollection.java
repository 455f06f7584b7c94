/*
 * Typed wrapper over ORMSet that holds stakeholder groups for one owning object and narrows add,
 * remove, contains and toArray to TWStakeholderGroup. Each element is added or removed together
 * with its own _ormAdapter, and persistence work resolves to the VPServerDesignPersistentManager
 * singleton.
 */
package com.vp.vpserver.server.model;

import org.orm.PersistentException;
import org.orm.util.ORMAdapter;
import org.orm.util.ORMSet;

public class TWStakeholderGroupSetCollection extends ORMSet {
	public TWStakeholderGroupSetCollection(Object owner,ORMAdapter adapter, int relationDefinitionId, int roleId, int maxSize) {
		// With a roleId the base set receives that role and the flag true; the shorter constructor
		// passes -1 and false instead.
		super(owner, adapter, relationDefinitionId, roleId, true, maxSize);
	}
	
	public TWStakeholderGroupSetCollection(Object owner,ORMAdapter adapter, int relationDefinitionId, int maxSize) {
		super(owner, adapter, relationDefinitionId, -1, false, maxSize);
	}
	
	public java.util.Iterator getIterator() {
		return super.getIterator(_ownerAdapter);
	}
	
	public void add(TWStakeholderGroup currentTWStakeholderGroup) {
		// A null argument is ignored here, while remove reads its argument's _ormAdapter and so
		// throws NullPointerException on null.
		if(currentTWStakeholderGroup != null) {
			super.add(currentTWStakeholderGroup, currentTWStakeholderGroup._ormAdapter);
		}
	}
	
	public void remove(TWStakeholderGroup currentTWStakeholderGroup) {
		super.remove(currentTWStakeholderGroup, currentTWStakeholderGroup._ormAdapter);
	}
	
	public boolean contains(TWStakeholderGroup currentTWStakeholderGroup) {
		return super.contains(currentTWStakeholderGroup);
	}
	
	public TWStakeholderGroup[] toArray() {
		return (TWStakeholderGroup[]) super.toArray(new TWStakeholderGroup[size()]);
	}
	
	public TWStakeholderGroup[] toArray(String orderBy) {
		return toArray(orderBy, true);
	}
	
	public TWStakeholderGroup[] toArray(String orderBy, boolean asc) {
		return (TWStakeholderGroup[]) super.toArray(new TWStakeholderGroup[size()], orderBy, asc);
	}
	
	protected org.orm.PersistentManager getPersistentManager() throws PersistentException {
		return VPServerDesignPersistentManager.instance();
	}
}
