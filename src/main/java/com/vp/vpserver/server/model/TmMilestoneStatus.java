/*
 * Persistent bean for a milestone status row. It holds an identifier, a short status id, a name, a
 * modification time, an organization list index and four boolean flags. The PROP_ constants spell
 * the property names as strings, matching the names used by TmMilestoneStatusCriteria.
 */
package com.vp.vpserver.server.model;

import app.org.InstanceConfig;

public class TmMilestoneStatus {

	/**
	 * Field initializers run before this constructor body, so the orgId default of 1 is always
	 * replaced by the configured default organization.
	 */
	public TmMilestoneStatus() {
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	
	private int Id;
	
	private int orgId = 1;

	private short statusId;

	private String name;

	private long modifiedAt;

	private int organizationListIndex;

	private boolean allTasksClosed = false;

	private boolean kickOff = false;

	private boolean tasksReadOnly = false;

	private boolean taskListReadOnly = false;

	public static final String PROP_ID = "Id";

	public static final String PROP_ORG_ID = "orgId";

	public static final String PROP_STATUS_ID = "statusId";

	public static final String PROP_NAME = "name";

	public static final String PROP_MODIFIED_AT = "modifiedAt";

	public static final String PROP_ORGANIZATION_LIST_INDEX = "organizationListIndex";

	public static final String PROP_ALL_TASKS_CLOSED = "allTasksClosed";

	public static final String PROP_KICK_OFF = "kickOff";

	public static final String PROP_TASKS_READ_ONLY = "tasksReadOnly";

	public static final String PROP_TASK_LIST_READ_ONLY = "taskListReadOnly";

	/**
	 * The setter is private, so code outside this class cannot change the identifier; getORMID
	 * returns the same value.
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

	public void setStatusId(short value) {
		this.statusId = value;
	}

	public short getStatusId() {
		return statusId;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getName() {
		return name;
	}

	public void setModifiedAt(long value) {
		this.modifiedAt = value;
	}

	public long getModifiedAt() {
		return modifiedAt;
	}

	public void setOrganizationListIndex(int value) {
		this.organizationListIndex = value;
	}

	public int getOrganizationListIndex() {
		return organizationListIndex;
	}
	
	public void setOrgId(int value) {
		this.orgId = value;
	}

	public int getOrgId() {
		return orgId;
	}

	public void setAllTasksClosed(boolean value) {
		this.allTasksClosed = value;
	}

	public boolean getAllTasksClosed() {
		return allTasksClosed;
	}

	public void setKickOff(boolean value) {
		this.kickOff = value;
	}

	public boolean getKickOff() {
		return kickOff;
	}

	public void setTasksReadOnly(boolean value) {
		this.tasksReadOnly = value;
	}

	public boolean getTasksReadOnly() {
		return tasksReadOnly;
	}

	public void setTaskListReadOnly(boolean value) {
		this.taskListReadOnly = value;
	}

	public boolean getTaskListReadOnly() {
		return taskListReadOnly;
	}

	/**
	 * Prints only the identifier, so an instance whose Id was never set shows as 0.
	 */
	@Override
	public String toString() {
		return String.valueOf(getId());
	}

}
