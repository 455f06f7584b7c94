/*
 * Carries the int id of the tag to select and a short sort code, beside the inherited refresh
 * hash.
 */
package com.vp.task.model;

public class TWKTaskManagerSelectTagRequestData extends TWKTaskManagerRequestData {
	private static final long serialVersionUID = 1L;

	private int tagId;
	private short sortBy;
	/**
	 * Integer so the project filter can be null, unlike tagId and sortBy, which read 0.
	 */
	private Integer filterProjectId;

	public int getTagId() {
		return tagId;
	}

	public void setTagId(int tagId) {
		this.tagId = tagId;
	}

	public short getSortBy() {
		return sortBy;
	}

	public void setSortBy(short sortBy) {
		this.sortBy = sortBy;
	}

	public Integer getFilterProjectId() {
		return filterProjectId;
	}

	public void setFilterProjectId(Integer filterProjectId) {
		this.filterProjectId = filterProjectId;
	}
}
