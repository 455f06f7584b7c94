/*
 * Persistent sprint record holding plain properties plus two ORM-managed sets, sprint teams and
 * sprint members. Each set lives in a private ORM_ field that is read and replaced through private
 * accessors. The public collection fields wrap those sets, reaching them by calling back through
 * _ormAdapter into this_getSet with their ORM id. The constructor stamps the default organization
 * id, and the PROP_ constants give the mapped property names as strings.
 */
package com.vp.vpserver.server.model;

import java.util.HashSet;
import java.util.Set;

import app.org.InstanceConfig;

public class UxSprint {
	/**
	 * Field initializers run first, so orgId briefly holds 1 before this call replaces it with the
	 * configured default.
	 */
	public UxSprint() {
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	
	// Returns the backing set of the ORM collection with the given id
	final Set this_getSet(int ormId) {
		// Any id other than the two checked here yields null. These constants must match the ids
		// passed to the collection constructors further down.
		if (ormId == -1977344710) {
			return ORM_sprintTeams;
		}
		if (ormId == 535432093) {
			return ORM_sprintMembers;
		}
		return null;
	}
	
	/**
	 * Must stay above the collection fields: Java initializes fields in text order, so moving it
	 * below them would hand null to their constructors.
	 */
	org.orm.util.ORMAdapter _ormAdapter = new org.orm.util.AbstractORMAdapter() {
		public Set getSet(int ormId) {
			return this_getSet(ormId);
		}
	};
	
	private int Id;
	/**
	 * Private, so only code inside the class or reflective access can change the id; callers can
	 * only read it.
	 */
	private void setId(int value) {
		this.Id = value;
	}
	
	public int getId() {
		return Id;
	}
	
	public int getORMID() {
		return getId();
	}
	
	private int orgId = 1;
	public void setOrgId(int value) {
		this.orgId = value;
	}
	
	public int getOrgId() {
		return orgId;
	}
	
	private int sprintId;
	public void setSprintId(int value) {
		this.sprintId = value;
	}
	
	public int getSprintId() {
		return sprintId;
	}
	
	private String name;
	public void setName(String value) {
		this.name = value;
	}
	
	public String getName() {
		return name;
	}
	
	private long startDate;
	public void setStartDate(long value) {
		this.startDate = value;
	}
	
	public long getStartDate() {
		return startDate;
	}
	
	private long finishDate;
	public void setFinishDate(long value) {
		this.finishDate = value;
	}
	
	public long getFinishDate() {
		return finishDate;
	}
	
	private short status;
	public void setStatus(short value) {
		this.status = value;
	}
	
	public short getStatus() {
		return status;
	}
	
	private long modifiedAt;
	public void setModifiedAt(long value) {
		this.modifiedAt = value;
	}
	
	public long getModifiedAt() {
		return modifiedAt;
	}
	
	private String twProjectId;
	public void setTwProjectId(String value) {
		this.twProjectId = value;
	}
	
	public String getTwProjectId() {
		return twProjectId;
	}
	
	private String modelId;
	public void setModelId(String value) {
		this.modelId = value;
	}
	
	public String getModelId() {
		return modelId;
	}
	
	private String vpId;
	public void setVpId(String value) {
		this.vpId = value;
	}
	
	public String getVpId() {
		return vpId;
	}
	
	private String baggageId;
	public void setBaggageId(String value) {
		this.baggageId = value;
	}
	
	public String getBaggageId() {
		return baggageId;
	}
	
	private Integer milestoneId;
	/**
	 * Boxes the primitive; the Integer overload also accepts null, which is how milestoneId can be
	 * left unset.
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
	
	/**
	 * Starts as an empty HashSet, so the collection wrapper has a set before setORM_SprintTeams
	 * supplies a different one.
	 */
	private Set ORM_sprintTeams = new HashSet();
	
	private void setORM_SprintTeams(java.util.Set value) {
		this.ORM_sprintTeams = value;
	}
	
	private java.util.Set getORM_SprintTeams() {
		return ORM_sprintTeams;
	}
	
	/**
	 * The first number is the id that this_getSet maps to ORM_sprintTeams. The wrapper is given
	 * the adapter rather than the set itself, so it can look up whichever set the field currently
	 * holds.
	 */
	public final ScSprintTeamSetCollection sprintTeams = new ScSprintTeamSetCollection(this, _ormAdapter, -1977344710, 988045106, 1);
	
	private Set ORM_sprintMembers = new HashSet();
	
	private void setORM_SprintMembers(java.util.Set value) {
		this.ORM_sprintMembers = value;
	}
	
	private java.util.Set getORM_SprintMembers() {
		return ORM_sprintMembers;
	}
	
	/**
	 * Its id must equal the one this_getSet maps to ORM_sprintMembers.
	 */
	public final UxSprintMemberSetCollection sprintMembers = new UxSprintMemberSetCollection(this, _ormAdapter, 535432093, 1);
	
	/**
	 * Returns the backing set itself, not a copy and not the sprintTeams wrapper.
	 */
	public java.util.Set<com.vp.vpserver.server.model.ScSprintTeam> getSprintTeams() {
		return ORM_sprintTeams;
	}
	
	public static final String PROP_ID = "Id";
	public static final String PROP_ORG_ID = "orgId";
	public static final String PROP_SPRINT_ID = "sprintId";
	public static final String PROP_NAME = "name";
	public static final String PROP_START_DATE = "startDate";
	public static final String PROP_FINISH_DATE = "finishDate";
	public static final String PROP_STATUS = "status";
	public static final String PROP_MODIFIED_AT = "modifiedAt";
	public static final String PROP_TW_PROJECT_ID = "twProjectId";
	public static final String PROP_MODEL_ID = "modelId";
	public static final String PROP_VP_ID = "vpId";
	public static final String PROP_BAGGAGE_ID = "baggageId";
	public static final String PROP_MILESTONE_ID = "milestoneId";
	/**
	 * These two constants name the private ORM_ accessors rather than the public collection
	 * fields.
	 */
	public static final String PROP_SPRINT_TEAMS = "ORM_SprintTeams";
	public static final String PROP_SPRINT_MEMBERS = "ORM_SprintMembers";
	
	@Override
	public String toString() {
		// An object whose Id was never assigned prints as 0, because Id keeps its int default.
		return String.valueOf(getId());
	}
}
