package com.vp.vpserver.server.model;

import java.util.Set;

import org.orm.util.AbstractORMAdapter;

/**
 * ORM adapter that forwards collection and owner lookups to a {@link TWPublishDiagram}.
 */
class TWPublishDiagramOrmAdapter extends org.orm.util.AbstractORMAdapter {

	/**
	 * The adapter holds the diagram and passes lookups back to it, so ORM code can reach its
	 * private sets.
	 */
	final TWPublishDiagram owner;
	
	TWPublishDiagramOrmAdapter(TWPublishDiagram obj) { 
		super();
		owner = obj;
	}
	
	/**
	 * Returns the diagram's collection for the given relation key.
	 */
	public Set getSet(int key) {
		// Unknown keys give null.
		return owner.this_getSet(key);
	}
	
	/**
	 * Sets the diagram's owner object for the given relation key.
	 */
	public void setOwner(Object ownerObject, int key) {
		owner.this_setOwner(ownerObject, key);
	}
}
