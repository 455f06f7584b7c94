/*
 * Forwards the ORM collection callbacks for set lookup and owner assignment to the package-private
 * hooks on the wrapped TWPublisherViewer.
 */
package com.vp.vpserver.server.model;

import java.util.Set;

import org.orm.util.AbstractORMAdapter;

class TWPublisherViewerAdapter extends AbstractORMAdapter {
	final TWPublisherViewer owner;
	
	TWPublisherViewerAdapter(TWPublisherViewer owner) {
		super();
		this.owner = owner;
	}
	
	public Set getSet(int key) {
		return owner.this_getSet(key);
	}
	
	public void setOwner(Object owner, int key) {
		this.owner.this_setOwner(owner, key);
	}
	
}
