/*
 * Holds one context record: id, organization id, use case model id and use case name, each behind
 * a getter, plus PROP_ constants naming those properties. The constructor replaces the field
 * default of 1 with the instance-wide default organization id, and toString returns the id as
 * text, "0" while it is unset.
 */
package com.vp.vpserver.server.model;

import app.org.InstanceConfig;

public class UxUseCaseContext {
	public UxUseCaseContext () {
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
		
	private int Id;
	
	private void setId(int value) {
		this.Id = value;
	}
	
	public int getId() {
		return Id;
	}
	
	/**
	 * return the ORMID.
	 */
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
	
	private String useCaseModelId;
	
	public void setUseCaseModelId(String value) {
		this.useCaseModelId = value;
	}
	
	public String getUseCaseModelId() {
		return useCaseModelId;
	}
	
	private String useCaseName;
	
	public void setUseCaseName(String value) {
		this.useCaseName = value;
	}
	
	public String getUseCaseName() {
		return useCaseName;
	}	
	
	
	public static final String PROP_ID = "Id";	
	public static final String PROP_ORG_ID = "orgId";
	public static final String PROP_USE_CASE_MODEL_ID = "useCaseModelId";
	public static final String PROP_USE_CASE_NAME = "useCaseName";

	
	public String toString() {
		return String.valueOf(getId());
	}
	
	
}
