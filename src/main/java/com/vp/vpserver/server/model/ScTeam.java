/*
 * Holds one team record for the ORM layer: scalar columns with getters and setters, and three
 * one-to-many relations (sprint teams, user stories, team members). Each relation is kept in a raw
 * Set field and exposed through a typed collection wrapper. The wrappers reach their backing set
 * through _ormAdapter, which passes an integer key to this_getSet. Each wrapper's key must equal
 * one of the keys that method matches. New instances are stamped with the configured default
 * organization id, which the DAO and criteria classes filter on.
 */
package com.vp.vpserver.server.model;

import java.util.HashSet;
import java.util.Set;

import org.orm.util.AbstractORMAdapter;
import org.orm.util.ORMAdapter;

import app.org.InstanceConfig;

public class ScTeam {

	/**
	 * The constructor body runs after the field initializers, so orgId ends up as the configured
	 * default organization id rather than the initializer value 1.
	 */
	public ScTeam() {
		this.setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	
	// Maps an ORM collection key to the set that backs it
	final Set this_getSet(int keyId) {
		// The field is read on every call, so if a private setORM_ setter replaces a set, the
		// wrappers get the new one; a key that matches none of the three returns null.
		if (keyId == 1284227946) {
			return ORM_sprintTeams;
		} else if (keyId == -539185738) {
			return ORM_userStories;
		} else if (keyId == 1062901674) {
			return ORM_teamMembers;
		}
		return null;
	}

	/**
	 * Java runs field initializers top to bottom, so this adapter must stay declared above the
	 * three collection wrappers; moved below them, each wrapper would receive a null adapter.
	 */
	ORMAdapter _ormAdapter = new AbstractORMAdapter() {
		public Set getSet(int key) {
			return this_getSet(key);
		}
	};

	 private int Id;
	 
	 private int orgId =1;

	private String name;

	private String description;

	private int projectId;

	private int teamId;

	private short status =1;

	private String vpId;

	private String baggageId;

	private long modifiedAt;

	/**
	 * Raw, untyped sets; the typed getters near the end of the class hand out these same
	 * instances, not copies.
	 */
	private Set ORM_sprintTeams = new HashSet();

	private Set ORM_userStories = new HashSet();

	private Set ORM_teamMembers = new HashSet();

	private void setId(int value) {
		this.Id = value;
	}

	public int getId() {
		return Id;
	}

	public int getORMID() {
		return getId();
	}

	public void setOrgId(int orgId) {
		this.orgId = orgId;
	}

	public int getOrgId() {
		return orgId;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getName() {
		return name;
	}
	
	public void setTeamId(int value) {
		this.teamId = value;
	}

	public int getTeamId() {
		return teamId;
	}

	public void setDescription(String value) {
		this.description = value;
	}

	public String getDescription() {
		return description;
	}

	public void setProjectId(int value) {
		this.projectId = value;
	}

	public int getProjectId() {
		return projectId;
	}

	public void setStatus(short value) {
		this.status = value;
	}

	public short getStatus() {
		return status;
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

	private void setORM_SprintTeams(Set value) {
		this.ORM_sprintTeams = value;
	}

	private Set getORM_SprintTeams() {
		return ORM_sprintTeams;
	}

	/**
	 * The key 1284227946 passed here is the one this_getSet maps to ORM_sprintTeams, and the other
	 * two wrappers follow the same pattern with their own keys; changing a key on one side without
	 * the other breaks that link.
	 */
	@SuppressWarnings("unchecked")
	public final ScSprintTeamSetCollection sprintTeams = new ScSprintTeamSetCollection(
			this, _ormAdapter,
			1284227946,
			-865991307, 1);

	private void setORM_UserStories(Set value) {
		this.ORM_userStories = value;
	}

	private Set getORM_UserStories() {
		return ORM_userStories;
	}

	@SuppressWarnings("unchecked")
	public final UxUserStorySetCollection userStories = new UxUserStorySetCollection(
			this, _ormAdapter,
			-539185738,
			1318870837, 1);

	private void setORM_TeamMembers(Set value) {
		this.ORM_teamMembers = value;
	}

	private Set getORM_TeamMembers() {
		return ORM_teamMembers;
	}

	@SuppressWarnings("unchecked")
	public final ScTeamMemberSetCollection teamMembers = new ScTeamMemberSetCollection(
			this, _ormAdapter,
			1062901674,
			1462548917, 1);

	/**
	 * These names match the property strings used by ScTeamCriteria and ScTeamDetachedCriteria;
	 * the collection names refer to the ORM_ accessors, not to the public wrapper fields.
	 */
	public static final String PROP_ID = "Id";
	public static final String PROP_ORG_ID = "orgId";

	public static final String PROP_NAME = "name";

	public static final String PROP_DESCRIPTION = "description";

	public static final String PROP_PROJECT_ID = "projectId";

	public static final String PROP_TEAM_ID = "teamId";
	
	public static final String PROP_STATUS = "status";

	public static final String PROP_VP_ID = "vpId";

	public static final String PROP_BAGGAGE_ID = "baggageId";

	public static final String PROP_MODIFIED_AT = "modifiedAt";

	public static final String PROP_SPRINT_TEAMS = "ORM_SprintTeams";

	public static final String PROP_USER_STORIES = "ORM_UserStories";

	public static final String PROP_TEAM_MEMBERS = "ORM_TeamMembers";

	/**
	 * Returns the live backing set, so additions and removals through it change the team's
	 * relation directly; the element type is only asserted by the generic return type over a raw
	 * set.
	 */
	public Set<ScTeamMember> getTeamMembers() {
		return this.ORM_teamMembers;
	}

	public Set<UxUserStory> getUserStories() {
		return this.ORM_userStories;
	}
	
	public Set<ScSprintTeam> getSprintTeams() {
		return this.ORM_sprintTeams;
	}

	/**
	 * Prints only the id, and setId is private, so a team that has not been given an id prints 0.
	 */
	@Override
	public String toString() {
		return String.valueOf(getId());
	}

}
