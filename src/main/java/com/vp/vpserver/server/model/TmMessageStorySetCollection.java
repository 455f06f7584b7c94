/*
 * Typed wrapper over ORMSet for a set of TmMessageStory objects belonging to an owner object. Each
 * method casts or forwards to the generic ORMSet methods, passing the story's _ormAdapter where
 * needed. getPersistentManager ties the set to the VPServerDesignPersistentManager instance.
 */
package com.vp.vpserver.server.model;

import org.orm.PersistentException;
import org.orm.PersistentManager;
import org.orm.util.ORMAdapter;
import org.orm.util.ORMSet;

public class TmMessageStorySetCollection extends ORMSet {
	public TmMessageStorySetCollection(Object owner, ORMAdapter owner_ormAdapter, int relationType, int relationNameDB_ID, int roleNameDB_ID) {
		super(owner, owner_ormAdapter, relationType, relationNameDB_ID, true, roleNameDB_ID);
	}
	
	public TmMessageStorySetCollection(Object owner, ORMAdapter owner_ormAdapter, int relationType, int relationNameDB_ID) {
		// Passes -1 and false where the first constructor passes relationNameDB_ID and true. It
		// forwards its own relationNameDB_ID in the slot where the first constructor passes
		// roleNameDB_ID.
		super(owner, owner_ormAdapter, relationType, -1, false, relationNameDB_ID);
	}
	
	public java.util.Iterator getIterator() {
		return super.getIterator(_ownerAdapter);
	}
	
	public void add(TmMessageStory tmMessageStory) {
		// Null stories are ignored here. remove reads its argument's _ormAdapter first and so
		// throws NullPointerException for null.
		if (tmMessageStory != null) {
			super.add(tmMessageStory, tmMessageStory._ormAdapter);
		}
	}
	
	public void remove(TmMessageStory tmMessageStory) {
		super.remove(tmMessageStory, tmMessageStory._ormAdapter);
	}
	
	public boolean contains(TmMessageStory tmMessageStory) {
		return super.contains(tmMessageStory);
	}
	
	public TmMessageStory[] toArray() {
		return (TmMessageStory[]) super.toArray(new TmMessageStory[this.size()]);
	}
	
	/**
	 * Sorts ascending by default.
	 */
	public TmMessageStory[] toArray(String orderBy) {
		return toArray(orderBy, true);
	}
	
	public TmMessageStory[] toArray(String orderBy, boolean asc) {
		return (TmMessageStory[]) super.toArray(new TmMessageStory[this.size()], orderBy, asc);
	}
	
	protected PersistentManager getPersistentManager() throws PersistentException {
		return VPServerDesignPersistentManager.instance();
	}
}
