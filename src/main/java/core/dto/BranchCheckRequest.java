/*
 * Carries the project id and the branch TwId that a branch-deletion check asks about, as a
 * serializable message.
 */
package core.dto;

import java.io.Serializable;

/** Asks whether a branch of a project may be deleted. */
public class BranchCheckRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private String projectId;
	private String branchTwId;

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getBranchTwId() {
		return branchTwId;
	}

	public void setBranchTwId(String branchTwId) {
		this.branchTwId = branchTwId;
	}

	/**
	 * Second setter name for branchTwId, so a caller using branchId fills the same field.
	 */
	public void setBranchId(String branchTwId) {
		setBranchTwId(branchTwId);
	}

}
