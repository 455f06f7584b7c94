/*
 * Records one member's estimate for a user story: a member id, a member name, days as a float and
 * a remark.
 */
package com.vp.vpserver.shared.uexceler;

public class UxUserStoryEstimationDTO implements java.io.Serializable {
	private int memberId;
	private String memberName;
	/**
	 * A float, so fractional values such as 0.5 are kept, but sums of many estimates are subject
	 * to float rounding.
	 */
	private float days;
	private String remark;

	public int getMemberId() {
		return memberId;
	}

	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}

	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	public float getDays() {
		return days;
	}

	public void setDays(float days) {
		this.days = days;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
