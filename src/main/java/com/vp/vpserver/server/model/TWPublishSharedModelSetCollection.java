/*
 * Typed set of shared-model records owned by another object, built on ORMSet. The first
 * constructor passes a role key with true, and the second passes -1 with false. add and remove
 * hand each record's own _ormAdapter to the base set, and getPersistentManager supplies
 * VPServerDesignPersistentManager to it.
 */
package com.vp.vpserver.server.model;

import org.orm.PersistentException;
import org.orm.PersistentManager;
import org.orm.util.ORMAdapter;
import org.orm.util.ORMSet;

public class TWPublishSharedModelSetCollection extends ORMSet {
	public TWPublishSharedModelSetCollection(Object owner, ORMAdapter ownerAdapter, int key, int roleKey, int ownerKey) {
		super(owner, ownerAdapter, key, roleKey, true, ownerKey);
	}
	
	public TWPublishSharedModelSetCollection(Object owner, ORMAdapter ownerAdapter, int key, int ownerKey) {
		super(owner, ownerAdapter, key, -1, false, ownerKey);
	}
	
	public java.util.Iterator getIterator() {
		return super.getIterator(_ownerAdapter);
	}
	
	public void add(TWPublishSharedModel value) {
		// Null values are skipped silently, so adding null leaves the set unchanged.
		if(value != null){
			super.add(value, value._ormAdapter);
		}else{
			// do nothing for null item
		}
	}
	
	/**
	 * Unlike add, a null value throws NullPointerException when its _ormAdapter is read.
	 */
	public void remove(TWPublishSharedModel value) {
		super.remove(value, value._ormAdapter);
	}
	
	public boolean contains(TWPublishSharedModel value) {
		return super.contains(value);
	}
	
	/**
	 * The array is sized from the set's current size.
	 */
	public TWPublishSharedModel[] toArray() {
		return (TWPublishSharedModel[]) super.toArray(new TWPublishSharedModel[size()]);
	}
	
	/**
	 * Sorts ascending by default.
	 */
	public TWPublishSharedModel[] toArray(String orderBy) {
		return toArray(orderBy, true);
	}
	
	public TWPublishSharedModel[] toArray(String orderBy, boolean isAsc) {
		return (TWPublishSharedModel[]) super.toArray(new TWPublishSharedModel[size()], orderBy, isAsc);
	}
	
	protected PersistentManager getPersistentManager() throws PersistentException {
		return VPServerDesignPersistentManager.instance();
	}
}
