package com.vp.vpserver.server.model;

import java.util.Iterator;

import org.orm.PersistentException;
import org.orm.PersistentManager;
import org.orm.util.ORMAdapter;
import org.orm.util.ORMSet;

public class UxTaggedValueEnumValueSetCollection extends ORMSet {
	/**
	 * This form passes true together with the given profile; the four-argument form passes -1 and
	 * false instead.
	 */
	public UxTaggedValueEnumValueSetCollection(Object owner, ORMAdapter ownerAdapter, int role, int profile, int loadTyp) {
		super(owner, ownerAdapter, role, profile, true, loadTyp);
	}

	public UxTaggedValueEnumValueSetCollection(Object owner, ORMAdapter ownerAdapter, int role, int loadTyp) {
		super(owner, ownerAdapter, role, -1, false, loadTyp);
	}

	public Iterator getIterator() {
		return super.getIterator(_ownerAdapter);
	}

	/**
	 * Adds a persistent UxTaggedValueEnumValue object.
	 */
	public void add(UxTaggedValueEnumValue o) {
		if (o != null) {
			// A null element is silently ignored rather than added. Unlike
			// UxTaggedValueSetCollection, no element adapter is passed, so adding updates only
			// this set and not the element's side of the association.
			super.add(o, null);
		}
	}

	/**
	 * Removes a persistent UxTaggedValueEnumValue object.
	 */
	public void remove(UxTaggedValueEnumValue o) {
		// Null is passed on unchecked, and no element adapter is given, so only this set is
		// changed.
		super.remove(o, null);
	}

	/**
	 * Returns true if this set contains the persistent UxTaggedValueEnumValue object.
	 */
	public boolean contains(UxTaggedValueEnumValue o) {
		return super.contains(o);
	}

	/**
	 * Returns an array containing all the persistent UxTaggedValueEnumValue objects in this set.
	 * 
	 * @return an array containing the persistent UxTaggedValueEnumValue objects in this set.
	 */
	public UxTaggedValueEnumValue[] toArray() {
		// The array is sized from size(), which may trigger loading the set.
		return (UxTaggedValueEnumValue[]) super.toArray(new UxTaggedValueEnumValue[size()]);
	}

	/**
	 * Returns an array containing all the persistent UxTaggedValueEnumValue objects in this set.
	 * 
	 * The objects are also initialized, according to the condition.
	 * 
	 * @param condition an additional condition on the objects that should be loaded.
	 * @return an array containing the persistent UxTaggedValueEnumValue objects in this set.
	 */
	public UxTaggedValueEnumValue[] toArray(String condition) {
		return toArray(condition, true);
	}

	/**
	 * Returns an array containing all the persistent UxTaggedValueEnumValue objects in this set.
	 * 
	 * If the initialized flag is set to <code>true</code> then the objects will also be initialized, according to the condition.
	 * 
	 * @param condition an additional condition on the objects that should be loaded.
	 * @param init a flag indicating if the objects should be initialized immediately.
	 * @return an array containing the persistent UxTaggedValueEnumValue objects in this set.
	 */
	public UxTaggedValueEnumValue[] toArray(String condition, boolean init) {
		// With init false the returned objects may be left uninitialized; condition narrows which
		// objects get loaded.
		return (UxTaggedValueEnumValue[]) super.toArray(new UxTaggedValueEnumValue[size()], condition, init);
	}

	/**
	 * Returns the PersistentManager instance that is associated with this set.
	 * 
	 * @throws PersistentException
	 */
	protected PersistentManager getPersistentManager() throws PersistentException {
		// Binds this set to the same persistent manager the DAO uses, so lazy loads run in that
		// manager's session.
		return VPServerDesignPersistentManager.instance();
	}
}
