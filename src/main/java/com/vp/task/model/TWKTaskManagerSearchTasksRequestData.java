/*
 * Carries the criteria of a task search: a word, id filters for tags, members, projects and
 * milestones, optional closed, due-day and period limits, and a sort code.
 */
package com.vp.task.model;

public class TWKTaskManagerSearchTasksRequestData extends TWKTaskManagerRequestData {
	private static final long serialVersionUID = 1L;

	private String word;
	/**
	 * The four id filters are plain int arrays; each can be null or empty, and the setters keep
	 * the reference given.
	 */
	private int[] tagIds;
	private int[] memberIds;
	private int[] projectIds;
	private int[] milestoneIds;
	/**
	 * Boolean, Integer and Long wrappers, so each of these limits can be null, which the primitive
	 * fields cannot.
	 */
	private Boolean showClosed;
	private Integer withinDueDays;
	private Long periodFrom;
	private Long periodTo;
	/**
	 * Primitive short, so it reads 0 when the sender never set it.
	 */
	private short sortBy;

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

	public int[] getTagIds() {
		return tagIds;
	}

	public void setTagIds(int[] tagIds) {
		this.tagIds = tagIds;
	}

	public int[] getMemberIds() {
		return memberIds;
	}

	public void setMemberIds(int[] memberIds) {
		this.memberIds = memberIds;
	}

	public int[] getProjectIds() {
		return projectIds;
	}

	public void setProjectIds(int[] projectIds) {
		this.projectIds = projectIds;
	}

	public int[] getMilestoneIds() {
		return milestoneIds;
	}

	public void setMilestoneIds(int[] milestoneIds) {
		this.milestoneIds = milestoneIds;
	}

	public Boolean getShowClosed() {
		return showClosed;
	}

	public void setShowClosed(Boolean showClosed) {
		this.showClosed = showClosed;
	}

	public Integer getWithinDueDays() {
		return withinDueDays;
	}

	public void setWithinDueDays(Integer withinDueDays) {
		this.withinDueDays = withinDueDays;
	}

	public Long getPeriodFrom() {
		return periodFrom;
	}

	public void setPeriodFrom(Long periodFrom) {
		this.periodFrom = periodFrom;
	}

	public Long getPeriodTo() {
		return periodTo;
	}

	public void setPeriodTo(Long periodTo) {
		this.periodTo = periodTo;
	}

	public short getSortBy() {
		return sortBy;
	}

	public void setSortBy(short sortBy) {
		this.sortBy = sortBy;
	}
}
