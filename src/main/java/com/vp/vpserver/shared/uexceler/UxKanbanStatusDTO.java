/*
 * Groups user story ids under one short status code; the int array is stored by reference and null
 * until set.
 */
package com.vp.vpserver.shared.uexceler;

public class UxKanbanStatusDTO implements java.io.Serializable {
	private short status;
	private int[] userStoryIds;

	public short getStatus() {
		return status;
	}

	public void setStatus(short status) {
		this.status = status;
	}

	public int[] getUserStoryIds() {
		return userStoryIds;
	}

	public void setUserStoryIds(int[] userStoryIds) {
		this.userStoryIds = userStoryIds;
	}
}
