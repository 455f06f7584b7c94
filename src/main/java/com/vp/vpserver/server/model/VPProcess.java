/*
 * Persistent entity for a process record owned by an organization, holding plain properties plus
 * PROP_ constants that name them for queries.
 */
package com.vp.vpserver.server.model;

import app.org.InstanceConfig;

public class VPProcess { 
	
	public VPProcess() {
		// Runs after the field initializer, so the initial orgId of 1 is replaced by the default
		// organization id.
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	
    private int Id;
    private int orgId=1;
	private String name;
    private String processId;
    private String typeId;
    private String twProjectId;

	/**
	 * Private, so the identifier can be assigned only inside this class or by the persistence
	 * layer through reflection.
	 */
	private void setId(int Id) {
		this.Id = Id;
	}
	
	public int getId() {
		return Id;
	}
	
	/**
	 * Return the ORM identifier, which is the Id.
	 */
	public int getORMID() {
		return getId();
	}

	public void setOrgId(int orgId) {
		this.orgId = orgId;
	}
	
	public int getOrgId() {
		return orgId;
	}
    
	public void setName(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
    
	public void setProcessId(String processId) {
		this.processId = processId;
	}
	
	public String getProcessId() {
		return processId;
	}
    
	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}
	
	public String getTypeId() {
		return typeId;
	}
    
	public void setTwProjectId(String twProjectId) {
		this.twProjectId = twProjectId;
	}
	
	public String getTwProjectId() {
		return twProjectId;
	}
	
	@Override
	public String toString() {
		// Gives "0" for an instance whose Id was never assigned, since an int field defaults to 0.
		return String.valueOf(getId());
	}
	/**
	 * These strings match the property names VPProcessCriteria uses, including the capitalised
	 * "Id".
	 */
	public static final String PROP_ID = "Id";
	public static final String PROP_ORG_ID = "orgId";
	public static final String PROP_NAME = "name";
	public static final String PROP_PROCESS_ID = "processId";
	public static final String PROP_TYPE_ID = "typeId";
	public static final String PROP_TW_PROJECT_ID = "twProjectId";

}
