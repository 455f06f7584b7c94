/*
 * Typed wrapper around the ORM library's ORMSet that holds TWProjectRevision entities for one
 * owner. It passes each element's own _ormAdapter on add and remove, and returns typed arrays,
 * optionally ordered. Persistence goes through the VPServerDesignPersistentManager instance.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;

import org.orm.PersistentException;
import org.orm.PersistentManager;
import org.orm.util.ORMAdapter;
import org.orm.util.ORMSet;

public class  TWProjectRevisionSetCollection extends ORMSet {

	public TWProjectRevisionSetCollection (Object owner, ORMAdapter adapter, int orgId, int type, int size) {
		super(owner,adapter,orgId, type,true,size);
	}

	public TWProjectRevisionSetCollection (Object owner, ORMAdapter adapter, int orgId, int size) {
		// Passes -1 and false where the five-argument constructor passes the caller's type and
		// true.
		super(owner, adapter, orgId, -1,false, size);
	}
	public Iterator getIterator() {
		return super.getIterator(_ownerAdapter);
	}
	
	public void add(TWProjectRevision twProjectRevision)  {
		// A null revision is dropped silently instead of being handed to the set.
		if (twProjectRevision != null) {
			super.add(twProjectRevision,twProjectRevision._ormAdapter);
		}
	}
	
	public void remove(TWProjectRevision twProjectRevision)  {
		// Reads the revision's _ormAdapter, so the argument must not be null, unlike add, which
		// ignores null.
		super.remove(twProjectRevision,twProjectRevision._ormAdapter);
	}
	
	public boolean contains(TWProjectRevision twProjectRevision) {
		return super.contains(twProjectRevision);
	}
		
	public TWProjectRevision[] toArray()  {
		return (TWProjectRevision[])super.toArray(new TWProjectRevision[size()]);
	}
		
	public TWProjectRevision[] toArray(String orderBy) {
		
		return toArray(orderBy, true);
	}
	
	public TWProjectRevision[] toArray(String orderBy, boolean inverse) {
		
		return (TWProjectRevision[])super.toArray(new TWProjectRevision[size()], orderBy,inverse);
	}
		
	protected PersistentManager getPersistentManager()  throws PersistentException {
		return VPServerDesignPersistentManager.instance();
	}
}
