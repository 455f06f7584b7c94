/*
 * Holds one shared document's values in a serializable bean; each accessor stores or returns its
 * field unchanged, with no checks between fields.
 */
package com.vp.vpserver.shared.webdiagram;

public class WDSharedDocumentDTO implements java.io.Serializable {
	/**
	 * id and shareId are strings while diagramId is an int; the class keeps them separately and
	 * derives none of them from another.
	 */
	private String id;
	private String shareId;
	private int orgId;
	/**
	 * kind is a short, so values outside -32768 to 32767 do not fit; it reads 0 until set.
	 */
	private short kind;
	private int diagramId;
	private String diagramName;
	private String description;
	/**
	 * sharedFromUserInfoId and sharedFromUser are set separately, so nothing here keeps the number
	 * and the string in step.
	 */
	private int sharedFromUserInfoId;
	private String sharedFromUser;
	private String email;
	private String name;
	private String avatarUrl;
	private String thumbnailUrl;
	/**
	 * type and permission are single chars; until set each holds the char zero rather than a
	 * letter, so code that switches on them meets that value for an unset field.
	 */
	private char type;
	private char permission;
	private String url;
	/**
	 * auditStatus is a free string; no set of allowed values is enforced here.
	 */
	private String auditStatus;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getShareId() {
		return shareId;
	}

	public void setShareId(String shareId) {
		this.shareId = shareId;
	}

	public int getOrgId() {
		return orgId;
	}

	public void setOrgId(int orgId) {
		this.orgId = orgId;
	}

	public short getKind() {
		return kind;
	}

	public void setKind(short kind) {
		this.kind = kind;
	}

	public int getDiagramId() {
		return diagramId;
	}

	public void setDiagramId(int diagramId) {
		this.diagramId = diagramId;
	}

	public String getDiagramName() {
		return diagramName;
	}

	public void setDiagramName(String diagramName) {
		this.diagramName = diagramName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getSharedFromUserInfoId() {
		return sharedFromUserInfoId;
	}

	public void setSharedFromUserInfoId(int sharedFromUserInfoId) {
		this.sharedFromUserInfoId = sharedFromUserInfoId;
	}

	public String getSharedFromUser() {
		return sharedFromUser;
	}

	public void setSharedFromUser(String sharedFromUser) {
		this.sharedFromUser = sharedFromUser;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public char getType() {
		return type;
	}

	public void setType(char type) {
		this.type = type;
	}

	public char getPermission() {
		return permission;
	}

	public void setPermission(char permission) {
		this.permission = permission;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getAuditStatus() {
		return auditStatus;
	}

	public void setAuditStatus(String auditStatus) {
		this.auditStatus = auditStatus;
	}
}
