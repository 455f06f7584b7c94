package common.vux;

/** A branch of the project; its id is its 1-based place in the branch list, which stories and use cases name. */
public class BranchRow extends Row {
	private String branchName;
	private String twId;

	public void setSortIndex(int sortIndex) { this.id = sortIndex; this.key = String.valueOf(sortIndex); }
	public void setBranchName(String branchName) { this.branchName = branchName; }
	public String getTwBranchId() { return twId; }
	public void setTwId(String twId) { this.twId = twId; }
}
