/*
 * Identifies a project by name and twId. The folderId is an Integer, so it can be null, which a
 * primitive int could not express.
 */
package com.vp.vpserver.shared.admin;

public class AdProjectBasicDTO implements java.io.Serializable {
	private String name;
	private Integer folderId;
	private String twId;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getFolderId() {
		return folderId;
	}

	public void setFolderId(Integer folderId) {
		this.folderId = folderId;
	}

	public String getTwId() {
		return twId;
	}

	public void setTwId(String twId) {
		this.twId = twId;
	}
}
