/*
 * A typed set of TWPublisherUpdate objects held by an owner entity, which leaves storage and
 * ordering to ORMSet and passes each element's own ORM adapter along with it. Persistence goes
 * through the VPServerDesignPersistentManager singleton returned by getPersistentManager.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;

import org.orm.PersistentException;
import org.orm.PersistentManager;
import org.orm.util.ORMAdapter;
import org.orm.util.ORMSet;

public class TWPublisherUpdateSetCollection extends ORMSet  {
	public TWPublisherUpdateSetCollection (Object owner, ORMAdapter adapter, int relationType, int accessLevel,int relationID){
		super(owner, adapter, relationType, accessLevel,true,relationID);
	}
	public TWPublisherUpdateSetCollection (Object owner, ORMAdapter adapter, int relationType, int relationID){
		// This form passes -1 as the access level and false where the other constructor passes
		// true.
		super(owner, adapter, relationType, -1, false,relationID);
	}
	
	public Iterator getIterator() {
		return super.getIterator(_ownerAdapter);
	}

	/**
	 * Add a persistent object to the target collection; null is ignored
	 */
	public void add(TWPublisherUpdate aTWPublisherUpdate) {
		if(aTWPublisherUpdate != null) {
			super.add(aTWPublisherUpdate, aTWPublisherUpdate._ormAdapter);
		}
	}

	/**
	 * Remove a persistent object from the target collection
	 */
	public void remove(TWPublisherUpdate aTWPublisherUpdate) {
		// Unlike add, there is no null check, so a null argument raises NullPointerException when
		// its _ormAdapter is read.
		super.remove(aTWPublisherUpdate, aTWPublisherUpdate._ormAdapter);
	}

    public boolean contains(TWPublisherUpdate aTWPublisherUpdate) {
    	return super.contains(aTWPublisherUpdate);
    }

	/**
	 * Convert the collection to an array
	 */
	public TWPublisherUpdate[] toArray() {
		return (com.vp.vpserver.server.model.TWPublisherUpdate[]) super.toArray(new com.vp.vpserver.server.model.TWPublisherUpdate[size()]);
	}

 	public TWPublisherUpdate[] toArray(String orderBy) {
 		// Defaults to ascending order.
 		return toArray(orderBy, true);
  	}

  	public TWPublisherUpdate[] toArray(String orderBy, boolean asc) {
  		// The array is sized to size() before filling, and asc chooses the sort direction.
  		return (com.vp.vpserver.server.model.TWPublisherUpdate[]) super.toArray(new com.vp.vpserver.server.model.TWPublisherUpdate[size()], orderBy, asc);
  	}

	 /**
	 * Returns the persistent manager backing this collection
	 */
	protected PersistentManager getPersistentManager() throws PersistentException {
		return VPServerDesignPersistentManager.instance();
	}
}
