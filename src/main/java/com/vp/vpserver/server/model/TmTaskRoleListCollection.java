package com.vp.vpserver.server.model;

import java.util.Iterator;

import org.orm.PersistentException;
import org.orm.PersistentManager;
import org.orm.util.ORMAdapter;
import org.orm.util.ORMList;

/**
 * List-backed collection of TmTaskRole for an owning object; the ORMAdapter keeps the reverse side
 * of each relation in step.
 */
public class TmTaskRoleListCollection extends ORMList {
	
	/**
	 * Simple constructor of TmTaskRoleListCollection instances.
	 * @param owner the owner object. 
	 * @param adapter an ORMAdapter instance to handle also the reverse relations.
	 * @param ownerKey the key identifying the owner's relation for the ORMAdapter.
	 */
	public TmTaskRoleListCollection(Object owner, ORMAdapter adapter, int ownerKey, int maxSize, int loadingStrategy) {
		// This overload passes true with maxSize; the other passes -1 and false.
		super(owner, adapter, ownerKey, maxSize, true, loadingStrategy);
	}
	
	/**
	 * Simple constructor of TmTaskRoleListCollection instances.
	 * @param owner the owner object.
	 * @param adapter an ORMAdapter instance to handle also the reverse relations.
	 * @param ownerKey the key identifying the owner's relation for the ORMAdapter.
	 */
	public TmTaskRoleListCollection(Object owner, ORMAdapter adapter, int ownerKey, int loadingStrategy) {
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
		// Unlike add, a null here fails when its _ormAdapter is read.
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
		return toArray(orderBy, true);
	}
	
	/**
	 * Returns an array containing all the elements in this collection.
	 */
	public TmTaskRole[] toArray(String orderBy, boolean b) {
		TmTaskRole[] result = (TmTaskRole[]) super.toArray(new TmTaskRole[this.size()], orderBy, b);
		return result;
	}
	
	/**
	 * Returns the element at the specified positon in this list.
	 */
	public TmTaskRole get(int index) {
		TmTaskRole result = (TmTaskRole) super.getImpl(index);
		return result;
	}
	
	/**
	 * Removes the element at the specified position in this list.
	 */
	public TmTaskRole remove(int index) {
		// The element's own adapter is passed so the reverse relation is also cleared. Null
		// entries are returned without removal.
		TmTaskRole result = get(index);
		if (result != null) {
			result = (TmTaskRole) super.removeImpl(index, result._ormAdapter);
		}
		return result;
	}
	
	/**
	 * Inserts the specified element at the specified position in this list.
	 */
	public void add(int index, TmTaskRole tmTaskRole) {
		if (tmTaskRole != null) {
			super.add(index, tmTaskRole, tmTaskRole._ormAdapter);
		}
	}
	
	/**
	 * Returns the index in this list of the first occurrence of the specified element, or -1 if the List does not contain this element. 
	 */
	public int indexOf(TmTaskRole tmTaskRole) {
		return super.indexOf(tmTaskRole);
	}
	
	/**
	 * Replaces the element at the specified position in this list with the specified element. 
	 */
	public TmTaskRole set(int index, TmTaskRole tmTaskRole) {
		// Goes straight to the superclass set without passing an adapter.
		return (TmTaskRole) super.set(index, tmTaskRole);
	}
	
	protected PersistentManager getPersistentManager() throws PersistentException {
		return VPServerDesignPersistentManager.instance();
	}
}
