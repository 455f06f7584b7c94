/*
 * Persistent entity for one member of a sprint team, holding a user id, a role number and tracking
 * fields, scoped to an organization. The constructor sets orgId to the configured default
 * organization, replacing the field's initial 1. The link to its sprint team is kept in two ways:
 * setSprintTeam edits the team's member collection, while setORM_SprintTeam and the owner callback
 * from the adapter assign the field itself.
 */
package com.vp.vpserver.server.model;

import org.orm.util.ORMAdapter;

import app.org.InstanceConfig;

public class ScSprintTeamMember {
	public ScSprintTeamMember() {
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	
	/**
	 * Called through the adapter with an owner and a key; only the single key matched here assigns
	 * the owner as this member's sprint team, and any other key is ignored.
	 */
	final void this_setOwner(Object owner, int key) {
		
		switch (key) {
			case 862183157: {
				this.sprintTeam = (com.vp.vpserver.server.model.ScSprintTeam)owner;
				break;
			}
		}
	}
	
	/**
	 * Each instance gets its own adapter wrapping this object, created when the field is
	 * initialised.
	 */
	ORMAdapter _ormAdapter = new ScSprintTeamMemberOrmAdapter(this);
	
	private int Id;
	
	private ScSprintTeam sprintTeam;
	
	private int userInfoId;
	
	private int role;
	
	private int orgId = 1;
	
	private int sprintTeamMemberId;
	
	private String vpId;
	
	private String baggageId;
	
	private long modifiedAt;
	
	public static final String PROP_ID = "Id";
	
	public static final String PROP_SPRINT_TEAM = "sprintTeam";
	
	public static final String PROP_USER_INFO_ID = "userInfoId";
	
	public static final String PROP_ROLE = "role";
	
	public static final String PROP_ORG_ID = "orgId";
	
	public static final String PROP_SPRINT_TEAM_MEMBER_ID = "sprintTeamMemberId";
	
	public static final String PROP_VP_ID = "vpId";
	
	public static final String PROP_BAGGAGE_ID = "baggageId";
	
	public static final String PROP_MODIFIED_AT = "modifiedAt";
	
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
	
	public void setSprintTeamMemberId(int value) {
		this.sprintTeamMemberId = value;
	}
	
	public int getSprintTeamMemberId() {
		return sprintTeamMemberId;
	}
	
	public void setVpId(String value) {
		this.vpId = value;
	}
	
	public String getVpId() {
		return vpId;
	}
	
	public void setBaggageId(String value) {
		this.baggageId = value;
	}
	
	public String getBaggageId() {
		return baggageId;
	}
	
	public void setModifiedAt(long value) {
		this.modifiedAt = value;
	}
	
	public long getModifiedAt() {
		return modifiedAt;
	}
	
	/**
	 * Moves the member between collections: removes it from the current team's members and adds it
	 * to the new team's; the sprintTeam field is not written here, and a null value only removes.
	 */
	public void setSprintTeam(ScSprintTeam value) {
		if (sprintTeam != null) {
			sprintTeam.sprintTeamMembers.remove(this);
		}
		if (value != null) {
			value.sprintTeamMembers.add(this);
		}
	}
	
	public ScSprintTeam getSprintTeam() {
		return sprintTeam;
	}
	
	/**
	 * Assigns the field directly without touching either team's member collection.
	 */
	public void setORM_SprintTeam(ScSprintTeam value) {
		this.sprintTeam = value;
	}
	
	private ScSprintTeam getORM_SprintTeam() {
		return sprintTeam;
	}
	
	@Override
	public String toString() {
		return String.valueOf(getId());
	}
}
