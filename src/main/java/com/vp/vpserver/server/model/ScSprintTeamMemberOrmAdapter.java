/*
 * Forwards each setOwner call from the ORM layer to the wrapped member's this_setOwner, passing
 * owner and key unchanged.
 */
package com.vp.vpserver.server.model;

import org.orm.util.AbstractORMAdapter;

class ScSprintTeamMemberOrmAdapter extends AbstractORMAdapter
{
	final ScSprintTeamMember sprintTeamMember;
	
	ScSprintTeamMemberOrmAdapter(ScSprintTeamMember sprintTeamMember)
	{
		this.sprintTeamMember = sprintTeamMember;
	}
	
	public void setOwner(Object owner, int key)
	{
		sprintTeamMember.this_setOwner(owner, key);
	}
}
