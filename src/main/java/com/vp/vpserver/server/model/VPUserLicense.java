/*
 * Holds a license record tied to a userInfoId and an organization. It offers plain getter and
 * setter pairs for each mapped property, and PROP_ constants give those property names as strings.
 */
package com.vp.vpserver.server.model;

import app.org.InstanceConfig;

public class VPUserLicense {
	
	/**
	 * The orgId field initializer of 1 runs before this body, so the value a new object ends up
	 * with is the default organization id; the literal 1 lasts only until this line.
	 */
	public VPUserLicense() {
		super();
		this.setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	
	private int Id;
	
	/**
	 * Private, so callers outside the class cannot set the key; Id stays 0 until something assigns
	 * it.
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
	
	private int userInfoId = 0;
	
	public void setUserInfoId(int value) {
		this.userInfoId = value;
	}
	
	public int getUserInfoId() {
		return userInfoId;
	}
	
	private int aeEdition = 0;
	
	public void setAeEdition(int value) {
		this.aeEdition = value;
	}
	
	public int getAeEdition() {
		return aeEdition;
	}
	
	private String aeEmail;
	
	public void setAeEmail(String value) {
		this.aeEmail = value;
	}
	
	public String getAeEmail() {
		return aeEmail;
	}
	
	private long aeExpiryDate = 0L;
	
	public void setAeExpiryDate(long value) {
		this.aeExpiryDate = value;
	}
	
	public long getAeExpiryDate() {
		return aeExpiryDate;
	}
	
	/**
	 * A new record starts with aeEvaluation true and with every numeric ae field at 0.
	 */
	private boolean aeEvaluation = true;
	
	public void setAeEvaluation(boolean value) {
		this.aeEvaluation = value;
	}
	
	public boolean getAeEvaluation() {
		return aeEvaluation;
	}
	
	private long aeEvaluationEndDate = 0L;
	
	public void setAeEvaluationEndDate(long value) {
		this.aeEvaluationEndDate = value;
	}
	
	public long getAeEvaluationEndDate() {
		return aeEvaluationEndDate;
	}
	
	private int aeEvaluationEdition = 0;
	
	public void setAeEvaluationEdition(int value) {
		this.aeEvaluationEdition = value;
	}
	
	public int getAeEvaluationEdition() {
		return aeEvaluationEdition;
	}
	
	private String aeSignature;
	
	public void setAeSignature(String value) {
		this.aeSignature = value;
	}
	
	public String getAeSignature() {
		return aeSignature;
	}
	
	/**
	 * Prints only the Id, so two records whose Id was never assigned both print 0.
	 */
	@Override
	public String toString() {
		return String.valueOf(getId());
	}
	
	public static final String PROP_ID = "Id";
	public static final String PROP_ORG_ID = "orgId";
	public static final String PROP_USER_INFO_ID = "userInfoId";
	public static final String PROP_AE_EDITION = "aeEdition";
	public static final String PROP_AE_EMAIL = "aeEmail";
	public static final String PROP_AE_EXPIRY_DATE = "aeExpiryDate";
	public static final String PROP_AE_EVALUATION = "aeEvaluation";
	public static final String PROP_AE_EVALUATION_END_DATE = "aeEvaluationEndDate";
	public static final String PROP_AE_EVALUATION_EDITION = "aeEvaluationEdition";
	public static final String PROP_AE_SIGNATURE = "aeSignature";
	
}
