/*
 * Records one document log entry: an int id, document id and type, mode, name, project id,
 * username, a long time value, a deleted flag and an optional kind.
 */
package com.vp.vpserver.shared.webdiagram;

public class WDDocumentLogDTO implements java.io.Serializable {
	/**
	 * id and projectId are ints that read 0 when unset.
	 */
	private int id;
	private String documentId;
	private String documentType;
	private String mode;
	private String name;
	private int projectId;
	private String username;
	private long logAt;
	/**
	 * deleted is a primitive boolean, so an entry that was never flagged reads as false.
	 */
	private boolean deleted;
	/**
	 * kind is an Integer wrapper and may be null, which is distinct from 0. Unboxing a null kind
	 * throws NullPointerException.
	 */
	private Integer kind;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDocumentId() {
		return documentId;
	}

	public void setDocumentId(String documentId) {
		this.documentId = documentId;
	}

	public String getDocumentType() {
		return documentType;
	}

	public void setDocumentType(String documentType) {
		this.documentType = documentType;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getProjectId() {
		return projectId;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public long getLogAt() {
		return logAt;
	}

	public void setLogAt(long logAt) {
		this.logAt = logAt;
	}

	public boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	public Integer getKind() {
		return kind;
	}

	public void setKind(Integer kind) {
		this.kind = kind;
	}
}
