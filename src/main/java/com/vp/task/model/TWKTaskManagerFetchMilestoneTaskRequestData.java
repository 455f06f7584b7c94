/*
 * Request payload for fetching one milestone's tasks in pages, with a sort code, an optional tag
 * filter and a flag for showing closed tasks.
 */
package com.vp.task.model;

public class TWKTaskManagerFetchMilestoneTaskRequestData extends TWKTaskManagerRequestData {
	private static final long serialVersionUID = 1L;

	private int milestoneId;
	private boolean fetchMore;
	/**
	 * Plain int row offset, so a request that never calls setFromRow carries 0.
	 */
	private int fromRow;
	/**
	 * Short code passed through unchecked; an unset value is 0.
	 */
	private short sortBy;
	/**
	 * Boxed Integer, so null can mean no tag filter, which the primitive fields cannot express.
	 */
	private Integer filterTagId;
	private boolean showClosed;

	public int getMilestoneId() {
		return milestoneId;
	}

	public void setMilestoneId(int milestoneId) {
		this.milestoneId = milestoneId;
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

	public boolean isShowClosed() {
		return showClosed;
	}

	public void setShowClosed(boolean showClosed) {
		this.showClosed = showClosed;
	}
}
