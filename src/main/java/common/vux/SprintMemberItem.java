package common.vux;

/** A member of a sprint; within its sprint it is known by its user info id. */
public class SprintMemberItem {
	private int sprintId;
	private Integer userInfoId;
	private String modelId;

	public int getId() { return userInfoId; }
	public int getSprintId() { return sprintId; }
	public void setSprintId(int sprintId) { this.sprintId = sprintId; }
	public Integer getUserInfoId() { return userInfoId; }
	public void setUserInfoId(Integer userInfoId) { this.userInfoId = userInfoId; }
	public String getModelId() { return modelId; }
	public void setModelId(String modelId) { this.modelId = modelId; }

	/** The member row of the user, or null when the document has none. */
	public MemberRow getMember(ExportDocument document) {
		return (MemberRow) document.getMemberTable().getRow(userInfoId);
	}
}
