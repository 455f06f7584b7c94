/*
 * Describes one sprint: its id, name, start date, a second date field, a short status code and the
 * user stories placed in it.
 */
package com.vp.vpserver.shared.scrum;

public class ScSprintDTO implements java.io.Serializable {
	private int id;
	private ScUserStoryDTO[] userStories;
	private String name;
	private long startDate;
	/**
	 * Kept separate from startDate; both are primitive longs, so an unset one reads as 0 rather
	 * than null.
	 */
	private long date;
	private short status;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public ScUserStoryDTO[] getUserStories() {
		return userStories;
	}

	public void setUserStories(ScUserStoryDTO[] userStories) {
		this.userStories = userStories;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getStartDate() {
		return startDate;
	}

	public void setStartDate(long startDate) {
		this.startDate = startDate;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public short getStatus() {
		return status;
	}

	public void setStatus(short status) {
		this.status = status;
	}
}
