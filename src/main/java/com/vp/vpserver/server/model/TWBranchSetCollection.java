package com.vp.vpserver.server.model;

import org.orm.PersistentException;
import org.orm.PersistentManager;
import org.orm.util.ORMAdapter;

/**
 * ORM Collection class of TWBranch objects.
 * 
 */
public class TWBranchSetCollection extends org.orm.util.ORMSet {

	/**
	 * Constructor with an explicit join type
	 */
	public TWBranchSetCollection(Object owner, ORMAdapter adapter, int relationType, int joinType, int batchSize) {
		// Passes true as the flag for an explicit join type; the other constructor passes -1 and
		// false so the ORM uses its default.
		super(owner, adapter, relationType, joinType, true, batchSize);
	}

	/**
	 * Alternate constructor
	 */
	public TWBranchSetCollection(Object owner, ORMAdapter adapter, int relationType, int batchSize) {
		super(owner, adapter, relationType, -1, false, batchSize);
	}

	/**
	 * Returns iterator
	 * 
	 * @return java.util.Iterator
	 */
	public java.util.Iterator getIterator() {
		// Iterates using the owner's adapter, so lazy loading goes through the owning object.
		return super.getIterator(_ownerAdapter);
	}

	/**
	 * Adds element to set
	 */
	public void add(TWBranch anElement) {
		// A null element is ignored on add. remove, by contrast, dereferences its argument and
		// fails on null.
		if (anElement != null)
			super.add(anElement, anElement._ormAdapter);
	}

	/**
	 * Removes element from set
	 */
	public void remove(TWBranch anElement) {
		super.remove(anElement, anElement._ormAdapter);
	}

	/**
	 * Returns whether or not an element is in the set
	 * @return boolean
	 */
	public boolean contains(TWBranch anElement) {
		return super.contains(anElement);
	}

	/**
	 * Returns TWBranch array with all elements in this set
	 * @return TWBranch
	 */
	public TWBranch[] toArray() {
		// The array is sized from size() at the time of the call.
		return (TWBranch[]) super.toArray(new TWBranch[size()]);
	}
	
	/**
	 * Returns TWBranch array with all elements in this set, ordered
	 * by the specified order
	 * @return TWBranch
	 */
	public TWBranch[] toArray(String anOrder) {
		// With no flag given, allOrNone defaults to true.
		return toArray(anOrder, true);
	}

	/**
	 * Returns TWBranch array with all elements in this set, ordered
	 * by the specified order
	 * @return TWBranch
	 */
	public TWBranch[] toArray(String anOrder, boolean allOrNone) {
		return (TWBranch[]) super.toArray(new TWBranch[size()], anOrder, allOrNone);
	}
	
	/**
	 *  Gets the persistent manager instance
	 */	
	protected PersistentManager getPersistentManager() throws PersistentException {		
		// All sets of this type use the shared VPServerDesignPersistentManager singleton.
		return VPServerDesignPersistentManager.instance();
	}

}
