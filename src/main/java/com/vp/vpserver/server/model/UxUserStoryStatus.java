/*
 * Persistent entity for a user story status: an id, a short statusId, a display name, two colour
 * strings, a description, a long modifiedAt value, project and list-position fields, three boolean
 * flags and several id strings, each with plain accessors. The constructor stamps the default
 * organization id. The PROP_ constants give the property names used when building queries.
 */
package com.vp.vpserver.server.model;

public class UxUserStoryStatus {
	private int Id;	
	/**
	 * Only code inside this class can assign the id; on a new instance it is 0.
	 */
	private void setId(int value) {
		this.Id = value;
	}
	
	public int getId() {
		return Id;
	}
	
	/**
	 * Returns the same value as getId.
	 */
	public int getORMID() {
		return getId();
	}
	
	private short statusId;	
	public void setStatusId(short value) {
		this.statusId = value;
	}
	
	public short getStatusId() {
		return statusId;
	}
	
	
	private String name;	
	public void setName(String value) {
		this.name = value;
	}
	
	public String getName() {
		return name;
	}
	
	
	private String bgColor;	
	public void setBgColor(String value) {
		this.bgColor = value;
	}
	
	public String getBgColor() {
		return bgColor;
	}
	
	
	private String fgColor;	
	public void setFgColor(String value) {
		this.fgColor = value;
	}
	
	public String getFgColor() {
		return fgColor;
	}
	
	
	private String description;	
	public void setDescription(String value) {
		this.description = value;
	}
	
	public String getDescription() {
		return description;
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
	
	
	private int projectListIndex;	
	public void setProjectListIndex(int value) {
		this.projectListIndex = value;
	}
	
	public int getProjectListIndex() {
		return projectListIndex;
	}
	
	
	/**
	 * Each of the three flags starts false on a new instance.
	 */
	private boolean allConfirmationsCompleted = false;
	public void setAllConfirmationsCompleted(boolean value) {
		this.allConfirmationsCompleted = value;
	}
	
	public boolean getAllConfirmationsCompleted() {
		return allConfirmationsCompleted;
	}
	
	
	private boolean readOnlyExceptConfirmations = false;
	public void setReadOnlyExceptConfirmations(boolean value) {
		this.readOnlyExceptConfirmations = value;
	}
	
	public boolean getReadOnlyExceptConfirmations() {
		return readOnlyExceptConfirmations;
	}
	
	
	private boolean readOnly = false;
	public void setReadOnly(boolean value) {
		this.readOnly = value;
	}
	
	public boolean getReadOnly() {
		return readOnly;
	}
	
	
	/**
	 * The constructor overwrites this initializer value, because it runs after field initializers,
	 * so a new instance carries the configured default organization id.
	 */
	private int orgId = 1;
	public void setOrgId(int value) {
		this.orgId = value;
	}
	
	public int getOrgId() {
		return orgId;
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
	
	
	/**
	 * These strings equal the field names; keep them in step with the fields if a field is
	 * renamed.
	 */
	public static final String PROP_ID = "Id";
	public static final String PROP_STATUS_ID = "statusId";
	public static final String PROP_NAME = "name";
	public static final String PROP_BG_COLOR = "bgColor";
	public static final String PROP_FG_COLOR = "fgColor";
	public static final String PROP_DESCRIPTION = "description";
	public static final String PROP_MODIFIED_AT = "modifiedAt";
	public static final String PROP_TW_PROJECT_ID = "twProjectId";
	public static final String PROP_PROJECT_LIST_INDEX = "projectListIndex";
	public static final String PROP_ALL_CONFIRMATIONS_COMPLETED = "allConfirmationsCompleted";
	public static final String PROP_READ_ONLY_EXCEPT_CONFIRMATIONS = "readOnlyExceptConfirmations";
	public static final String PROP_READ_ONLY = "readOnly";
	public static final String PROP_ORG_ID = "orgId";
	public static final String PROP_VP_ID = "vpId";
	public static final String PROP_BAGGAGE_ID = "baggageId";
	
	
	public UxUserStoryStatus () {
		setOrgId(app.org.InstanceConfig.getDefaultOrganizationId());
	}
	
	/**
	 * Prints only the id, so an instance that has not been given an id shows as 0.
	 */
	public String toString() {
		return String.valueOf(getId());
	}
	
}
