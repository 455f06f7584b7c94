/*
 * Holds one sprint-team record: links to a team and a sprint, several identifier fields, an
 * optional milestone and initial effort, and a set of sprint-team members. The constructor stamps
 * the default organization id. The member set is exposed through a collection wrapper, which
 * reaches the private set and owner fields through the anonymous ORM adapter, keyed by integers.
 * Public setSprint and setTeam update the other side's sprintTeams collection, while the setORM_
 * setters assign the fields directly.
 */
package com.vp.vpserver.server.model;

import org.orm.util.AbstractORMAdapter;
import org.orm.util.ORMAdapter;

import app.org.InstanceConfig;

public class ScSprintTeam {
	public ScSprintTeam() {
		this.setOrgId(InstanceConfig.getDefaultOrganizationId());
	}

	// The int keys identify the association the ORM adapter is asking about
	final java.util.Set this_getSet(int key) {
		// Key 2084987242 is the value passed as the third argument to sprintTeamMembers, so that
		// collection gets ORM_sprintTeamMembers. Any other key gets null.
		switch (key) {
		case 2084987242:
			return ORM_sprintTeamMembers;
		default:
			return null;
		}
	}

	/**
	 * Routes an owner back into the matching field by key. An unknown key is ignored, and an owner
	 * of the wrong type fails with ClassCastException.
	 */
	final void this_setOwner(Object owner, int key) {
		switch (key) {
		case 988045106:
			this.sprint = (com.vp.vpserver.server.model.UxSprint) owner;
			break;
		case -865991307:
			this.team = (com.vp.vpserver.server.model.ScTeam) owner;
			break;
		}
	}

	/**
	 * Declared before sprintTeamMembers so it is already assigned when that collection's
	 * initializer runs, since Java runs field initializers in textual order.
	 */
	ORMAdapter _ormAdapter = new AbstractORMAdapter() {
		public java.util.Set getSet(int key) {
			return this_getSet(key);
		}

		public void setOwner(Object owner, int key) {
			this_setOwner(owner, key);
		}
	};

	private int Id;

	private com.vp.vpserver.server.model.ScTeam team;

	private com.vp.vpserver.server.model.UxSprint sprint;

	/**
	 * The 1 here is overwritten by the constructor, which runs after the field initializers.
	 */
	private int orgId = 1;

	private String processTwProjectId;

	private int sprintTeamId;

	private String processProcessId;

	private String vpId;

	private String baggageId;

	private long modifiedAt;

	private Integer milestoneId;

	private Integer initialEffort;

	private java.util.Set ORM_sprintTeamMembers = new java.util.HashSet();

	/**
	 * Built with this object, the adapter and key 2084987242, the key for which this_getSet
	 * returns ORM_sprintTeamMembers.
	 */
	public final com.vp.vpserver.server.model.ScSprintTeamMemberSetCollection sprintTeamMembers = new com.vp.vpserver.server.model.ScSprintTeamMemberSetCollection(
			this, _ormAdapter, 2084987242, 862183157, 1);

	private void setId(int value) {
		this.Id = value;
	}

	public int getId() {
		return Id;
	}

	public int getORMID() {
		return getId();
	}

	public void setOrgId(int value) {
		this.orgId = value;
	}

	public int getOrgId() {
		return orgId;
	}

	public void setProcessTwProjectId(String value) {
		this.processTwProjectId = value;
	}

	public String getProcessTwProjectId() {
		return processTwProjectId;
	}

	public void setProcessProcessId(String value) {
		this.processProcessId = value;
	}

	public String getProcessProcessId() {
		return processProcessId;
	}

	public void setSprintTeamId(int value) {
		this.sprintTeamId = value;
	}

	public int getSprintTeamId() {
		return sprintTeamId;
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
	 * The int overload boxes the value and delegates. The getter returns null until a value is
	 * set.
	 */
	public void setMilestoneId(int value) {
		setMilestoneId(Integer.valueOf(value));
	}

	public void setMilestoneId(Integer value) {
		this.milestoneId = value;
	}

	public Integer getMilestoneId() {
		return milestoneId;
	}

	public void setInitialEffort(int value) {
		setInitialEffort(Integer.valueOf(value));
	}

	public void setInitialEffort(Integer value) {
		this.initialEffort = value;
	}

	public Integer getInitialEffort() {
		return initialEffort;
	}

	/**
	 * Does not write this.sprint itself; it only moves this object from the old sprint's
	 * sprintTeams collection to the new one's. Within this class the field is assigned only by
	 * this_setOwner and setORM_Sprint. Passing the current sprint removes and then re-adds this
	 * object.
	 */
	public void setSprint(com.vp.vpserver.server.model.UxSprint value) {
		if (this.sprint != null) {
			this.sprint.sprintTeams.remove(this);
		}
		if (value != null) {
			value.sprintTeams.add(this);
		}
	}

	public com.vp.vpserver.server.model.UxSprint getSprint() {
		return sprint;
	}

	/**
	 * Assigns the field without touching the sprint's collection.
	 */
	public void setORM_Sprint(com.vp.vpserver.server.model.UxSprint value) {
		this.sprint = value;
	}

	private com.vp.vpserver.server.model.UxSprint getORM_Sprint() {
		return sprint;
	}

	/**
	 * Same pattern as setSprint for the team link. A null value only removes this object from the
	 * current team's collection.
	 */
	public void setTeam(com.vp.vpserver.server.model.ScTeam value) {
		if (this.team != null) {
			this.team.sprintTeams.remove(this);
		}
		if (value != null) {
			value.sprintTeams.add(this);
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

	private void setORM_SprintTeamMembers(java.util.Set value) {
		this.ORM_sprintTeamMembers = value;
	}

	private java.util.Set getORM_SprintTeamMembers() {
		return ORM_sprintTeamMembers;
	}

	/**
	 * Returns the backing set itself, so changes made through it bypass the sprintTeamMembers
	 * wrapper.
	 */
	public java.util.Set<com.vp.vpserver.server.model.ScSprintTeamMember> getSprintTeamMembers() {
		return ORM_sprintTeamMembers;
	}

	/**
	 * Prints only the id, so an object whose Id was never set prints 0.
	 */
	public String toString() {
		return String.valueOf(getId());
	}

	/**
	 * Property-name strings matching the field names above.
	 */
	public static final String PROP_ID = "Id";
	public static final String PROP_TEAM = "team";
	public static final String PROP_SPRINT = "sprint";
	public static final String PROP_ORG_ID = "orgId";
	public static final String PROP_PROCESS_TW_PROJECT_ID = "processTwProjectId";
	public static final String PROP_SPRINT_TEAM_ID = "sprintTeamId";
	public static final String PROP_PROCESS_PROCESS_ID = "processProcessId";
	public static final String PROP_VP_ID = "vpId";
	public static final String PROP_BAGGAGE_ID = "baggageId";
	public static final String PROP_MODIFIED_AT = "modifiedAt";
	public static final String PROP_MILESTONE_ID = "milestoneId";
	public static final String PROP_INITIAL_EFFORT = "initialEffort";

	/**
	 * Names the private ORM_SprintTeamMembers accessor pair, not the public getSprintTeamMembers.
	 */
	public static final String PROP_SPRINT_TEAM_MEMBERS = "ORM_SprintTeamMembers";
}
