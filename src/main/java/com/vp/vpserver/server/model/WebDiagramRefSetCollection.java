/*
 * A typed set of WebDiagramRef elements owned by another persistent object, built on ORMSet. It
 * uses VPServerDesignPersistentManager as its persistence manager. Adds and removes pass each
 * element's own ORM adapter to ORMSet, which updates the element's side of the relation.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;

import org.orm.PersistentException;
import org.orm.PersistentManager;
import org.orm.util.ORMAdapter;
import org.orm.util.ORMSet;

public class WebDiagramRefSetCollection extends ORMSet {
	/**
	 * The five-argument form marks the set as one side of a two-way relation through
	 * relatedProperty; the four-argument form passes -1 and false, for a one-way collection.
	 */
	public WebDiagramRefSetCollection(Object ownerObj, ORMAdapter ownerAdapter, int ownerProperty, int relatedProperty, int elementTypeID) {
		super(ownerObj, ownerAdapter, ownerProperty, relatedProperty, true, elementTypeID);
	}
	
	public WebDiagramRefSetCollection(Object ownerObj, ORMAdapter ownerAdapter, int property, int elementTypeID) {
		super(ownerObj, ownerAdapter, property, -1, false, elementTypeID);
	}
			
	public Iterator getIterator() {
		return super.getIterator(this._ownerAdapter);
	}
			
	public void add(WebDiagramRef webDiagramRef) {
		// Null elements are ignored here, but remove reads _ormAdapter without a check, so
		// removing null throws NullPointerException.
		if (webDiagramRef != null) {
			super.add(webDiagramRef, webDiagramRef._ormAdapter);
		}
	}
			
	public void remove(WebDiagramRef webDiagramRef) {
		super.remove(webDiagramRef, webDiagramRef._ormAdapter);
	}
			
	public boolean contains(WebDiagramRef webDiagramRef) {
		return super.contains(webDiagramRef);
	}
	
	public WebDiagramRef[] toArray() {
		return (WebDiagramRef[]) super.toArray(new WebDiagramRef[size()]);
	}
	
	public WebDiagramRef[] toArray(String orderBy) {
		return toArray(orderBy, true);
	}
	
	/**
	 * Sorts by the named property, ascending unless asc is false; the one-argument form always
	 * sorts ascending.
	 */
	public WebDiagramRef[] toArray(String orderBy, boolean asc) {	
		return (WebDiagramRef[]) super.toArray(new WebDiagramRef[size()], orderBy, asc);
	}
	
	protected PersistentManager getPersistentManager() throws PersistentException {
		return VPServerDesignPersistentManager.instance();
	}
}
