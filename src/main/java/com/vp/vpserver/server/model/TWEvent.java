/*
 * Plain persistent record of an event: a type code, a time value, a target id, a user info id and
 * remarks, tagged with an organization id.
 */
package com.vp.vpserver.server.model;

import app.org.InstanceConfig;

public class TWEvent {
	/**
	 * Field initializers run before this body, so orgId starts as 1 and is then replaced by the
	 * configured default organization id.
	 */
	public TWEvent () {
		this.setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	
	private int id;
	
	private int orgId = 1;
	
	private short eventType;
	
	private long eventTime;
	
	private int targetId;
	
	private int userInfoId;
	
	private String remarks;
	
	/**
	 * Each constant equals the name of the field it refers to, for use when naming properties in
	 * queries.
	 */
	public static final String	PROP_ID = "id";
	public static final String	PROP_ORG_ID = "orgId";
	public static final String	PROP_EVENT_TYPE = "eventType";
	public static final String	PROP_EVENT_TIME = "eventTime";
	public static final String	PROP_TARGET_ID = "targetId";
	public static final String	PROP_USER_INFO_ID = "userInfoId";
	public static final String	PROP_REMARKS = "remarks";
	
	/**
	 * Private, so code outside the class cannot assign the id; on a new object it stays 0 until
	 * set from within.
	 */
	private void setId(int value) {
		this.id = value;
	}
	
	public int getId() {
		return id;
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
	
	public void setEventType(short value) {
		this.eventType = value;
	}
	
	public short getEventType() {
		return eventType;
	}
	
	public void setEventTime(long value) {
		this.eventTime = value;
	}
	
	public long getEventTime() {
		return eventTime;
	}
	
	public void setTargetId(int value) {
		this.targetId = value;
	}
	
	public int getTargetId() {
		return targetId;
	}
	
	public void setUserInfoId(int value) {
		this.userInfoId = value;
	}
	
	public int getUserInfoId() {
		return userInfoId;
	}
	
	public void setRemarks(String value) {
		this.remarks = value;
	}
	
	public String getRemarks() {
		return remarks;
	}
	
	@Override
	public String toString() {
		// An object whose id was never set prints as 0.
		return String.valueOf(getId());
	}
	
}
