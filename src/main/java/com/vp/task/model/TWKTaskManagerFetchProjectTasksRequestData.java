/*
 * Request payload for paging through a project's tasks, with a row offset, a sort code, a
 * fetch-more flag and an optional tag filter.
 */
package com.vp.task.model;

public class TWKTaskManagerFetchProjectTasksRequestData extends TWKTaskManagerRequestData {
	private static final long serialVersionUID = 1L;

	private int projectId;
	private boolean fetchMore;
	/**
	 * Primitive int, so a request built without setFromRow carries offset 0.
	 */
	private int fromRow;
	private short sortBy;
	/**
	 * Boxed Integer, so unlike the int and short fields it can be null when no tag filter is
	 * given.
	 */
	private Integer filterTagId;

	public int getProjectId() {
		return projectId;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	public boolean isFetchMore() {
		return fetchMore;
	}

	public void setFetchMore(boolean fetchMore) {
		this.fetchMore = fetchMore;
	}

	public int getFromRow() {
		return fromRow;
	}

	public void setFromRow(int fromRow) {
		this.fromRow = fromRow;
	}

	public short getSortBy() {
		return sortBy;
	}

	public void setSortBy(short sortBy) {
		this.sortBy = sortBy;
	}

	public Integer getFilterTagId() {
		return filterTagId;
	}

	public void setFilterTagId(Integer filterTagId) {
		this.filterTagId = filterTagId;
	}
}
