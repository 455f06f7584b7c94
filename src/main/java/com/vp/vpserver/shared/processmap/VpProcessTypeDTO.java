/*
 * Describes a process type with string id, name, description, subKind and authorProjectId, an int
 * kind and a short source. VpUploadProcessTypeDTO extends it, so any field added here also appears
 * there.
 */
package com.vp.vpserver.shared.processmap;

public class VpProcessTypeDTO implements java.io.Serializable {
	private String id;
	private String name;
	private String description;
	/**
	 * kind is an int while source is a short; both default to 0 when never set.
	 */
	private int kind;
	private short source;
	private String subKind;
	private String authorProjectId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public int getKind() {
		return kind;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	public short getSource() {
		return source;
	}

	public void setSource(short source) {
		this.source = source;
	}

	public String getSubKind() {
		return subKind;
	}

	public void setSubKind(String subKind) {
		this.subKind = subKind;
	}

	public String getAuthorProjectId() {
		return authorProjectId;
	}

	public void setAuthorProjectId(String authorProjectId) {
		this.authorProjectId = authorProjectId;
	}
}
