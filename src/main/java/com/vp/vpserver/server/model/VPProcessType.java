/*
 * Holds one process type record as a plain bean: a private field and a getter for each property, a
 * public setter for all but the id, and a PROP_ constant naming each property for use in queries.
 * The constructor sets the organization to the default organization id, matching the orgId
 * condition that VPProcessTypeCriteria adds.
 */
package com.vp.vpserver.server.model;

import app.org.InstanceConfig;

public class VPProcessType { 
	public VPProcessType() {
		// Field initializers run before this body, so the initial orgId of 1 is replaced: with a
		// default organization id of 7, new VPProcessType().getOrgId() returns 7.
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	
	private int Id;
	
	public static final String PROP_ID = "Id";
	/**
	 * Private, so no code outside this class can assign the id, and it stays 0 on a new object.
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
	
	public static final String PROP_ORG_ID = "orgId";
	public void setOrgId(int value) {
		this.orgId = value;
	}
	
	public int getOrgId() {
		return orgId;
	}
	private short source;
	
	public static final String PROP_SOURCE = "source";
	public void setSource(short value) {
		this.source = value;
	}
	
	public short getSource() {
		return source;
	}
	private String processTypeId;
	
	public static final String PROP_PROCESS_TYPE_ID = "processTypeId";
	public void setProcessTypeId(String value) {
		this.processTypeId = value;
	}
	
	public String getProcessTypeId() {
		return processTypeId;
	}
	private String name;
	
	public static final String PROP_NAME = "name";
	public void setName(String value) {
		this.name = value;
	}
	
	public String getName() {
		return name;
	}
	private int kind;
	
	public static final String PROP_KIND = "kind";
	public void setKind(int value) {
		this.kind = value;
	}
	
	public int getKind() {
		return kind;
	}
	private String subKind;
	
	public static final String PROP_SUB_KIND = "subKind";
	public void setSubKind(String value) {
		this.subKind = value;
	}
	
	public String getSubKind() {
		return subKind;
	}
	private String description;
	
	public static final String PROP_DESCRIPTION = "description";
	public void setDescription(String value) {
		this.description = value;
	}
	
	public String getDescription() {
		return description;
	}
	private String path;
	
	public static final String PROP_PATH = "path";
	public void setPath(String value) {
		this.path = value;
	}
	
	public String getPath() {
		return path;
	}
	private String authorProjectId;
	
	public static final String PROP_AUTHOR_PROJECT_ID = "authorProjectId";
	public void setAuthorProjectId(String value) {
		this.authorProjectId = value;
	}
	
	public String getAuthorProjectId() {
		return authorProjectId;
	}	
	
	/**
	 * Returns only the id, so a new object whose id was never assigned prints as 0.
	 */
	public String toString() {
		return String.valueOf(getId());
	}
}
