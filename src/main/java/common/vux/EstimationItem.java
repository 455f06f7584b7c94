package common.vux;

/** A member's estimate (days, remark) for a user story; the member is named by its user info id. */
public class EstimationItem {
	private int userStoryId;
	private Integer userInfoId;
	private float days;
	private String remark;

	public Integer getUserStoryId() { return userStoryId; }
	public void setUserStoryId(int userStoryId) { this.userStoryId = userStoryId; }
	public Integer getUserInfoId() { return userInfoId; }
	public Integer getMemberId() { return userInfoId; }
	public void setUserInfoId(Integer userInfoId) { this.userInfoId = userInfoId; }
	public float getDays() { return days; }
	public void setDays(float days) { this.days = days; }
	public String getRemark() { return remark; }
	public void setRemark(String remark) { this.remark = remark; }
}
