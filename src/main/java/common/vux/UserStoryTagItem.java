package common.vux;

/** A tag put on a user story. */
public class UserStoryTagItem {
	private int userStoryId;
	private int tagId;

	public Integer getUserStoryId() { return userStoryId; }
	public void setUserStoryId(int userStoryId) { this.userStoryId = userStoryId; }
	public int getTagId() { return tagId; }
	public void setTagId(int tagId) { this.tagId = tagId; }
}
