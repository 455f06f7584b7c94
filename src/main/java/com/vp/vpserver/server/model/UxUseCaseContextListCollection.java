/*
 * Provides a list of UxUseCaseContext elements on top of the ORM library's ORMList. Each public
 * method narrows parameter or return types to UxUseCaseContext and forwards to the inherited
 * implementation, which holds the elements and the owner. The persistent manager the list works
 * with is the VPServerDesignPersistentManager singleton, supplied by getPersistentManager.
 */
package com.vp.vpserver.server.model;

import org.orm.PersistentException;
import org.orm.PersistentManager;
import org.orm.util.ORMAdapter;
import org.orm.util.ORMList;

public class UxUseCaseContextListCollection extends ORMList {

	public UxUseCaseContextListCollection(Object owner, ORMAdapter adapter, int sizeHint, int type, int maxSize) {
		// Forwards the caller's size hint together with the flag true, where the four-argument
		// constructor passes -1 and false instead.
		super(owner, adapter, sizeHint, type, true, maxSize);
	}

	public UxUseCaseContextListCollection(Object owner, ORMAdapter adapter, int type, int maxSize) {
		super(owner, adapter, type, -1, false, maxSize);
	}

	public java.util.Iterator getIterator() {
		return super.getIterator(_ownerAdapter);
	}

	public void add(UxUseCaseContext aUxUseCaseContext) {
		// A null argument is dropped silently, so this overload never stores null.
		if (aUxUseCaseContext != null) {
			super.add(aUxUseCaseContext, null);
		}
	}

	public void remove(UxUseCaseContext aUxUseCaseContext) {
		super.remove(aUxUseCaseContext, null);
	}

	public boolean contains(UxUseCaseContext aUxUseCaseContext) {
		return super.contains(aUxUseCaseContext);
	}

	public UxUseCaseContext[] toArray() {
		// The target array is sized to size(), so the result holds exactly the current elements in
		// list order.
		return (UxUseCaseContext[]) super.toArray(new UxUseCaseContext[size()]);
	}

	public UxUseCaseContext[] toArray(String orderByProperty) {
		// Delegates with ascending set to true, so the array is sorted by orderByProperty from low
		// to high.
		return toArray(orderByProperty, true);
	}

	public UxUseCaseContext[] toArray(String orderByProperty, boolean ascending) {
		return (UxUseCaseContext[]) super.toArray(new UxUseCaseContext[size()], orderByProperty, ascending);
	}

	public UxUseCaseContext get(int index) {
		return (UxUseCaseContext) super.getImpl(index);
	}

	public UxUseCaseContext remove(int index) {
		// If the slot at index holds null, the method returns null without calling removeImpl.
		if (get(index) != null) {
			return (UxUseCaseContext) super.removeImpl(index, null);
		}
		return null;
	}

	public void add(int index, UxUseCaseContext aUxUseCaseContext) {
		// As with add(UxUseCaseContext), a null element is ignored and nothing is inserted.
		if (aUxUseCaseContext != null) {
			super.add(index, aUxUseCaseContext, null);
		}
	}

	public int indexOf(UxUseCaseContext aUxUseCaseContext) {
		return super.indexOf(aUxUseCaseContext);
	}

	public UxUseCaseContext set(int index, UxUseCaseContext aUxUseCaseContext) {
		return (UxUseCaseContext) super.set(index, aUxUseCaseContext);
	}

	protected PersistentManager getPersistentManager() throws PersistentException {
		return VPServerDesignPersistentManager.instance();
	}
}
