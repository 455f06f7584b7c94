package com.vp.vpserver.server.model;

import java.util.Iterator;

import org.orm.PersistentException;
import org.orm.PersistentManager;
import org.orm.util.ORMAdapter;
import org.orm.util.ORMSet;

/**
 * Set of PmFollower objects kept by an owning persistent object; the owner and target keys tell
 * the adapter which relation this set stands for.
 */
public class PmFollowerSetCollection extends ORMSet {

	/** 
	 * Simple constructor of PmFollowerSetCollection instances.
	 * @param aPersistentObject the containing PersistentObject instance
	 */
	public PmFollowerSetCollection(Object aPersistentObject, ORMAdapter anAdapter, int aOwnerKey, int aTargetKey, int aCollectionType) {
		// This constructor is for a two-way relation, so an owner key and a target key are both
		// needed.
		super(aPersistentObject, anAdapter, aOwnerKey, aTargetKey, true, aCollectionType);
	}

	/** 
	 * Simple constructor of PmFollowerSetCollection instances.
	 * @param aPersistentObject the containing PersistentObject instance
	 */
	public PmFollowerSetCollection(Object aPersistentObject, ORMAdapter anAdapter, int aOwnerKey, int aCollectionType) {
		// This constructor is for a one-way relation: there is no target key (-1) and no reverse
		// side to keep in step.
		super(aPersistentObject, anAdapter, aOwnerKey, -1, false, aCollectionType);
	}

	public Iterator getIterator() {
		// Iterates through the owner's adapter, so the set's contents are loaded in the same way
		// as elsewhere in this class.
		return super.getIterator(_ownerAdapter);
	}

	/** 
	 * Add a PmFollower to this set.  If the object is null, then no operation is performed.
	 */
	public void add(com.vp.vpserver.server.model.PmFollower pmFollower) {
		if(pmFollower != null) {
			super.add(pmFollower, null);
		}
	}

	/** 
	 * Remove a PmFollower from this set.
	 */
	public void remove(com.vp.vpserver.server.model.PmFollower pmFollower) {
		// No null check here, unlike add, so a null argument is handed to the superclass as it is.
		super.remove(pmFollower, null);
	}

	/** 
	 * Determine if a particular PmFollower is contained within this set.
	 * @param pmFollower The PmFollower instance to look for
	 */
	public boolean contains(com.vp.vpserver.server.model.PmFollower pmFollower) {
		return super.contains(pmFollower);
	}

	/** 
	 * Return the contents of the set as an array of PmFollower instances.
	 */
	public com.vp.vpserver.server.model.PmFollower[] toArray() {
		// The array is sized from size(), so the set should not change while it is being copied.
		return (com.vp.vpserver.server.model.PmFollower[]) super.toArray(new com.vp.vpserver.server.model.PmFollower[this.size()]);
	}

	/**
	 * Return an array in the specified order of instances from the set
	 */
	public com.vp.vpserver.server.model.PmFollower[] toArray(String orderBy) {
		// Sorts in ascending order by the given property.
		return this.toArray(orderBy, true);	
	}

	/**
	 * Return an array in the specified order of instances from the set
	 */
	public com.vp.vpserver.server.model.PmFollower[] toArray(String orderBy, boolean asc) {
		return (com.vp.vpserver.server.model.PmFollower[]) super.toArray(new com.vp.vpserver.server.model.PmFollower[this.size()], orderBy, asc);
	}

	/**
	 * Ties the set to the same persistent manager that the DAO classes use.
	 */
	protected PersistentManager getPersistentManager() throws PersistentException {
		return VPServerDesignPersistentManager.instance();
	}
	
}
