/*
 * Persistent bean for a milestone: private fields with getters and setters, plus PROP_ constants
 * naming each property. The constructor stamps each new instance with the default organization id.
 * The working-days and due-date fields are boxed, so they can be null.
 */
package com.vp.vpserver.server.model;

import app.org.InstanceConfig;

public class TmMilestone {

	private int Id;
	private String name;
	private String description;
	private short status;
	private int twProjectId;
	private long modifiedAt;
	/**
	 * Java runs field initializers before the constructor body whatever their place in the source,
	 * so the orgId=1 initializer is always overwritten here. Example: with default organization 4,
	 * a new milestone has orgId 4.
	 */
	public TmMilestone ()
	{
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	private int orgId=1;
    private boolean defaultMilestone = false;
    private int milestoneId=0;
	/**
	 * A new milestone starts with 10 working days and a null due date.
	 */
	private Integer defaultTaskWorkingDays=10;
	private Long defaultTaskDueDate;
	private int type=0;
	private String vpId;
	private String baggageId;
	/**
	 * These strings are the same property names that TmMilestoneCriteria passes to its
	 * expressions.
	 */
	public static final String PROP_ID = "Id";
	public static final String PROP_NAME = "name";
	public static final String PROP_DESCRIPTION = "description";
	public static final String PROP_STATUS = "status";
	public static final String PROP_TW_PROJECT_ID = "twProjectId";
	public static final String PROP_MODIFIED_AT = "modifiedAt";
	public static final String PROP_ORG_ID = "orgId";
    public static final String PROP_DEFAULT_MILESTONE = "defaultMilestone";
    public static final String PROP_MILESTONE_ID="milestoneId";
	public static final String PROP_DEFAULT_TASK_WORKING_DAYS="defaultTaskWorkingDays";
	public static final String PROP_DEFAULT_TASK_DUE_DATE="defaultTaskDueDate";
	public static final String PROP_TYPE="type";
	public static final String PROP_VP_ID="vpId";
	public static final String PROP_BAGGAGE_ID="baggageId";
	/**
	 * Private, so no other class can assign the id through this method.
	 */
	private void setId(int Id) {
		this.Id = Id;
	}
	public int getId() {
		return Id;
	}
	/**
	 * Returns exactly the value of getId.
	 */
	public int getORMID() {
		return getId();
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getDescription() {
		return description;
	}
	public void setStatus(short status) {
		this.status = status;
	}
	public short getStatus() {
		return status;
	}
	public void setTwProjectId(int twProjectId) {
		this.twProjectId = twProjectId;
	}
	public int getTwProjectId() {
		return twProjectId;
	}
	public void setModifiedAt(long modifiedAt) {
		this.modifiedAt = modifiedAt;
	}
	public long getModifiedAt() {
		return modifiedAt;
	}
	public void setOrgId(int orgId) {
		this.orgId = orgId;
	}
	public int getOrgId() {
		return orgId;
	}
    public void setDefaultMilestone(boolean defaultMilestone) {
        this.defaultMilestone = defaultMilestone;
    }
    public boolean getDefaultMilestone() {
        return defaultMilestone;
    }
    public void setMilestoneId(int milestoneId) {
        this.milestoneId = milestoneId;
    }
    public int getMilestoneId() {
        return milestoneId;
    }
    /**
     * Boxes the int and delegates to the Integer overload, so both setters store into the same
     * nullable field.
     */
    public void setDefaultTaskWorkingDays(int defaultTaskWorkingDays) {
        this.setDefaultTaskWorkingDays(Integer.valueOf(defaultTaskWorkingDays));
    }
	
	public void setDefaultTaskWorkingDays(Integer defaultTaskWorkingDays) {
        this.defaultTaskWorkingDays = defaultTaskWorkingDays;
	}
		
	public Integer getDefaultTaskWorkingDays() {
		return defaultTaskWorkingDays;
	}
	
	/**
	 * Boxes and delegates; the Long overload also accepts null to clear the due date.
	 */
	public void setDefaultTaskDueDate(long defaultTaskDueDate) {
        this.setDefaultTaskDueDate(Long.valueOf(defaultTaskDueDate));
	}
	
	public void setDefaultTaskDueDate(Long defaultTaskDueDate) {
		this.defaultTaskDueDate = defaultTaskDueDate;
	}
	
	public Long getDefaultTaskDueDate() {
		return defaultTaskDueDate;
	}
	
	public void setType(int type) {
		this.type = type;
    }
	
	public int getType() {
		return type;
	}
	
	public void setVpId(String vpId) {
		this.vpId = vpId;
	}
	
	public String getVpId() {
		return vpId;
	}
	
	public void setBaggageId(String baggageId) {
		this.baggageId = baggageId;
	}
	
	public String getBaggageId() {
		return baggageId;
	}
	/**
	 * Prints only the id, for example "42", or "0" before an id has been assigned.
	 */
	public String toString() {
		return String.valueOf(getId());
	}
}
