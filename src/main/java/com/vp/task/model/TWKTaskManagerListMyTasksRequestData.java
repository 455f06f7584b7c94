/*
 * Request payload for listing a member's tasks, with a first-fetch flag, an optional period, an
 * overdue-only switch, a sort code, paging by fetchMore and fromRow, and an optional tag filter.
 */
package com.vp.task.model;

public class TWKTaskManagerListMyTasksRequestData extends TWKTaskManagerRequestData {
	private static final long serialVersionUID = 1L;

	/**
	 * Primitive, so a missing member id reads as 0, not null.
	 */
	private int memberId;
	private boolean firstFetch;
	/**
	 * periodFrom and periodTo are boxed Longs, so either end can be null when no bound is given;
	 * this class does not check that from precedes to.
	 */
	private Long periodFrom;
	private Long periodTo;
	private boolean overdueOnly;
	private short sortBy;
	private boolean fetchMore;
	private int fromRow;
	/**
	 * Boxed like the period bounds, so null can mean no tag filter.
	 */
	private Integer filterTagId;

	public int getMemberId() {
		return memberId;
	}

	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}

	public boolean isFirstFetch() {
		return firstFetch;
	}

	public void setFirstFetch(boolean firstFetch) {
		this.firstFetch = firstFetch;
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

	public boolean isOverdueOnly() {
		return overdueOnly;
	}

	public void setOverdueOnly(boolean overdueOnly) {
		this.overdueOnly = overdueOnly;
	}

	public short getSortBy() {
		return sortBy;
	}

	public void setSortBy(short sortBy) {
		this.sortBy = sortBy;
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

	public Integer getFilterTagId() {
		return filterTagId;
	}

	public void setFilterTagId(Integer filterTagId) {
		this.filterTagId = filterTagId;
	}
}
