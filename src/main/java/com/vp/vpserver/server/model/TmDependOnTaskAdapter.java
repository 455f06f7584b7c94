/*
 * Forwards the ORM's setOwner callback to the package-private this_setOwner of its TmDependOnTask.
 */
package com.vp.vpserver.server.model;

import org.orm.util.AbstractORMAdapter;

class TmDependOnTaskAdapter extends AbstractORMAdapter {
	final TmDependOnTask owner;
	
	TmDependOnTaskAdapter(TmDependOnTask owner) {
		this.owner = owner;
	}
	
	public void setOwner(Object owner, int key) {
		this.owner.this_setOwner(owner, key);
	}
	
}
