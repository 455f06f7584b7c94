package com.vp.vpserver.server.model;

import java.util.Iterator;

import org.orm.PersistentException;
import org.orm.PersistentManager;
import org.orm.util.ORMAdapter;
import org.orm.util.ORMSet;

public class UxTaggedValueSetCollection extends ORMSet {
	public UxTaggedValueSetCollection(Object owner, ORMAdapter ownerAdapter, int role, int profile, int loadTyp) {
		// This form passes true together with the given profile; the four-argument form passes -1
		// and false instead.
		super(owner, ownerAdapter, role, profile, true, loadTyp);
	}

	public UxTaggedValueSetCollection(Object owner, ORMAdapter ownerAdapter, int role, int loadTyp) {
		super(owner, ownerAdapter, role, -1, false, loadTyp);
	}

	public Iterator getIterator() {
		return super.getIterator(_ownerAdapter);
	}

	/**
	 * Adds a persistent UxTaggedValue object.
	 */
	public void add(UxTaggedValue o) {
		if (o != null) {
			// The element's own adapter is passed, so adding also updates the element's side of
			// the association; null is ignored.
			super.add(o, o._ormAdapter);
		}
	}

	/**
	 * Removes a persistent UxTaggedValue object.
	 */
	public void remove(UxTaggedValue o) {
		// Unlike add, there is no null check: o._ormAdapter throws NullPointerException for a null
		// argument.
		super.remove(o, o._ormAdapter);
	}

	/**
	 * Returns true if this set contains the persistent UxTaggedValue object.
	 */
	public boolean contains(UxTaggedValue o) {
		return super.contains(o);
	}

	/**
	 * Returns an array containing all the persistent UxTaggedValue objects in this set.
	 * 
	 * @return an array containing the persistent UxTaggedValue objects in this set.
	 */
	public UxTaggedValue[] toArray() {
		// The array is sized from size(), which may trigger loading the set.
		return (UxTaggedValue[]) super.toArray(new UxTaggedValue[size()]);
	}

	/**
	 * Returns an array containing all the persistent UxTaggedValue objects in this set.
	 * 
	 * The objects are also initialized, according to the condition.
	 * 
	 * @param condition an additional condition on the objects that should be loaded.
	 * @return an array containing the persistent UxTaggedValue objects in this set.
	 */
	public UxTaggedValue[] toArray(String condition) {
		return toArray(condition, true);
	}

	/**
	 * Returns an array containing all the persistent UxTaggedValue objects in this set.
	 * 
	 * If the initialized flag is set to <code>true</code> then the objects will also be initialized, according to the condition.
	 * 
	 * @param condition an additional condition on the objects that should be loaded.
	 * @param init a flag indicating if the objects should be initialized immediately.
	 * @return an array containing the persistent UxTaggedValue objects in this set.
	 */
	public UxTaggedValue[] toArray(String condition, boolean init) {
		// With init false the returned objects may be left uninitialized; condition narrows which
		// objects get loaded.
		return (UxTaggedValue[]) super.toArray(new UxTaggedValue[size()], condition, init);
	}

	/**
	 * Returns the PersistentManager instance that is associated with this set.
	 * 
	 * @throws PersistentException
	 */
	protected PersistentManager getPersistentManager() throws PersistentException {
		// Lazy loads for this set run through the same persistent manager as the DAO.
		return VPServerDesignPersistentManager.instance();
	}
}
