/*
 * Lets the ORM collection reach a term's raw alias set by key through TWTerm.this_getSet.
 */
package com.vp.vpserver.server.model;

import java.util.Set;

import org.orm.util.AbstractORMAdapter;

class TWTermOrmAdapter extends AbstractORMAdapter
{
	final TWTerm owner;

	TWTermOrmAdapter(TWTerm owner)
	{
		this.owner = owner;
	}

	public Set getSet(int key)
	{
		return owner.this_getSet(key);
	}
}
