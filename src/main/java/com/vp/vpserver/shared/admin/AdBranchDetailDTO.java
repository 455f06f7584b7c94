/*
 * Editable view of one branch: the tag flag, name, project id and twId, a bulkShare flag and the
 * member array, all stored as given with no checks.
 */
package com.vp.vpserver.shared.admin;

public class AdBranchDetailDTO implements java.io.Serializable {
	private boolean tag;
	private String name;
	private int projectId;
	private String twId;
	private boolean bulkShare;
	private AdProjectMemberDTO[] projectMembers;

	public boolean isTag() {
		return tag;
	}

	public void setTag(boolean tag) {
		this.tag = tag;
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

	public String getTwId() {
		return twId;
	}

	public void setTwId(String twId) {
		this.twId = twId;
	}

	public boolean isBulkShare() {
		return bulkShare;
	}

	public void setBulkShare(boolean bulkShare) {
		this.bulkShare = bulkShare;
	}

	/**
	 * Returns the stored array reference, not a copy, so element changes made by a caller show
	 * here. It is null if never set.
	 */
	public AdProjectMemberDTO[] getProjectMembers() {
		return projectMembers;
	}

	public void setProjectMembers(AdProjectMemberDTO[] projectMembers) {
		this.projectMembers = projectMembers;
	}
}
