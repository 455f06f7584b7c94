/*
 * Maps one member id to the int ids of user stories, linking a member to stories by id rather than
 * by holding story objects.
 */
package com.vp.vpserver.shared.uexceler;

public class UxSprintMemberDTO implements java.io.Serializable {
	private int memberId;
	private int[] userStoryIds;

	public int getMemberId() {
		return memberId;
	}

	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}

	public int[] getUserStoryIds() {
		return userStoryIds;
	}

	public void setUserStoryIds(int[] userStoryIds) {
		this.userStoryIds = userStoryIds;
	}
}
