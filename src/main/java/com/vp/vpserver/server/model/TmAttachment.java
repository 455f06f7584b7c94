/*
 * A persistent record for an attachment: its name, size, file path, MIME type, md5, diagram,
 * project and state references, optional bounds and a deleted flag. It also carries property-name
 * constants for building queries. A new instance takes the default organization id from
 * InstanceConfig, so it falls inside the orgId filter that TmAttachmentCriteria applies.
 */
package com.vp.vpserver.server.model;

import app.org.InstanceConfig;

public class TmAttachment  {

	public TmAttachment() {
		// Replaces the field's initial value of 1, so a newly constructed object's orgId always
		// comes from the configuration.
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}


	private int Id;

	private String name;

	private long size;

	private String filePath;

	private int orgId = 1;

	private boolean deleted = false;

	private long modifiedAt;

	private String mimeType;

	private String diagramId;

	/**
	 * The bounds are Integer rather than int, so an attachment can leave them unset as null; the
	 * int setters below box their argument.
	 */
	private Integer boundX;

	private Integer boundY;

	private Integer boundWidth;

	private Integer boundHeight;

	private String stateId;

	private String projectId;

	private String twFileId;

	private String vpReferenceId;

	private String md5;

	/**
	 * The setter is private, so no code outside this class can assign the id.
	 */
	private void setId(int value) {
		this.Id = value;
	}
	
	public int getId() {
		return Id;
	}
	
	/**
	 * Returns the same value as getId.
	 */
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
	
	public void setDeleted(boolean value) {
		this.deleted = value;
	}
	
	public boolean getDeleted() {
		return deleted;
	}
	
	public void setModifiedAt(long value) {
		this.modifiedAt = value;
	}
	
	public long getModifiedAt() {
		return modifiedAt;
	}
	
	public void setMimeType(String value) {
		this.mimeType = value;
	}
	
	public String getMimeType() {
		return mimeType;
	}
	
	public void setDiagramId(String value) {
		this.diagramId = value;
	}
	
	public String getDiagramId() {
		return diagramId;
	}
	
	public void setProjectId(String value) {
		this.projectId = value;
	}
	
	public String getProjectId() {
		return projectId;
	}
	
	public void setBoundX(int value) {
		// Boxes the value and calls the Integer overload, so both setters store into the same
		// field.
		setBoundX(Integer.valueOf(value));
	}
	
	public void setBoundX(Integer value) {
		this.boundX = value;
	}
	
	public Integer getBoundX() {
		return boundX;
	}
	
	public void setBoundY(int value) {
		setBoundY(Integer.valueOf(value));
	}
	
	public void setBoundY(Integer value) {
		this.boundY = value;
	}
	
	public Integer getBoundY() {
		return boundY;
	}
	
	public void setBoundWidth(int value) {
		setBoundWidth(Integer.valueOf(value));
	}
	
	public void setBoundWidth(Integer value) {
		this.boundWidth = value;
	}
	
	public Integer getBoundWidth() {
		return boundWidth;
	}
	
	public void setBoundHeight(int value) {
		setBoundHeight(Integer.valueOf(value));
	}
	
	public void setBoundHeight(Integer value) {
		this.boundHeight = value;
	}
	
	public Integer getBoundHeight() {
		return boundHeight;
	}
	
	public void setStateId(String value) {
		this.stateId = value;
	}
	
	public String getStateId() {
		return stateId;
	}
	
	public void setTwFileId(String value) {
		this.twFileId = value;
	}
	
	public String getTwFileId() {
		return twFileId;
	}
	
	public void setVpReferenceId(String value) {
		this.vpReferenceId = value;
	}
	
	public String getVpReferenceId() {
		return vpReferenceId;
	}
	
	public void setMd5(String value) {
		this.md5 = value;
	}
	
	public String getMd5() {
		return md5;
	}
	
	
	@Override
	public String toString() {
		// Prints only the id; for example, an attachment with Id 42 prints "42", and an object
		// whose id was never assigned prints "0", the int default.
		return String.valueOf(getId());
	}
	
	/**
	 * Property names that match the field names above, for use in criteria and query strings in
	 * place of literals.
	 */
	public static final String PROP_ID = "Id";

	public static final String PROP_NAME = "name";

	public static final String PROP_SIZE = "size";

	public static final String PROP_FILE_PATH = "filePath";

	public static final String PROP_ORG_ID = "orgId";

	public static final String PROP_DELETED = "deleted";

	public static final String PROP_MODIFIED_AT = "modifiedAt";

	public static final String PROP_MIME_TYPE = "mimeType";

	public static final String PROP_DIAGRAM_ID = "diagramId";

	public static final String PROP_BOUND_X = "boundX";

	public static final String PROP_BOUND_Y = "boundY";

	public static final String PROP_BOUND_WIDTH = "boundWidth";

	public static final String PROP_BOUND_HEIGHT = "boundHeight";

	public static final String PROP_STATE_ID = "stateId";

	public static final String PROP_PROJECT_ID = "projectId";

	public static final String PROP_TW_FILE_ID = "twFileId";

	public static final String PROP_VP_REFERENCE_ID = "vpReferenceId";

	public static final String PROP_MD5 = "md5";

}
