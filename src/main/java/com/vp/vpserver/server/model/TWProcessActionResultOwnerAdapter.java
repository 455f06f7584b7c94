/*
 * Adapter that passes ORM owner assignments on to its TWProcessActionResult by calling setORMOwner
 * with the relation id.
 */
package com.vp.vpserver.server.model;

import org.orm.util.AbstractORMAdapter;

class TWProcessActionResultOwnerAdapter extends AbstractORMAdapter {
	final TWProcessActionResult _owner;
	
	TWProcessActionResultOwnerAdapter(TWProcessActionResult owner) {
		_owner = owner;
	}
	
	public void setOwner(Object owner, int relationID) {
		_owner.setORMOwner(owner, relationID);
	}
	
}
