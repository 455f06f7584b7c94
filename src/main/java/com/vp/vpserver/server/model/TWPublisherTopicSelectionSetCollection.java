/*
 * A typed wrapper over ORMSet that holds the TWPublisherTopicSelection objects belonging to an
 * owning object. Each operation forwards to the ORMSet base class, and getPersistentManager binds
 * the set to VPServerDesignPersistentManager.
 */
package com.vp.vpserver.server.model;

import org.orm.PersistentException;
import org.orm.PersistentManager;
import org.orm.util.ORMAdapter;
import org.orm.util.ORMSet;

public class TWPublisherTopicSelectionSetCollection extends ORMSet {
  /**
   * Passes the given index with a true flag to ORMSet; the other constructor passes -1 and false
   * instead.
   */
  public TWPublisherTopicSelectionSetCollection (Object owner, ORMAdapter adapter, int type, int index, int relationType) {
	  super(owner, adapter, type, index, true, relationType);
  }

  public TWPublisherTopicSelectionSetCollection (Object owner, ORMAdapter adapter, int type, int relationType) {
	  super(owner, adapter, type, -1, false, relationType);
  }
  
	/**
	 * Iterates using the owner adapter that ORMSet holds.
	 */
	public java.util.Iterator getIterator() {
		return super.getIterator(_ownerAdapter);
	}
	
	/**
	 * A null argument is ignored rather than stored, whereas remove forwards null to ORMSet
	 * unchanged.
	 */
	public void add(TWPublisherTopicSelection twPublisherTopicSelection) {
		if (twPublisherTopicSelection != null) {
			super.add(twPublisherTopicSelection, null);
		}
	}

	public void remove(TWPublisherTopicSelection twPublisherTopicSelection) {
		super.remove(twPublisherTopicSelection, null);
	}
	
	public boolean contains(TWPublisherTopicSelection twPublisherTopicSelection) {
		return super.contains(twPublisherTopicSelection);
	}

	public TWPublisherTopicSelection[] toArray() {
		return (TWPublisherTopicSelection[]) super.toArray(new TWPublisherTopicSelection[size()]);
	}

	/**
	 * Sorts ascending by the orderBy property.
	 */
	public TWPublisherTopicSelection[] toArray(String orderBy) {
		return toArray(orderBy, true);
	}

	public TWPublisherTopicSelection[] toArray(String orderBy, boolean asc) {
		return (TWPublisherTopicSelection[]) super.toArray(new TWPublisherTopicSelection[size()], orderBy, asc);
	}
	
	protected PersistentManager getPersistentManager() throws PersistentException {
		return VPServerDesignPersistentManager.instance();
	}

}
