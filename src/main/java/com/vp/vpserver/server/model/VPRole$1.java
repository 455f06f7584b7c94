package com.vp.vpserver.server.model;

import java.util.Set;

import org.orm.util.AbstractORMAdapter;

/**
 * Adapter that sends set lookups back to its VPRole.
 */
class VPRole$1 extends AbstractORMAdapter {
	final VPRole owner;

	VPRole$1(VPRole role) {
		super();
		owner = role;
	}

	public Set getSet(int role) {
		return owner.this_getSet(role);
	}
}
