/*
 * Typed wrapper over ORMSet that holds TWProjectFolder elements for an owning object and gets its
 * persistence manager from the VPServerDesignPersistentManager singleton. Add and remove pass each
 * element's own _ormAdapter to the base set together with the element.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;

import org.orm.PersistentException;
import org.orm.PersistentManager;
import org.orm.util.ORMAdapter;
import org.orm.util.ORMSet;

public class TWProjectFolderSetCollection extends ORMSet {
	
	public TWProjectFolderSetCollection(Object ownerInstance, ORMAdapter adapter, int roleName, int relationType, int orderIndex) {
		super(ownerInstance, adapter, roleName, relationType, true, orderIndex);
	}
	
	public TWProjectFolderSetCollection(Object ownerInstance, ORMAdapter adapter, int roleName, int orderIndex) {
		// Passes -1 and false where the other constructor forwards relationType and true.
		super(ownerInstance, adapter, roleName, -1, false, orderIndex);
	}
	
    public Iterator getIterator() {
        return super.getIterator(_ownerAdapter);
    }
	public void add(com.vp.vpserver.server.model.TWProjectFolder twProjectFolder) {
		// A null folder is ignored.
		if (twProjectFolder != null) 
			super.add(twProjectFolder, twProjectFolder._ormAdapter);
	}
	
	public void remove(com.vp.vpserver.server.model.TWProjectFolder twProjectFolder) {
		// Unlike add, a null argument is not filtered: reading its _ormAdapter throws
		// NullPointerException.
		super.remove(twProjectFolder, twProjectFolder._ormAdapter);
	}
	
	public boolean contains(com.vp.vpserver.server.model.TWProjectFolder twProjectFolder) {
		return super.contains(twProjectFolder);
	}
	
	public com.vp.vpserver.server.model.TWProjectFolder[] toArray() {
		return (TWProjectFolder[]) super.toArray(new TWProjectFolder[size()]);
	}
	
	public com.vp.vpserver.server.model.TWProjectFolder[] toArray(String ormTWProjectFolderCriteria) {
		// Calls the two-argument form with reload set to true.
		return toArray(ormTWProjectFolderCriteria, true);
	}
	
	public com.vp.vpserver.server.model.TWProjectFolder[] toArray(String ormTWProjectFolderCriteria, boolean reload) {
		return (TWProjectFolder[]) super.toArray(new TWProjectFolder[size()], ormTWProjectFolderCriteria, reload);
	}
	@Override
	protected PersistentManager getPersistentManager() throws PersistentException {
		return VPServerDesignPersistentManager.instance();
	}
}
