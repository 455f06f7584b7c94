package com.vp.vpserver.server.model;

import org.orm.PersistentException;
import org.orm.PersistentManager;
import org.orm.util.ORMAdapter;
import org.orm.util.ORMList;

/**
 * Collection of WebAssetMeta
 */
public class WebAssetMetaListCollection extends ORMList {
	/**
	 * Constructor
	 */
	public WebAssetMetaListCollection(Object aParent, ORMAdapter anAdapter, int maxSize, int state, int propertyID) {
		// A bounded list: maxSize limits the number of entries, and the fifth argument is true
		// here.
		super(aParent, anAdapter, maxSize, state, true, propertyID) ;
	}
	/**
	 * Constructor
	 */
	public WebAssetMetaListCollection(Object aParent, ORMAdapter anAdapter, int state, int propertyID) {
		// An unbounded list: -1 is passed where the other constructor passes maxSize, and the flag
		// is false.
		super(aParent, anAdapter, state, -1, false, propertyID) ;
	}
	/**
	 * Get iterator
	 * @return iterator
	 */
	public java.util.Iterator getIterator() {
		return super.getIterator(_ownerAdapter) ;
	}
	
	/**
	 * Add a WebAssetMeta object to the collection
	 * @param aWebAssetMeta
	 */
	public void add(WebAssetMeta aWebAssetMeta) {
		// Null entries are ignored silently and never added.
		if (aWebAssetMeta != null)
			super.add(aWebAssetMeta, aWebAssetMeta._ormAdapter) ;
	}
	/**
	 * Remove a WebAssetMeta object from the collection
	 * @param aWebAssetMeta
	 */
	public void remove(WebAssetMeta aWebAssetMeta) {
		// Unlike add, there is no null check here; a null argument fails when _ormAdapter is read.
		super.remove(aWebAssetMeta, aWebAssetMeta._ormAdapter) ;
	}
	public boolean contains(WebAssetMeta aWebAssetMeta) {
		return super.contains(aWebAssetMeta) ;
	}
	/**
	 * Convert ORMList to array
	 * @return WebAssetMeta[]
	 */
	public WebAssetMeta[] toArray() {
		return (WebAssetMeta[]) super.toArray(new WebAssetMeta[size()]) ;
	}
	/**
	 * Sort and convert ORMList to array
	 * @param orderBy Property
	 * @return WebAssetMeta[]
	 */
	public WebAssetMeta[] toArray(String orderBy) {
		return toArray(orderBy, true) ;
	}
	/**
	 * Sort and convert ORMList to array
	 * @param orderBy property
	 * @param asc flag
	 * @return WebAssetMeta[]
	 */
	public WebAssetMeta[] toArray(String orderBy, boolean asc) {
		return (WebAssetMeta[]) super.toArray(new WebAssetMeta[size()], orderBy, asc) ;
	}
	/**
	 * Access element by index
	 * @param index int
	 * @return WebAssetMeta
	 */
	public WebAssetMeta get(int index) {
		return (WebAssetMeta)super.getImpl(index) ;	
	}
	/**
	 * Remove element by index
	 * @param index int
	 * @return WebAssetMeta
	 */
	public WebAssetMeta remove(int index) {
		// The element is fetched first because removal needs its own adapter; when the slot holds
		// null, nothing is removed.
		WebAssetMeta result = get(index) ;
		if(result != null)
			return (WebAssetMeta) super.removeImpl(index, result._ormAdapter) ;
		else
			return null;
			
	}
	/**
	 * Add a WebAssetMeta into index 
	 */
	public void add(int index, WebAssetMeta aWebAssetMeta) {
		if (aWebAssetMeta != null)
			super.add(index, aWebAssetMeta, aWebAssetMeta._ormAdapter) ;
	}
	
	public int indexOf(WebAssetMeta aWebAssetMeta) {
		return super.indexOf(aWebAssetMeta) ;
	}
	
	public WebAssetMeta set(int index, WebAssetMeta aWebAssetMeta) {
		// set passes no adapter, unlike add and remove, so it goes through the plain list
		// replacement.
		return (WebAssetMeta) super.set(index, aWebAssetMeta) ;
	}
	protected PersistentManager getPersistentManager() throws PersistentException {
		return VPServerDesignPersistentManager.instance();
	}
}
