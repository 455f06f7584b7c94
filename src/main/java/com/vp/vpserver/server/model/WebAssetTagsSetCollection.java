/*
 * Typed wrapper over ORMSet for the WebAssetTags elements of one owner. Each method casts results
 * or forwards to ORMSet, passing the element's _ormAdapter on add and remove. The manager it
 * reports is the same VPServerDesignPersistentManager that the DAO uses.
 */
package com.vp.vpserver.server.model;

import org.orm.PersistentException;
import org.orm.PersistentManager;
import org.orm.util.ORMAdapter;
import org.orm.util.ORMSet;

public class WebAssetTagsSetCollection extends ORMSet {
	public WebAssetTagsSetCollection(Object owner, ORMAdapter adapter, int lowerBound, int upperBound, int relationType) {
		super(owner, adapter, lowerBound, upperBound, true, relationType);
	}
	
	public WebAssetTagsSetCollection(Object owner, ORMAdapter adapter, int lowerBound, int relationType) {
		// Passes -1 as the upper bound and false where the bounded constructor passes true.
		super(owner, adapter, lowerBound, -1, false, relationType);
	}
	
	public java.util.Iterator getIterator() {
		return super.getIterator(_ownerAdapter);
	}
	
	public void add(com.vp.vpserver.server.model.WebAssetTags webAssetTags) {
		// A null element is ignored rather than added.
		if(webAssetTags == null) {
			return;
		}
		super.add(webAssetTags, webAssetTags._ormAdapter);
	}
	
	public void remove(com.vp.vpserver.server.model.WebAssetTags webAssetTags) {
		super.remove(webAssetTags, webAssetTags._ormAdapter);
	}
	
	public boolean contains(com.vp.vpserver.server.model.WebAssetTags webAssetTags) {
		return super.contains(webAssetTags);
	}
	
	public com.vp.vpserver.server.model.WebAssetTags[] toArray() {
		return (WebAssetTags[]) super.toArray(new WebAssetTags[this.size()]);
	}
	
	public com.vp.vpserver.server.model.WebAssetTags[] toArray(String orderBy) {
		// Orders the array by the given property and keeps that order, the same as
		// toArray(orderBy, true).
		return this.toArray(orderBy, true);
	}
	
	public com.vp.vpserver.server.model.WebAssetTags[] toArray(String orderBy, boolean keepOrder) {
		return (WebAssetTags[]) super.toArray(new WebAssetTags[this.size()], orderBy, keepOrder);
	}
	
	protected PersistentManager getPersistentManager() throws PersistentException {
				return VPServerDesignPersistentManager.instance();
	}
}
