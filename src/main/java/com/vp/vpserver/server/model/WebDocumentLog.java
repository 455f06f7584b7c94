/*
 * Persistent record of one document log entry. It holds the organization, project, document
 * identity and type, mode, username, deletion flags, a numeric log time and an integer kind. Apart
 * from the id, every field has a public getter and setter. The PROP_ constants give the property
 * names as strings, for use when building queries.
 */
package com.vp.vpserver.server.model;

import app.org.InstanceConfig;

public class WebDocumentLog {
	public WebDocumentLog() {
		// Field initialisers run before the constructor body, so orgId briefly holds 1 and is then
		// replaced by the configured default organization id.
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	
	private int Id;
	
	/**
	 * The setter is private, so code outside this class cannot assign the key.
	 */
	private void setId(int value) {
		this.Id = value;
	}
	
	public int getId() {
		return Id;
	}
	
	/**
	 * This returns the same value as getId.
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
	
	/**
	 * projectId is an Integer and may be null. The int overload boxes its argument and delegates
	 * to the Integer setter.
	 */
	private Integer projectId;
	
	public void setProjectId(int value) {
		setProjectId(Integer.valueOf(value));
	}
	
	public void setProjectId(Integer value) {
		this.projectId = value;
	}
	
	public Integer getProjectId() {
		return projectId;
	}
	
	private String name;
	
	public void setName(String value) {
		this.name = value;
	}
	
	public String getName() {
		return name;
	}
	
	private String documentId;
	
	public void setDocumentId(String value) {
		this.documentId = value;
	}
	
	public String getDocumentId() {
		return documentId;
	}
	
	private String documentType;
	
	public void setDocumentType(String value) {
		this.documentType = value;
	}
	
	public String getDocumentType() {
		return documentType;
	}
	
	private String mode;
	
	public void setMode(String value) {
		this.mode = value;
	}
	
	public String getMode() {
		return mode;
	}
	
	private String username;
	
	public void setUsername(String value) {
		this.username = value;
	}
	
	public String getUsername() {
		return username;
	}
	
	private boolean deleted = false;
	
	public void setDeleted(boolean value) {
		this.deleted = value;
	}
	
	public boolean getDeleted() {
		return deleted;
	}
	
	private long logAt;
	
	public void setLogAt(long value) {
		this.logAt = value;
	}
	
	public long getLogAt() {
		return logAt;
	}
	
	private int kind = 0;
	
	public void setKind(int value) {
		this.kind = value;
	}
	
	public int getKind() {
		return kind;
	}
	
	private boolean documentDeleted = false;
	
	public void setDocumentDeleted(boolean value) {
		this.documentDeleted = value;
	}
	
	public boolean getDocumentDeleted() {
		return documentDeleted;
	}
	
	/**
	 * Each constant equals the property name used by the matching expression in
	 * WebDocumentLogCriteria, for example "logAt".
	 */
	public static final String PROP_ID = "Id";
	public static final String PROP_ORG_ID = "orgId";
	public static final String PROP_PROJECT_ID = "projectId";
	public static final String PROP_NAME = "name";
	public static final String PROP_DOCUMENT_ID = "documentId";
	public static final String PROP_DOCUMENT_TYPE = "documentType";
	public static final String PROP_MODE = "mode";
	public static final String PROP_USERNAME = "username";
	public static final String PROP_DELETED = "deleted";
	public static final String PROP_LOG_AT = "logAt";
	public static final String PROP_KIND = "kind";
	public static final String PROP_DOCUMENT_DELETED = "documentDeleted";
	
	@Override
	public String toString() {
		// Only the id is printed. An object that has never been saved shows "0", since an int
		// field defaults to zero.
		return String.valueOf(getId());
	}
	
}
