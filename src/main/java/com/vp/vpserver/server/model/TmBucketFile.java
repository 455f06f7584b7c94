/*
 * Holds one bucket file record: name, creation time, size, path, owning user id and organization
 * id. A new instance is stamped with the default organization id, and its id can be set only from
 * inside the class.
 */
package com.vp.vpserver.server.model;

import app.org.InstanceConfig;

public class TmBucketFile {
	public TmBucketFile() {
		// Runs after the field initializer, so the configured default organization replaces the
		// initial value of 1.
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}

	private int Id;
	
	private String name;
	
	private long createDate;
	
	private long size;
	
	private String filePath;
	
	private int userInfoId;
	
	private int orgId = 1;
	
	/**
	 * Property names for building criteria and queries. They must match the field names used by
	 * the persistence mapping.
	 */
	public final static String PROP_ID = "Id";
	public final static String PROP_NAME = "name";
	public final static String PROP_CREATE_DATE = "createDate";
	public final static String PROP_SIZE = "size";
	public final static String PROP_FILE_PATH = "filePath";
	public final static String PROP_USER_INFO_ID = "userInfoId";
	public final static String PROP_ORG_ID = "orgId";
	
	/**
	 * Private, so application code cannot assign an id; callers only read it.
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
	
	public void setName(String value) {
		this.name = value;
	}
	
	public String getName() {
		return name;
	}
	
	public void setCreateDate(long value) {
		this.createDate = value;
	}
	
	public long getCreateDate() {
		return createDate;
	}
	
	public void setSize(long value) {
		this.size = value;
	}
	
	public long getSize() {
		return size;
	}
	
	public void setFilePath(String value) {
		this.filePath = value;
	}
	
	public String getFilePath() {
		return filePath;
	}
	
	public void setUserInfoId(int value) {
		this.userInfoId = value;
	}
	
	public int getUserInfoId() {
		return userInfoId;
	}
	
	
	public void setOrgId(int value) {
		this.orgId = value;
	}
	
	public int getOrgId() {
		return orgId;
	}
	
	/**
	 * Prints only the id, so an instance whose id was never assigned prints "0".
	 */
	public String toString() {
		return String.valueOf(getId());
	}
	
}
