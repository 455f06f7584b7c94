/*
 * Plain persistent bean for a reference record: organization, name, path, description, type,
 * content type, list position, modification time, referenced id and model id. A new instance is
 * stamped with the default organization, and only code inside the class can set the id. The PROP_
 * constants give the property names for use in queries and criteria.
 */
package com.vp.vpserver.server.model;

import app.org.InstanceConfig;

public class UxReference {
	
	/**
	 * Primary key; within this class only the private setter assigns it.
	 */
	private int Id;
	
	public UxReference() {
		// Field initializers run before this body, so the orgId default of 1 below is overwritten
		// here by the configured default organization.
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	
	private int orgId = 1;
	
	private String name;
	
	private String path;
	
	private String description;
	
	private short refType;
	
	private String contentType;
	
	private int listIndex;
	
	private long modifiedAt;
	
	private int referenceId;
	
	private String modelId;
	
	/**
	 * Each constant equals the matching field name, so it can stand in for a property name in
	 * criteria or HQL.
	 */
	public static final String PROP_ID = "Id";
	
	public static final String PROP_ORG_ID = "orgId";
	
	public static final String PROP_NAME = "name";
	
	public static final String PROP_PATH = "path";
	
	public static final String PROP_DESCRIPTION = "description";
	
	public static final String PROP_REF_TYPE = "refType";
	
	public static final String PROP_CONTENT_TYPE = "contentType";
	
	public static final String PROP_LIST_INDEX = "listIndex";
	
	public static final String PROP_MODIFIED_AT = "modifiedAt";
	
	public static final String PROP_REFERENCE_ID = "referenceId";
	
	public static final String PROP_MODEL_ID = "modelId";
	
	/**
	 * set the Id
	 */
	private void setId(int value) {
		this.Id = value;
	}
	
	/**
	 * get the Id
	 */
	public int getId() {
		return Id;
	}
	
	/**
	 * Returns the same primary key as getId.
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
	
	public void setPath(String path) {
		this.path = path;
	}
	
	public String getPath() {
		return path;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getDescription() {
		return description;
	}
	
	public void setRefType(short refType) {
		this.refType = refType;
	}
	
	public short getRefType() {
		return refType;
	}
	
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
	
	public String getContentType() {
		return contentType;
	}
	
	public void setListIndex(int listIndex) {
		this.listIndex = listIndex;
	}
	
	public int getListIndex() {
		return listIndex;
	}
	
	public void setModifiedAt(long modifiedAt) {
		this.modifiedAt = modifiedAt;
	}
	
	public long getModifiedAt() {
		return modifiedAt;
	}
	
	public void setReferenceId(int referenceId) {
		this.referenceId = referenceId;
	}
	
	public int getReferenceId() {
		return referenceId;
	}
	
	public void setModelId(String modelId) {
		this.modelId = modelId;
	}
	
	public String getModelId() {
		return modelId;
	}
	
	@Override
	public String toString() {
		// The text form is just the id; for example, an entity with id 42 prints as "42".
		return String.valueOf(getId());
	}
}
