/*
 * Describes one reference entry with an int id, a name, a path, a content type, a description and
 * a short type code. It is filled either in one step through the six-argument constructor, or
 * field by field through the setters after the no-argument constructor leaves everything at null
 * or 0.
 */
package com.vp.vpserver.shared.uexceler;

public class UxReferenceDTO implements java.io.Serializable {
	private int referenceId;
	private String name;
	private String path;
	private String contentType;
	private String description;
	private short referenceType;

	/**
	 * Argument order differs from field order, since contentType comes before path; all four are
	 * Strings, so two swapped arguments at a call site still compile but land in the wrong fields.
	 */
	public UxReferenceDTO(int referenceId, String name, String contentType, String path, String description, short referenceType) {
		this.referenceId = referenceId;
		this.name = name;
		this.contentType = contentType;
		this.path = path;
		this.description = description;
		this.referenceType = referenceType;
	}

	public UxReferenceDTO() {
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

	public short getReferenceType() {
		return referenceType;
	}

	public void setReferenceType(short referenceType) {
		this.referenceType = referenceType;
	}
}
