package com.vp.vpserver.server.model;

import java.util.Iterator;

import org.orm.PersistentException;
import org.orm.PersistentManager;
import org.orm.util.ORMAdapter;
import org.orm.util.ORMSet;

/**
 * Set-backed collection of TmTaskRole; like the list form, the element's ORMAdapter keeps the
 * reverse relation updated.
 */
public class TmTaskRoleSetCollection extends ORMSet {
	
	/**
	 * Simple constructor of TmTaskRoleSetCollection instances.
	 * @param owner the owner object.
	 * @param adapter an ORMAdapter instance to handle also the reverse relations.
	 * @param ownerKey the key identifying the owner's relation for the ORMAdapter.
	 */
	public TmTaskRoleSetCollection(Object owner, ORMAdapter adapter, int ownerKey, int maxSize, int loadingStrategy) {
		// This overload passes true with maxSize; the other passes -1 and false.
		super(owner, adapter, ownerKey, maxSize, true, loadingStrategy);
	}
	
	/**
	 * Simple constructor of TmTaskRoleSetCollection instances.
	 * @param owner the owner object.
	 * @param adapter an ORMAdapter instance to handle also the reverse relations.
	 * @param ownerKey the key identifying the owner's relation for the ORMAdapter.
	 */
	public TmTaskRoleSetCollection(Object owner, ORMAdapter adapter, int ownerKey, int loadingStrategy) {
		super(owner, adapter, ownerKey, -1, false, loadingStrategy);
	}
	
	/**
	 * Simple getter method to iterate on the elements associated with the current collection.
	 * @return the iterator.
	 */
	public Iterator getIterator() {
		return super.getIterator(_ownerAdapter);
	}
	
	/**
	 * Insert the given value in this collection.
	 */
	public void add(TmTaskRole aTmTaskRole) {
		// Null values are ignored, not stored.
		if (aTmTaskRole != null) {
			super.add(aTmTaskRole, aTmTaskRole._ormAdapter);
		}
	}
	
	/**
	 * Remove the given value from this collection.
	 */
	public void remove(TmTaskRole aTmTaskRole) {
		// A null argument fails when its _ormAdapter is read.
		super.remove(aTmTaskRole, aTmTaskRole._ormAdapter);
	}
	
	/**
	 * Test if the given value exists in this collection relation.
	 */
	public boolean contains(TmTaskRole aTmTaskRole) {
		return super.contains(aTmTaskRole);
	}
	
	/**
	 * Returns an array containing all the elements in this collection.
	 */
	public TmTaskRole[] toArray() {
		TmTaskRole[] result = (TmTaskRole[]) super.toArray(new TmTaskRole[this.size()]);
		return result;
	}
	
	/**
	 * Returns an array containing all the elements in this collection.
	 */
	public TmTaskRole[] toArray(String orderBy) {
		// Shortcut that passes true as the second argument to toArray(orderBy, b).
		return toArray(orderBy, true);
	}
	
	/**
	 * Returns an array containing all the elements in this collection.
	 */
	public TmTaskRole[] toArray(String orderBy, boolean b) {
		TmTaskRole[] result = (TmTaskRole[]) super.toArray(new TmTaskRole[this.size()], orderBy, b);
		return result;
	}
	
	protected PersistentManager getPersistentManager() throws PersistentException {
		return VPServerDesignPersistentManager.instance();
	}
}
