/*
 * Holds one job history row as a mutable bean whose fields are read and written through getters
 * and setters. A new instance takes the default organization's id in its constructor. The PROP_
 * constants give each property's mapped name for use in criteria or HQL.
 */
package com.vp.vpserver.server.model;

import app.org.InstanceConfig;

/**
 * This is a simple java bean that represents a "JobHistory" record. 
 */
public class JobHistory {
	
	private int Id;
	/**
	 * The initializer value 1 is always replaced by the constructor with the default organization
	 * id.
	 */
	private int orgId = 1;
	private int historyId;
	private String type;
	private short status;
	private long submitAt = 0;
	private int submitBy;
	private long startAt = 0;
	private long completeAt = 0;
	private String data;

	public JobHistory() {
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}

	/**
	 * Private, so application code cannot set the id. On a new instance it stays 0 until it is
	 * assigned.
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

	public void setOrgId(int value){
		this.orgId = value;
	}

	public int getOrgId(){
		return orgId;
	}

	public void setHistoryId(int value) {
		this.historyId = value;
	}
	
	public int getHistoryId() {
		return historyId;
	}

	public void setType(String value) {
		this.type = value;
	}
	
	public String getType() {
		return type;
	}

	public void setStatus(short value) {
		this.status = value;
	}
	
	public short getStatus() {
		return status;
	}

	public void setSubmitAt(long value) {
		this.submitAt = value;
	}
	
	public long getSubmitAt() {
		return submitAt;
	}

	public void setSubmitBy(int value) {
		this.submitBy = value;
	}
	
	public int getSubmitBy() {
		return submitBy;
	}

	public void setStartAt(long value) {
		this.startAt = value;
	}
	
	public long getStartAt() {
		return startAt;
	}

	public void setCompleteAt(long value) {
		this.completeAt = value;
	}
	
	public long getCompleteAt() {
		return completeAt;
	}

	public void setData(String value) {
		this.data = value;
	}
	
	public String getData() {
		return data;
	}
	
	/**
	 * Returns only the id, so an unsaved record prints as "0".
	 */
	public String toString() {
		return String.valueOf(getId());
	}
	
	public static final String PROP_ID = "Id";
	public static final String PROP_ORG_ID = "orgId";
	public static final String PROP_HISTORY_ID = "historyId";
	public static final String PROP_TYPE = "type";
	public static final String PROP_STATUS = "status";
	public static final String PROP_SUBMIT_AT = "submitAt";
	public static final String PROP_SUBMIT_BY = "submitBy";
	public static final String PROP_START_AT = "startAt";
	public static final String PROP_COMPLETE_AT = "completeAt";
	public static final String PROP_DATA = "data";
	

}
