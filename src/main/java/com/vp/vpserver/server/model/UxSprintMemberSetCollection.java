/*
 * Typed set of UxSprintMember elements for an owning object, built on ORMSet and bound to
 * VPServerDesignPersistentManager. The methods narrow ORMSet's untyped add, remove, contains and
 * toArray to UxSprintMember, and iteration passes the inherited owner adapter.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;

import org.orm.PersistentException;
import org.orm.PersistentManager;
import org.orm.util.ORMAdapter;
import org.orm.util.ORMSet;

public class UxSprintMemberSetCollection extends ORMSet {
	public UxSprintMemberSetCollection(Object owner, ORMAdapter ownerAdapter, int roleId, int cacheSize, int elementType) {
		super(owner, ownerAdapter, roleId, cacheSize, true, elementType);
	}
	
	/**
	 * Passes -1 and false to ORMSet, where the five-argument constructor passes the caller's
	 * cacheSize and true.
	 */
	public UxSprintMemberSetCollection(Object owner, ORMAdapter ownerAdapter, int roleId, int elementType) {
		super(owner, ownerAdapter, roleId, -1, false, elementType);
	}
	
	public Iterator getIterator() {
		return super.getIterator(_ownerAdapter);
	}
	
	public void add(com.vp.vpserver.server.model.UxSprintMember uxSprintMember) {
		// A null member is ignored rather than passed to ORMSet.
		if (uxSprintMember == null) {
			return;
		}
		super.add(uxSprintMember, null);
	}
	
	public void remove(com.vp.vpserver.server.model.UxSprintMember uxSprintMember) {
		super.remove(uxSprintMember, null);
	}
	
	public boolean contains(com.vp.vpserver.server.model.UxSprintMember uxSprintMember) {
		return super.contains(uxSprintMember);
	}

    @Override
    public com.vp.vpserver.server.model.UxSprintMember[] toArray() {
        // Allocates the result array at the current size(), so the cast to UxSprintMember[] holds.
        return (UxSprintMember[]) super.toArray(new UxSprintMember[size()]);
    }

    /**
     * Defaults useUpdate to true.
     */
    public com.vp.vpserver.server.model.UxSprintMember[] toArray(String viewName) {
        return this.toArray(viewName, true);
    }
    
	public com.vp.vpserver.server.model.UxSprintMember[] toArray(String viewName, boolean useUpdate) {
	    return (UxSprintMember[]) super.toArray(new UxSprintMember[size()], viewName, useUpdate);
    }
    
    @Override
    protected PersistentManager getPersistentManager() throws PersistentException {
        return VPServerDesignPersistentManager.instance();
	}
}
