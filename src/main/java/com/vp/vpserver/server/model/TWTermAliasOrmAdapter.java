/*
 * Forwards owner assignments from the ORM collection to the alias, which sets its term when the
 * key matches.
 */
package com.vp.vpserver.server.model;

import org.orm.util.AbstractORMAdapter;

class TWTermAliasOrmAdapter extends AbstractORMAdapter
{
	final TWTermAlias owner;

	TWTermAliasOrmAdapter(TWTermAlias owner)
	{
		this.owner = owner;
	}

	public void setOwner(Object owner, int key)
	{
		this.owner.this_setOwner(owner, key);
	}
}
