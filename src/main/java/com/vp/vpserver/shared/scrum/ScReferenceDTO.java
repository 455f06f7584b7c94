/*
 * Holds one reference record: an int id, a name, a content type, a path, a description and a short
 * type code. It can be built all at once through the six-argument constructor, or built empty and
 * then filled through setters. No value is checked on the way in.
 */
package com.vp.vpserver.shared.scrum;

public class ScReferenceDTO implements java.io.Serializable {
	private int referenceId;
	private String name;
	private short referenceType;
	private String path;
	private String contentType;
	private String description;

	/**
	 * The argument order differs from the field order: contentType comes before path, and
	 * referenceType comes last, so callers must pass arguments in that order.
	 */
	public ScReferenceDTO(int referenceId, String name, String contentType, String path, String description, short referenceType) {
		this.referenceId = referenceId;
		this.name = name;
		this.contentType = contentType;
		this.path = path;
		this.description = description;
		this.referenceType = referenceType;
	}

	/**
	 * Leaves every field at its default: 0 for the id and type code, null for the strings.
	 */
	public ScReferenceDTO() {
	}

	public int getReferenceId() {
		return referenceId;
	}

	public void setReferenceId(int referenceId) {
		this.referenceId = referenceId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public short getReferenceType() {
		return referenceType;
	}

	public void setReferenceType(short referenceType) {
		this.referenceType = referenceType;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
