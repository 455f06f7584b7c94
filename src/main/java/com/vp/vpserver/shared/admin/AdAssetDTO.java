/*
 * Serializable description of one asset: type, name, description, content type, id and source id.
 * All are strings held as given by plain getters and setters, with no checks and no defaults
 * beyond null.
 */
package com.vp.vpserver.shared.admin;

public class AdAssetDTO implements java.io.Serializable {
	private String type;
	private String name;
	private String description;
	private String contentType;
	private String id;
	/**
	 * Kept apart from id; nothing here links the two or checks either one.
	 */
	private String sourceId;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}
}
