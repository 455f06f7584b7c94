/*
 * Holds what creating a branch or tag needs: the project's TwId, a name, an int type code, the
 * revision the branch starts from, and whether a merge request with an objective and description
 * is opened with it.
 */
package core.dto;

import java.io.Serializable;

/** A branch or tag to create in a project. */
public class BranchCreateRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private String projectTwId;
	private String branchName;
	private int branchType;
	private int branchedRevision;
	/**
	 * When this is false, requestObjective and requestDescription are still kept as set; this
	 * class does not clear them.
	 */
	private boolean createMergeRequest;
	private String requestObjective;
	private String requestDescription;

	public String getProjectTwId() {
		return projectTwId;
	}

	public void setProjectTwId(String projectTwId) {
		this.projectTwId = projectTwId;
	}

	public String getBranchName() {
		return branchName;
	}

	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}

	public int getBranchType() {
		return branchType;
	}

	public void setBranchType(int branchType) {
		this.branchType = branchType;
	}

	public int getBranchedRevision() {
		return branchedRevision;
	}

	public void setBranchedRevision(int branchedRevision) {
		this.branchedRevision = branchedRevision;
	}

	public boolean isCreateMergeRequest() {
		return createMergeRequest;
	}

	public void setCreateMergeRequest(boolean createMergeRequest) {
		this.createMergeRequest = createMergeRequest;
	}

	public String getRequestObjective() {
		return requestObjective;
	}

	public void setRequestObjective(String requestObjective) {
		this.requestObjective = requestObjective;
	}

	public String getRequestDescription() {
		return requestDescription;
	}

	public void setRequestDescription(String requestDescription) {
		this.requestDescription = requestDescription;
	}

	/**
	 * Second setter name for projectTwId, so a caller using twId fills the same field.
	 */
	public void setTwId(String projectTwId) {
		setProjectTwId(projectTwId);
	}

	/**
	 * Second setter name for branchedRevision, which is read back only through
	 * getBranchedRevision.
	 */
	public void setCopyFromRevision(int revision) {
		setBranchedRevision(revision);
	}

}
