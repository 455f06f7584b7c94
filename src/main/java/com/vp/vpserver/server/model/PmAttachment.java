/*
 * Holds one attachment's id, name, size, file path, MIME type, creation time and organization
 * through plain getters and setters; the id can be set only inside the class, and getORMID and
 * toString both report it.
 */
package com.vp.vpserver.server.model;

import app.org.InstanceConfig;

/**
 * File attached to a topic content.
 */
public class PmAttachment {
	public PmAttachment() {
		// Field initializers run before this body, so the orgId of 1 is replaced at once by the
		// instance's default organization id.
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}

	private int id;

	private String name;

	private long size;

	private String filePath;

	private int orgId = 1;

	private String mimeType;

	private long createdAt;

	public static final String PROP_ID = "id";

	public static final String PROP_NAME = "name";

	public static final String PROP_SIZE = "size";

	/**
	 * Each PROP_ string spells its field's name exactly as declared.
	 */
	public static final String PROP_FILE_PATH = "filePath";

	public static final String PROP_ORG_ID = "orgId";

	public static final String PROP_MIME_TYPE = "mimeType";

	public static final String PROP_CREATED_AT = "createdAt";

	private void setId(int value) {
		this.id = value;
	}

	public int getId() {
		return id;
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

	public void setOrgId(int value) {
		this.orgId = value;
	}

	public int getOrgId() {
		return orgId;
	}

	public void setMimeType(String value) {
		this.mimeType = value;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setCreatedAt(long value) {
		this.createdAt = value;
	}

	public long getCreatedAt() {
		return createdAt;
	}

	/**
	 * Shows only the id, so attachments whose id was never set all print 0.
	 */
	public String toString() {
		return String.valueOf(getId());
	}
}
