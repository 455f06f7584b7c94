package com.vp.vpserver.server.model;

import app.org.InstanceConfig;

/**
 * Persistent row for one use case statement. Every instance starts scoped to this instance's
 * default organization, matching the filter the DAO and criteria classes apply when reading.
 */
public class UxUseCaseStatement {

	public UxUseCaseStatement() {
		// The field initializer sets orgId to 1 first; this call then replaces it, so the
		// effective default is whatever InstanceConfig returns, not 1.
		setOrgId(InstanceConfig.getDefaultOrganizationId());//by default load this org's records, users can override to load other org's records
	}

	private int cardId = 0;	

	/**
	 * This row's Id
	 */
	private int Id;
	
	/**
	 * Private so only the persistence layer assigns the row id; application code never sets it.
	 */
	private void setId(int value) {
		this.Id = value;
	}
	
	public int getId() {
		return Id;
	}
	/**
	 * Same value as getId; the ORM layer looks rows up through this name.
	 */
	public int getORMID() {
		return getId();
	}

	/**
	 * Organization id to secure access
	 */
	private int orgId = 1;

	private String actor; 
	private String function; 
	private String businessValue; 
	
	/**
	 * Id linked to the use case
	 */
	private Integer useCaseId;
	
  /**
   * Row index of the UExceler list of use case statements
   */
	private int uexcelerListIndex;

	/**
	 * What time this is modified/created
	 */
	private long modifiedAt;
	
	/**
	 * Use case statement id number
	 */
	private int useCaseStatementId;
	
	/**
	 * Id of the project which contains this record
	 */
	private String twProjectId;
	
	/**
	 * Id of the model which contains this record
	 */
	private String modelId;
	
	public void setOrgId(int value) {
		this.orgId = value;
	}
	
	public int getOrgId() {
		return orgId;
	}

	public void setActor(String value) {
		this.actor = value;
	}
	
	public String getActor() {
		return actor;
	}

	public void setFunction(String value) {
		this.function = value;
	}
	
	public String getFunction() {
		return function;
	}

	public void setBusinessValue(String value) {
		this.businessValue = value;
	}
	
	public String getBusinessValue() {
		return businessValue;
	}

	/**
	 * Boxes the primitive so both overloads store into the same nullable Integer field; a row
	 * never given a use case keeps useCaseId null.
	 */
	public void setUseCaseId(int value) {
		setUseCaseId(Integer.valueOf(value));
	}

	public void setUseCaseId(Integer value) {
		this.useCaseId = value;
	}
	
	public Integer getUseCaseId() {
		return useCaseId;
	}
	

	public void setUexcelerListIndex(int value) {
		this.uexcelerListIndex = value;
	}
	
	public int getUexcelerListIndex() {
		return uexcelerListIndex;
	}

	public void setModifiedAt(long value) {
		this.modifiedAt = value;
	}
	
	public long getModifiedAt() {
		return modifiedAt;
	}
	public void setUseCaseStatementId(int value) {
		this.useCaseStatementId = value;
	}
	
	public int getUseCaseStatementId() {
		return useCaseStatementId;
	}
	public void setTwProjectId(String twProjectId) {
		this.twProjectId = twProjectId;
	}
	
	public String getTwProjectId() {
		return twProjectId;
	}

	public void setModelId(String modelId) {
		this.modelId = modelId;
	}
	
	public String getModelId() {
		return modelId;
	}
	
	public void setCardId(int cardId) {
		this.cardId = cardId;
	}
	
	public int getCardId() {
		return cardId;
	}
	
	/**
	 * Prints only the row id, so two unsaved instances print the same text.
	 */
	@Override
	public String toString() {
		return String.valueOf(getId());
	}
	
	/**
	 * Property names used in queries and criteria; each must match its field name exactly or
	 * lookups by that property fail.
	 */
	public static final String PROP_ID = "Id";
	public static final String PROP_ORG_ID = "orgId";
	public static final String PROP_ACTOR = "actor";
	public static final String PROP_FUNCTION = "function";
	public static final String PROP_BUSINESS_VALUE = "businessValue";
	public static final String PROP_USE_CASE_ID = "useCaseId";
	public static final String PROP_UEXCELER_LIST_INDEX = "uexcelerListIndex";
	public static final String PROP_MODIFIED_AT = "modifiedAt";
	public static final String PROP_USE_CASE_STATEMENT_ID = "useCaseStatementId";
	public static final String PROP_TW_PROJECT_ID = "twProjectId";
	public static final String PROP_MODEL_ID = "modelId";
	public static final String PROP_CARD_ID = "cardId";
}
