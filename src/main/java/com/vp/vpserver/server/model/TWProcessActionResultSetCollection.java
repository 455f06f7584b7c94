package com.vp.vpserver.server.model;

import org.orm.util.ORMAdapter;
import org.orm.util.ORMSet;

public class TWProcessActionResultSetCollection extends ORMSet {
	/**
	* Constructor with a given maximum capacity
	* 
	* @param owner
	* @param ormAdapter
	* @param initialCapacity
	* @param maxCapacity
	* @param ormRole
	*/	
	public TWProcessActionResultSetCollection(Object owner, ORMAdapter ormAdapter, int initialCapacity, int maxCapacity, int ormRole) {
		// The capacity-limited form passes the caller's maximum together with true.
		super(owner, ormAdapter, initialCapacity, maxCapacity,  true, ormRole);
	}
		
	/**
	* Simple constructor
	* 
	* @param owner
	* @param ormAdapter
	* @param initialCapacity
	* @param ormRole
	*/		
	public TWProcessActionResultSetCollection(Object owner, ORMAdapter ormAdapter, int initialCapacity, int ormRole) {
		// The simple form passes -1 and false where the other constructor passes a maximum and
		// true.
		super(owner, ormAdapter, initialCapacity, -1, false, ormRole);
	}
		
	/**
	* Return an Iterator on this collection
	* @return
	*/
	public java.util.Iterator getIterator() {
		return super.getIterator(_ownerAdapter);
	}

	/**
	* Add an element to this collection
	* @param TWProcessActionResult
	*/
	public void add(com.vp.vpserver.server.model.TWProcessActionResult TWProcessActionResult) {
		// Null elements are silently ignored rather than added.
		if (TWProcessActionResult != null)
			super.add(TWProcessActionResult, TWProcessActionResult._ormAdapter);
	}

	/**
	* Remove an element from this collection
	* @param TWProcessActionResult
	*/
	public void remove(com.vp.vpserver.server.model.TWProcessActionResult TWProcessActionResult) {
		// Unlike add, there is no null check here; the element's _ormAdapter is read directly.
		super.remove(TWProcessActionResult, TWProcessActionResult._ormAdapter);
	}
	
	/**
	* Check whether the element belongs to this collection
	* @param TWProcessActionResult
	*/
	public boolean contains(com.vp.vpserver.server.model.TWProcessActionResult TWProcessActionResult) {
		return super.contains(TWProcessActionResult);
	}

	/**
	* Return this collection as an array of TWProcessActionResult
	* @return
	*/
	public com.vp.vpserver.server.model.TWProcessActionResult[] toArray() {
		return (com.vp.vpserver.server.model.TWProcessActionResult[]) super.toArray(new com.vp.vpserver.server.model.TWProcessActionResult[size()]);
	}
	
	/**
	* Return this collection as an array of TWProcessActionResult
	* This collection will also all be sorted relative to the given orderBy condition
	* 
	* @param orderBy
	* @return
	*/	
	public com.vp.vpserver.server.model.TWProcessActionResult[] toArray(String orderBy) {
		// Defaults loadFromDatastore to true.
		return toArray(orderBy, true);
	}
	
	/**
	* Return this collection as an array of TWProcessActionResult
	* sorted relative to the given orderBy condition
	* 
	* @param orderBy
	* @param loadFromDatastore
	* @return
	*/	
	public com.vp.vpserver.server.model.TWProcessActionResult[] toArray(String orderBy, boolean loadFromDatastore) {
		// The array is sized to size() before the superclass fills and sorts it by orderBy.
		return (com.vp.vpserver.server.model.TWProcessActionResult[]) super.toArray(new com.vp.vpserver.server.model.TWProcessActionResult[size()], orderBy, loadFromDatastore);
	}
		
	protected org.orm.PersistentManager getPersistentManager() throws org.orm.PersistentException {
		// Ties this collection to the same persistent manager that the DAO uses for its default
		// session.
		return VPServerDesignPersistentManager.instance();
	}
}
