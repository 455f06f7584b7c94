/*
 * Persistent bean for a request record. It holds who made the request and when, a description and
 * an objective, a short status code, an optional response (responder, time and description), an
 * organization id and a branch id string. Each new instance takes its organization from
 * InstanceConfig. The PROP_ constants repeat the property names as strings and match the names
 * that TWMergeRequestCriteria uses.
 */
package com.vp.vpserver.server.model;

import app.org.InstanceConfig;

public class TWMergeRequest {
	/**
	 * The field initializer's value of 1 is applied first and then overwritten here, so a new
	 * instance carries the configured default organization rather than 1.
	 */
	public TWMergeRequest() {
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	
	
	private int id;
	
	/**
	 * The 1 is only a starting value, since the constructor always replaces it.
	 */
	private int orgId = 1;
	
	private int rev;
	
	private String reportId;
	
	private int requestUserId;
	
	private String requestDescription;
	
	private long requestAt;
	
	private short requestStatus;
	
	/**
	 * responseUserId and responseAt are boxed, so they stay null until set and an unanswered
	 * record can be told apart from one holding zero. requestUserId and requestAt are primitives
	 * and start at 0.
	 */
	private Integer responseUserId;
	
	private String responseDescription;
	
	private String requestObjective;
	
	private String branchTwId;
	
	private Long responseAt;
	
	public static final String PROP_ID = "id";
	public static final String PROP_ORG_ID = "orgId";
	public static final String PROP_REV = "rev";
	public static final String PROP_REPORT_ID = "reportId";
	public static final String PROP_REQUEST_USER_ID = "requestUserId";
	public static final String PROP_REQUEST_DESCRIPTION = "requestDescription";
	public static final String PROP_REQUEST_AT = "requestAt";
	public static final String PROP_REQUEST_STATUS = "requestStatus";	
	public static final String PROP_RESPONSE_USER_ID = "responseUserId";
	public static final String PROP_RESPONSE_DESCRIPTION = "responseDescription";
	public static final String PROP_REQUEST_OBJECTIVE = "requestObjective";
	public static final String PROP_BRANCH_TW_ID = "branchTwId";
	public static final String PROP_RESPONSE_AT = "responseAt";


	/**
	 * Private and never called within this class, so no outside code can assign the id through a
	 * method; a new instance holds 0.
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

	public void setRev(int value) {
		this.rev = value;
	}

	public int getRev() {
		return rev;
	}

	public void setReportId(String value) {
		this.reportId = value;
	}

	public String getReportId() {
		return reportId;
	}

	public void setRequestUserId(int value) {
		this.requestUserId = value;
	}

	public int getRequestUserId() {
		return requestUserId;
	}

	public void setRequestDescription(String value) {
		this.requestDescription = value;
	}

	public String getRequestDescription() {
		return requestDescription;
	}
	
	public void setRequestObjective(String requestObjective) {
		this.requestObjective = requestObjective;
	}
	
	public String getRequestObjective() {
		return requestObjective;
	}

	public void setRequestAt(long value) {
		this.requestAt = value;
	}

	public long getRequestAt() {
		return requestAt;
	}

	public void setRequestStatus(short value) {
		this.requestStatus = value;
	}

	public short getRequestStatus() {
		return requestStatus;
	}

	/**
	 * Boxes the primitive and delegates, so both overloads write the same Integer field;
	 * setResponseAt(long) below follows the same pattern.
	 */
	public void setResponseUserId(int value) {
		setResponseUserId(Integer.valueOf(value));
	}

	public void setResponseUserId(Integer value) {
		this.responseUserId = value;
	}

	public Integer getResponseUserId() {
		return responseUserId;
	}
	
	public void setResponseAt(long value) {
		setResponseAt(Long.valueOf(value));
	}

	public void setResponseAt(Long value) {
		this.responseAt = value;
	}

	public Long getResponseAt() {
		return responseAt;
	}

	public void setResponseDescription(String value) {
		this.responseDescription = value;
	}

	public String getResponseDescription() {
		return responseDescription;
	}
	
	public void setBranchTwId(String value) {
		this.branchTwId = value;
	}

	public String getBranchTwId() {
		return branchTwId;
	}
	
	/**
	 * Returns only the id as decimal text, for example "42" for id 42, or "0" before an id is
	 * assigned.
	 */
	@Override
	public String toString() {
		return String.valueOf(getId());
	}

	
}
