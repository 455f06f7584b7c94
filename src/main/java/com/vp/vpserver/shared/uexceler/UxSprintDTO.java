/*
 * Holds one sprint's data: long from and to values, member ids, a name, an int id, a short status,
 * a user story count and working days. It serves as the base class of UxSprintDetailDTO.
 */
package com.vp.vpserver.shared.uexceler;

public class UxSprintDTO implements java.io.Serializable {
	/**
	 * fromDate and toDate are independent longs; nothing here orders them or derives workingDays
	 * from them.
	 */
	private long fromDate;
	private long toDate;
	private int[] members;
	private String name;
	private int sprintId;
	private short status;
	/**
	 * userStoryCount is stored, not counted, so it need not match the length of the user story
	 * array on a UxSprintDetailDTO.
	 */
	private int userStoryCount;
	private int workingDays;

	public long getFromDate() {
		return fromDate;
	}

	public void setFromDate(long fromDate) {
		this.fromDate = fromDate;
	}

	public long getToDate() {
		return toDate;
	}

	public void setToDate(long toDate) {
		this.toDate = toDate;
	}

	public int[] getMembers() {
		return members;
	}

	public void setMembers(int[] members) {
		this.members = members;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSprintId() {
		return sprintId;
	}

	public void setSprintId(int sprintId) {
		this.sprintId = sprintId;
	}

	public short getStatus() {
		return status;
	}

	public void setStatus(short status) {
		this.status = status;
	}

	public int getUserStoryCount() {
		return userStoryCount;
	}

	public void setUserStoryCount(int userStoryCount) {
		this.userStoryCount = userStoryCount;
	}

	public int getWorkingDays() {
		return workingDays;
	}

	public void setWorkingDays(int workingDays) {
		this.workingDays = workingDays;
	}
}
