/*
 * A typed wrapper over ORMSet that holds TaggedWebObject members for an owner object and resolves
 * persistence through VPServerDesignPersistentManager. Adds and removes pass each member's own ORM
 * adapter to the base set. The array methods return typed copies, optionally sorted by a property.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;

import org.orm.PersistentException;
import org.orm.PersistentManager;
import org.orm.util.ORMAdapter;
import org.orm.util.ORMSet;

public class TaggedWebObjectSetCollection extends ORMSet {

	public TaggedWebObjectSetCollection(Object ownerObject, ORMAdapter ownerAdapter, int lowerBound, int upperBound, int index) {
		super(ownerObject, ownerAdapter, lowerBound, upperBound, true, index);
	}
	
	public TaggedWebObjectSetCollection(Object ownerObject, ORMAdapter ownerAdapter, int lowerBound, int index) {
		// Passes -1 as the upper bound and false where the bounded constructor passes true.
		super(ownerObject, ownerAdapter, lowerBound, -1, false, index);
	}
	
	public Iterator getIterator() {
		return super.getIterator(_ownerAdapter);
	}
	
	/**
	 * Add a object to this collection.
	 * @param aTaggedWebObject the object to add; null is ignored
	 */
	public void add(TaggedWebObject aTaggedWebObject) {
		if (aTaggedWebObject == null) {
			return;
		}
		super.add(aTaggedWebObject, aTaggedWebObject._ormAdapter);
	}
	
	/**
	 * Remove a object from this collection.
	 * @param aTaggedWebObject the object to remove
	 */
	public void remove(TaggedWebObject aTaggedWebObject) {
		// Unlike add, there is no null check here: a null argument throws NullPointerException
		// when its adapter field is read.
		super.remove(aTaggedWebObject, aTaggedWebObject._ormAdapter);
	}
	
	public boolean contains(TaggedWebObject aTaggedWebObject) {
		return super.contains(aTaggedWebObject);
	}
	
	public TaggedWebObject[] toArray() {
		return (TaggedWebObject[]) super.toArray(new TaggedWebObject[this.size()]);
	}
	
	public TaggedWebObject[] toArray(String orderBy) {
		// Sorts in ascending order by default.
		return toArray(orderBy, true);
	}
	
	public TaggedWebObject[] toArray(String orderBy, boolean orderAsc) {
		return (TaggedWebObject[]) super.toArray(new TaggedWebObject[this.size()], orderBy, orderAsc);
	}
	
	protected PersistentManager getPersistentManager() throws PersistentException {
		return VPServerDesignPersistentManager.instance();
	}

}
