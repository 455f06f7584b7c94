/*
 * Request payload carrying a single int member id for listing all members, 0 when unset.
 */
package com.vp.task.model;

public class TWKTaskManagerListAllMembersRequestData extends TWKTaskManagerRequestData {
	private static final long serialVersionUID = 1L;

	private int memberId;

	public int getMemberId() {
		return memberId;
	}

	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}
}
