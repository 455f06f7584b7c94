package common.vux;

/** A user story assigned to a sprint member, at its place in the member's list. */
public class SprintMemberStoryItem {
	private int sprintId;
	private int userInfoId;
	private int userStoryId;
	private int sprintMemberListIndex;

	public int getSprintId() { return sprintId; }
	public void setSprintId(int sprintId) { this.sprintId = sprintId; }
	public int getUserInfoId() { return userInfoId; }
	public void setUserInfoId(int userInfoId) { this.userInfoId = userInfoId; }
	public Integer getUserStoryId() { return userStoryId; }
	public void setUserStoryId(int userStoryId) { this.userStoryId = userStoryId; }
	public void setSprintMemberListIndex(int index) { this.sprintMemberListIndex = index; }
}
