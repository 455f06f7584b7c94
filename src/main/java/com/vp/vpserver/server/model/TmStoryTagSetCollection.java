package com.vp.vpserver.server.model;

import java.util.Iterator;

import org.orm.PersistentException;
import org.orm.PersistentManager;
import org.orm.util.ORMAdapter;
import org.orm.util.ORMSet;

/**
 * A class that represents a one-to-many association.
 * 	
 */
public class TmStoryTagSetCollection extends ORMSet {
	/**
	 * Simple internal constructor of TmStoryTagSetCollection.
	 * @param owner
	 * @param aPAdpt
	 * @param lowerBound
	 * @param upperBound
	 * @param relationId
	 */
	public TmStoryTagSetCollection(Object owner, ORMAdapter aPAdpt, int lowerBound, int upperBound, int relationId) {
		// The upper bound is enforced (true) with the given upperBound.
		super(owner, aPAdpt, lowerBound, upperBound, true, relationId);
	}
	
	/**
	 * Simple internal constructor of TmStoryTagSetCollection.
	 * @param owner
	 * @param aPAdpt
	 * @param lowerBound
	 * @param relationId
	 */
	public TmStoryTagSetCollection(Object owner, ORMAdapter aPAdpt, int lowerBound, int relationId) {
		// Passes -1 with enforcement off (false), so this set has no upper limit on its size.
		super(owner, aPAdpt, lowerBound, -1, false, relationId);
	}
	
	/**
	 * Return a iterator of TmStoryTagSetCollection.
	 * @return java.util.Iterator
	 */
	public Iterator getIterator() {
		// Iterates using the owner adapter supplied at construction.
		return super.getIterator(_ownerAdapter);
	}
	
	/**
	 * Add an element to TmStoryTagSetCollection.
	 * @param aObj
	 */
	public void add(TmStoryTag aObj) {
		// Null elements are silently ignored rather than stored.
		if (aObj != null) {
			super.add(aObj, null);
		}
	}
	
	/**
	 * Remove an element from TmStoryTagSetCollection.
	 * @param aObj
	 */
	public void remove(TmStoryTag aObj) {
		super.remove(aObj, null);
	}
	
	/**
	 * Test if an element is in TmStoryTagSetCollection.
	 * @param aObj
	 * @return boolean
	 */
	public boolean contains(TmStoryTag aObj) {
		return super.contains(aObj);
	}
	
	/**
	 * Transfer the elements of TmStoryTagSetCollection to an array.
	 * @return com.vp.vpserver.server.model.TmStoryTag[]
	 */
	public TmStoryTag[] toArray() {
		// The array is sized from size() at call time, and its element type is TmStoryTag so the
		// cast succeeds.
		return (TmStoryTag[]) super.toArray(new TmStoryTag[size()]);
	}
	
	/**
	 * Transfer the elements of TmStoryTagSetCollection to an array, sorted.
	 * @return com.vp.vpserver.server.model.TmStoryTag[]
	 */
	public TmStoryTag[] toArray(String orderBy) {
		// Defaults to ascending order.
		return toArray(orderBy, true);
	}
	
	/**
	 * Transfer the elements of TmStoryTagSetCollection to an array, sorted.
	 * @return com.vp.vpserver.server.model.TmStoryTag[]
	 */
	public TmStoryTag[] toArray(String orderBy, boolean asc) {
		return (TmStoryTag[]) super.toArray(new TmStoryTag[size()], orderBy, asc);
	}
	
	/**
	 * Get the persistent manager of TmStoryTagSetCollection.
	 * @return org.orm.PersistentManager
	 */
	protected PersistentManager getPersistentManager() throws PersistentException {
		return com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance();
	}
}
