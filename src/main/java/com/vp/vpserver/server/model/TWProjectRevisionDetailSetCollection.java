/*
 * Typed wrapper around the ORM library's ORMSet that holds TWProjectRevisionDetail entities for
 * one owner. It passes each element's own _ormAdapter on add and remove, and returns typed arrays,
 * optionally ordered. Persistence work goes through the VPServerDesignPersistentManager instance
 * returned by getPersistentManager.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;

import org.orm.PersistentException;
import org.orm.PersistentManager;
import org.orm.util.ORMAdapter;
import org.orm.util.ORMSet;

public class  TWProjectRevisionDetailSetCollection extends ORMSet {

	public TWProjectRevisionDetailSetCollection (Object owner, ORMAdapter adapter, int orgId, int type, int size) {
		super(owner,adapter,orgId, type,true,size);
	}

	public TWProjectRevisionDetailSetCollection (Object owner, ORMAdapter adapter, int orgId, int size) {
		// Passes -1 and false where the five-argument constructor passes the caller's type and
		// true.
		super(owner, adapter, orgId, -1,false, size);
	}
	public Iterator getIterator() {
		return super.getIterator(_ownerAdapter);
	}
	
	public void add(TWProjectRevisionDetail twProjectRevisionDetail)  {
		// A null element is dropped silently instead of being handed to the set.
		if (twProjectRevisionDetail != null) {
			super.add(twProjectRevisionDetail,twProjectRevisionDetail._ormAdapter);
		}
	}
	
	public void remove(TWProjectRevisionDetail twProjectRevisionDetail)  {
		// Reads the element's _ormAdapter, so the argument must not be null, unlike add, which
		// ignores null.
		super.remove(twProjectRevisionDetail,twProjectRevisionDetail._ormAdapter);
	}
	
	public boolean contains(TWProjectRevisionDetail twProjectRevisionDetail) {
		return super.contains(twProjectRevisionDetail);
	}
		
	public TWProjectRevisionDetail[] toArray()  {
		return (TWProjectRevisionDetail[])super.toArray(new TWProjectRevisionDetail[size()]);
	}
		
	public TWProjectRevisionDetail[] toArray(String orderBy) {
		
		return toArray(orderBy, true);
	}
	
	public TWProjectRevisionDetail[] toArray(String orderBy, boolean inverse) {
		
		return (TWProjectRevisionDetail[])super.toArray(new TWProjectRevisionDetail[size()], orderBy,inverse);
	}
		
	protected PersistentManager getPersistentManager()  throws PersistentException {
		return VPServerDesignPersistentManager.instance();
	}
}
