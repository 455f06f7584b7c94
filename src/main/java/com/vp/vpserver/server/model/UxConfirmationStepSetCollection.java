/*
 * Wraps ORMSet with types for the UxConfirmationStep members of an owning object, reporting
 * changes to the owner's ORMAdapter. Each method forwards to the ORMSet base and casts its result,
 * and getPersistentManager ties the set to the shared VPServerDesignPersistentManager.
 */
package com.vp.vpserver.server.model;

import org.orm.util.ORMAdapter;
import org.orm.util.ORMSet;

/**
 * UxConfirmationStep instances stored in the database.
 */
public class UxConfirmationStepSetCollection extends ORMSet {
	/**
	 * Simple constructor of UxConfirmationStepSetCollection instances.
	 * 
	 * @param owner
	 *            the owner object who this collection belongs to.
	 * @param adapter
	 *            the ORMAdapter to notify any changes made to the collection.
	 */
	public UxConfirmationStepSetCollection(Object owner, ORMAdapter adapter, int relationIndex, int maxOwnerMult,
			int maxCollectionMult) {
		// Passes the caller's owner multiplicity and true, where the other constructor passes -1
		// and false.
		super(owner, adapter, relationIndex, maxOwnerMult, true, maxCollectionMult);
	}

	public UxConfirmationStepSetCollection(Object owner, ORMAdapter adapter, int relationIndex, int maxCollectionMult) {
		super(owner, adapter, relationIndex, -1, false, maxCollectionMult);
	}

	public java.util.Iterator getIterator() {
		return super.getIterator(_ownerAdapter);
	}

	public void add(com.vp.vpserver.server.model.UxConfirmationStep uxConfirmationStep) {
		// A null step is skipped without any error, whereas remove forwards whatever it receives.
		if (uxConfirmationStep != null) {
			super.add(uxConfirmationStep, null);
		}
	}

	public void remove(com.vp.vpserver.server.model.UxConfirmationStep uxConfirmationStep) {
		super.remove(uxConfirmationStep, null);
	}

	public boolean contains(com.vp.vpserver.server.model.UxConfirmationStep uxConfirmationStep) {
		return super.contains(uxConfirmationStep);
	}

	public UxConfirmationStep[] toArray() {
		UxConfirmationStep[] result = new UxConfirmationStep[size()];
		// The array is sized to the set, so the base class copies into it and the cast to
		// UxConfirmationStep[] holds.
		return (UxConfirmationStep[]) super.toArray(result);
	}

	public UxConfirmationStep[] toArray(String orderBy) {
		// When no direction is given, the ordering defaults to ascending.
		return toArray(orderBy, true);
	}

	public UxConfirmationStep[] toArray(String orderBy, boolean orderAsc) {
		return (UxConfirmationStep[]) super.toArray(new UxConfirmationStep[size()], orderBy, orderAsc);
	}

	protected org.orm.PersistentManager getPersistentManager() throws org.orm.PersistentException {
		return com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance();
	}
}
