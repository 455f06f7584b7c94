/*
 * Gives one owner's set of VPUser_TWProject elements typed add, remove, contains and array methods
 * on top of the generic ORM set. Element changes pass the element's own adapter, and the shared
 * persistent manager singleton backs the set.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;

import org.orm.PersistentException;
import org.orm.PersistentManager;
import org.orm.util.ORMAdapter;
import org.orm.util.ORMSet;

public class VPUser_TWProjectSetCollection extends ORMSet {
	/**
	 * Passes true and the given opposite role to the base set; the four-argument form passes -1
	 * and false instead.
	 */
	public VPUser_TWProjectSetCollection(Object owner, ORMAdapter ownerAdapter, int role, int oppositeRole, int type) {
		super(owner, ownerAdapter, role, oppositeRole, true, type);
	}

	public VPUser_TWProjectSetCollection(Object owner, ORMAdapter ownerAdapter, int role, int type) {
		super(owner, ownerAdapter, role, -1, false, type);
	}

	public Iterator getIterator() {
		return super.getIterator(_ownerAdapter);
	}

	public void add(VPUser_TWProject vPUser_TWProject) {
		// A null element is ignored, so add(null) leaves the set unchanged.
		if (vPUser_TWProject == null) {
			return;
		}

		super.add(vPUser_TWProject, vPUser_TWProject._ormAdapter);
	}

	public void remove(VPUser_TWProject vPUser_TWProject) {
		super.remove(vPUser_TWProject, vPUser_TWProject._ormAdapter);
	}

	public boolean contains(VPUser_TWProject vPUser_TWProject) {
		return super.contains(vPUser_TWProject);
	}

	public VPUser_TWProject[] toArray() {
		return (VPUser_TWProject[]) super.toArray(new VPUser_TWProject[size()]);
	}

	/**
	 * Defaults to descending, so toArray("name") equals toArray("name", true).
	 */
	public VPUser_TWProject[] toArray(String orderBy) {
		return toArray(orderBy, true);
	}

	public VPUser_TWProject[] toArray(String orderBy, boolean descending) {
		return (VPUser_TWProject[]) super.toArray(new VPUser_TWProject[size()], orderBy, descending);
	}

	protected PersistentManager getPersistentManager() throws PersistentException {
		return VPServerDesignPersistentManager.instance();
	}

}
