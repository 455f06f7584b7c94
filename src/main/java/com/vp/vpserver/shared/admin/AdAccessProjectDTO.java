/*
 * Serializable carrier for one project entry: name, folderId, twId, a commit flag and the
 * projectUserClientPermission, reached through plain getters and setters with no checks. Fields
 * start null, except commit, which starts false. folderId is a boxed Integer, so it can be left
 * null rather than 0.
 */
package com.vp.vpserver.shared.admin;

public class AdAccessProjectDTO implements java.io.Serializable {
	private String name;
	private Integer folderId;
	private String twId;
	private boolean commit;
	private AdClientPermission projectUserClientPermission;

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

	public boolean isCommit() {
		return commit;
	}

	public void setCommit(boolean commit) {
		this.commit = commit;
	}

	public AdClientPermission getProjectUserClientPermission() {
		return projectUserClientPermission;
	}

	public void setProjectUserClientPermission(AdClientPermission projectUserClientPermission) {
		this.projectUserClientPermission = projectUserClientPermission;
	}
}
