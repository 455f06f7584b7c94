/*
 * Holds one persisted team membership: an id, the owning team, a user info id, a role and an
 * organization id, with property-name constants for building queries. The team link is kept in
 * step with the team's teamMembers set: setTeam edits those sets, and the nested adapter routes
 * the ORM's owner callback into this_setOwner.
 */
package com.vp.vpserver.server.model;

import org.orm.util.AbstractORMAdapter;
import org.orm.util.ORMAdapter;

import app.org.InstanceConfig;

public class ScTeamMember {

	public ScTeamMember() {
		// Field initializers run before this body, so this call replaces the initial orgId of 1
		// with the configured default organization.
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	
	// called by the ORM set to attach this member to its owning team
	final void this_setOwner(Object owner, int key) {
		// Only this one key value assigns team; any other key leaves the field unchanged.
		if (key == 1462548917) {
			this.team = (com.vp.vpserver.server.model.ScTeam) owner;
		}
	}

	ORMAdapter _ormAdapter = new AbstractORMAdapter() {
		public void setOwner(Object owner, int key) {
			this_setOwner(owner, key);
		}
	};

	private int Id;
	
	private com.vp.vpserver.server.model.ScTeam team;
	
	private int userInfoId;
	
	private int role;
	
	private int orgId = 1;
	
	private void setId(int value) {
		this.Id = value;
	}
	
	public int getId() {
		return Id;
	}
	
	public int getORMID() {
		return getId();
	}
	
	public void setUserInfoId(int value) {
		this.userInfoId = value;
	}
	
	public int getUserInfoId() {
		return userInfoId;
	}
	
	public void setRole(int value) {
		this.role = value;
	}
	
	public int getRole() {
		return role;
	}
	
	public void setOrgId(int value) {
		this.orgId = value;
	}
	
	public int getOrgId() {
		return orgId;
	}
	
	public void setTeam(com.vp.vpserver.server.model.ScTeam value) {
		// setTeam never writes the team field itself; it only removes this member from the old
		// team's set and adds it to the new team's set.
		if(team != null)
		{
			team.teamMembers.remove(this);
		}
		if(value != null)
		{
			value.teamMembers.add(this);
		}
	}
	
	public com.vp.vpserver.server.model.ScTeam getTeam() {
		return team;
	}
	
	public void setORM_Team(com.vp.vpserver.server.model.ScTeam value) {
		this.team = value;
	}
	
	private com.vp.vpserver.server.model.ScTeam getORM_Team() {
		return team;
	}
	
	public String toString() {
		return String.valueOf(getId());
	}
	
	public static final String PROP_ID = "Id";
	public static final String PROP_TEAM = "team";
	public static final String PROP_USER_INFO_ID = "userInfoId";
	public static final String PROP_ROLE = "role";
	public static final String PROP_ORG_ID = "orgId";
}
