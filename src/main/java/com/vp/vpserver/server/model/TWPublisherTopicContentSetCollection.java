package com.vp.vpserver.server.model;

import org.orm.PersistentException;
import org.orm.PersistentManager;
import org.orm.util.ORMAdapter;
import org.orm.util.ORMSet;

/**
 * A class that represents a set of TWPublisherTopicContent.
 */
public class TWPublisherTopicContentSetCollection extends ORMSet {
	/**  
	 * Constructor of TWPublisherTopicContentSetCollection, used internally to provide the implementation 
	 * of the relationships.
	 */
	public TWPublisherTopicContentSetCollection(Object owner, ORMAdapter ownerAdapter, int roleId, int maxSize) {
		// This constructor is for a one-sided relationship: the opposite maximum is passed as -1
		// and the opposite end flag as false.
		super(owner, ownerAdapter, roleId, -1, false, maxSize);
	}
	
	/**  
	 * Constructor of TWPublisherTopicContentSetCollection, used internally to provide the implementation 
	 * of a relationship with an opposite end.
	 */
	public TWPublisherTopicContentSetCollection(Object owner, ORMAdapter ownerAdapter, int roleId, int oppositeMax, int maxSize) {
		// Here the relationship has an opposite end, so the flag is true and oppositeMax is passed
		// on.
		super(owner, ownerAdapter, roleId, oppositeMax, true, maxSize);
	}
	
	/**
	 * Returns a generic type-safe iterator over the elements in this collection. 
	 *
	 * @return an Iterator over TWPublisherTopicContent objects.
	 */
	public java.util.Iterator getIterator() {
		return super.getIterator(_ownerAdapter);
	}
	
	/**
	 * Adds a TWPublisherTopicContent to the collection. 
	 * @param twPublisherTopicContent
	 */
	public void add(TWPublisherTopicContent twPublisherTopicContent) {
		// A null element is ignored rather than added.
		if (twPublisherTopicContent != null)
			super.add(twPublisherTopicContent, twPublisherTopicContent._ormAdapter);
	}
	
	/**
	 * Removes a TWPublisherTopicContent from the collection.
	 * @param twPublisherTopicContent
	 */ 
	public void remove(TWPublisherTopicContent twPublisherTopicContent) {
		// There is no null check here, so removing null throws when _ormAdapter is read.
		super.remove(twPublisherTopicContent, twPublisherTopicContent._ormAdapter);
	}
	
	/**
	 * Verifies if a TWPublisherTopicContent is in this collection.
	 * @param element
	 * @return true if element is in this collection, <br> false otherwise
	 */
	public boolean contains(TWPublisherTopicContent element) {
		return super.contains(element);
	}
	
	/**
	 * Gets all TWPublisherTopicContent instances in this collection as an array.
	 *
	 * @return an array of TWPublisherTopicContent.
	 */
	public TWPublisherTopicContent[] toArray() {
		return (TWPublisherTopicContent[]) super.toArray(new TWPublisherTopicContent[size()]);
	}

	/**
	 * Gets all TWPublisherTopicContent instances in this collection as a sorted array.
	 *
	 * @param orderField the field to sort by
	 * @return an array of TWPublisherTopicContent.
	 */
	public TWPublisherTopicContent[] toArray(String orderField) {
		// Sorting defaults to ascending order.
		return toArray(orderField, true);
	}
	
	/**
	 * Gets all TWPublisherTopicContent instances in this collection as a sorted array.
	 *
	 * @param orderField the field to sort by
	 * @return an array of TWPublisherTopicContent.
	 */
	public TWPublisherTopicContent[] toArray(String orderField, boolean orderAsc) {
		return (TWPublisherTopicContent[]) super.toArray(new TWPublisherTopicContent[size()], orderField, orderAsc);
	}

	protected PersistentManager getPersistentManager() throws PersistentException {
		// The collection always resolves to the single VPServerDesignPersistentManager instance.
		return VPServerDesignPersistentManager.instance();
	}
}
