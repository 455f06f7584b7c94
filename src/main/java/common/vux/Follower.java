package common.vux;

/** A user following a user story; the member is named by its user info id. */
public class Follower {
	private int userStoryId;
	private int userInfoId;

	public Integer getUserStoryId() { return userStoryId; }
	public void setUserStoryId(int userStoryId) { this.userStoryId = userStoryId; }
	public int getMemberId() { return userInfoId; }
	public void setUserInfoId(int userInfoId) { this.userInfoId = userInfoId; }
}
