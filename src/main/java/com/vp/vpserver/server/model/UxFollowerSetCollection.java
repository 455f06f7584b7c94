package com.vp.vpserver.server.model;

import java.util.Iterator;

import org.orm.PersistentException;
import org.orm.PersistentManager;
import org.orm.util.ORMAdapter;
import org.orm.util.ORMSet;

/**
 * Set-backed side of a one-to-many relationship holding UxFollower, managed through
 * VPServerDesignPersistentManager.
 */
public class UxFollowerSetCollection extends ORMSet {
	/**
	 * Constructor of UxFollowerSetCollection for a relationship with a target key
	 * 
	 * @param ownerObject is owner object in this one-to-many relationship
	 * @param ownerAdapter is the ORMAdapter of owner objects
	 */
	public UxFollowerSetCollection(Object ownerObject, ORMAdapter ownerAdapter, int ownerKey, int targetKey, int collectionType) {
		super(ownerObject, ownerAdapter, ownerKey, targetKey, true, collectionType);
	}
	
	/**
	 * Constructor of UxFollowerSetCollection without a target key
	 */
	public UxFollowerSetCollection(Object ownerObject, ORMAdapter ownerAdapter, int ownerKey, int collectionType) {
		// -1 together with false tells ORMSet that there is no target key to keep in step.
		super(ownerObject, ownerAdapter, ownerKey, -1, false, collectionType);
	}
	
	/**
	 * Return iterator of this one-to-many relationship
	 */
	public Iterator getIterator() {
		return super.getIterator(_ownerAdapter);
	}
	
	/**
	 * Add given UxFollower to this one-to-many relationship
	 */
	public void add(UxFollower obj) {
		// Null is ignored silently rather than added.
		if (obj != null)
			super.add(obj, null);
	}
	
	/**
	 * Remove given UxFollower from this one-to-many relationship
	 */
	public void remove(UxFollower obj) {
		super.remove(obj, null);
	}
	
	/**
	 * Return true if given UxFollower is held in this one-to-many relationship
	 */
	public boolean contains(UxFollower obj) {
		return super.contains(obj);
	}
	
	/**
	 * Convert this collection into UxFollower[] array
	 */
	public UxFollower[] toArray() {
		// Order is whatever the underlying set gives. Use toArray(orderBy) for a stable order.
		return (UxFollower[]) super.toArray(new UxFollower[this.size()]);
	}
	
	/**
	 * Convert this collection into UxFollower[] array with given ordering restriction
	 */
	public UxFollower[] toArray(String orderBy) {
		// Ascending by default.
		return toArray(orderBy, true);
	}
	
	/**
	 * Convert this collection into UxFollower[] array with given ordering restriction
	 */
	public UxFollower[] toArray(String orderBy, boolean asc) {
		return (UxFollower[]) super.toArray(new UxFollower[this.size()], orderBy, asc);
	}
	
	/**
	 * Return the PersistentManager instance that is used by this collection
	 */
	protected PersistentManager getPersistentManager() throws PersistentException {
		return VPServerDesignPersistentManager.instance();
	}
	
}
