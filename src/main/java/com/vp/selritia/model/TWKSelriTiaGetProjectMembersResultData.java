/*
 * Result data carrying member ids as an int array stored by reference.
 */
package com.vp.selritia.model;

public class TWKSelriTiaGetProjectMembersResultData extends TWKSelritiaResultData {

	private int[] memberIds;

	public void setMemberIds(int[] memberIds) {
		this.memberIds = memberIds;
	}
}
