/*
 * Wraps an ORMSet so callers can add, remove and read VPUser objects through typed methods. Each
 * call passes the element's _ormAdapter, or the owner's adapter, to the base set. The two
 * constructors differ in what they pass up: one forwards relationType with true, the other passes
 * -1 with false.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;

import org.orm.PersistentException;
import org.orm.PersistentManager;
import org.orm.util.ORMAdapter;
import org.orm.util.ORMSet;

/**This class manages the collection of VPUser objects by providing methods that allow elements to be retrieved, added, and removed.
The class extends the ORMSet class.
@see VPUser
@see org.orm.util.ORMSet
*/

public class VPUserSetCollection extends ORMSet {
	public VPUserSetCollection (Object ownerObj, ORMAdapter ownerAdapter, 
		int relationId, int relationType, int relationKind)
	{
		super(ownerObj, ownerAdapter, relationId, relationType, 
				true, relationKind);
	}
	
	public VPUserSetCollection (Object ownerObj, ORMAdapter ownerAdapter, 
		int relationId, int relationKind)
	{
		super(ownerObj, ownerAdapter, relationId, -1, 
				false, relationKind);
	}

	public Iterator getIterator()
	{
		return super.getIterator(_ownerAdapter);
	}

	public void add(VPUser vpUser)
	{
		// A null user is ignored rather than added.
		if (vpUser != null) {
			super.add(vpUser, vpUser._ormAdapter);
		}
	}

	/**
	 * Unlike add, this has no null check: a null user throws NullPointerException when its
	 * _ormAdapter is read.
	 */
	public void remove(VPUser vpUser)
	{
		super.remove(vpUser, vpUser._ormAdapter);
	}

	public boolean contains(VPUser vpUser)
	{
		return super.contains(vpUser);
	}
	
	public VPUser[] toArray() {
		return (VPUser[]) super.toArray(new VPUser[size()]);
	}
	
	public VPUser[] toArray(String boolString) {
		// Uses true for terminateLoop.
		return toArray(boolString, true);
	}
	
	public VPUser[] toArray(String boolString, boolean terminateLoop) {
		return (VPUser[]) super.toArray(new VPUser[size()], boolString, terminateLoop);
	}
	
	protected PersistentManager getPersistentManager() throws PersistentException {
		return VPServerDesignPersistentManager.instance();
	}
}
