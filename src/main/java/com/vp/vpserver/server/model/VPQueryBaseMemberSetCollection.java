/*
 * Typed wrapper over ORMSet that holds the VPQueryBaseMember side of an owner's association,
 * reached through the owner's ORMAdapter and the given role key. Its methods only cast to and from
 * VPQueryBaseMember and pass each member's own _ormAdapter to ORMSet. getPersistentManager points
 * ORMSet at VPServerDesignPersistentManager.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;

import org.orm.PersistentException;
import org.orm.PersistentManager;
import org.orm.util.ORMAdapter;
import org.orm.util.ORMSet;

public class VPQueryBaseMemberSetCollection extends ORMSet {
	public VPQueryBaseMemberSetCollection(Object owner, ORMAdapter adapter, int role, int elementType, int direction) {
		super(owner, adapter, role, elementType, true, direction);
	}

	public VPQueryBaseMemberSetCollection(Object owner, ORMAdapter adapter, int role, int direction) {
		super(owner, adapter, role, -1, false, direction);
	}

	public Iterator getIterator() {
		return super.getIterator(_ownerAdapter);
	}

	public void add(VPQueryBaseMember vPQueryBaseMember) {
		// A null member is ignored rather than added.
		if (vPQueryBaseMember != null) {
			super.add(vPQueryBaseMember, vPQueryBaseMember._ormAdapter);
		}
	}

	public void remove(VPQueryBaseMember vPQueryBaseMember) {
		super.remove(vPQueryBaseMember, vPQueryBaseMember._ormAdapter);
	}

	public boolean contains(VPQueryBaseMember vPQueryBaseMember) {
		return super.contains(vPQueryBaseMember);
	}

	public VPQueryBaseMember[] toArray() {
		return (VPQueryBaseMember[]) super.toArray(new VPQueryBaseMember[size()]);
	}

	public VPQueryBaseMember[] toArray(String condition) {
		// Defaults lazyLoad to true.
		return toArray(condition, true);
	}

	public VPQueryBaseMember[] toArray(String condition, boolean lazyLoad) {
		return (VPQueryBaseMember[]) super.toArray(new VPQueryBaseMember[size()], condition, lazyLoad);
	}

	protected PersistentManager getPersistentManager() throws PersistentException {
		return VPServerDesignPersistentManager.instance();
	}
}
