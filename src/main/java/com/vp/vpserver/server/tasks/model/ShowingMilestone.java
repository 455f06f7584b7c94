/*
 * Holds the view settings for one milestone's task list, plus two flags for pending count updates.
 * It is a plain mutable bean with no logic: each setter overwrites its field, and no check ties
 * the fields together or limits their ranges.
 */
package com.vp.vpserver.server.tasks.model;

public class ShowingMilestone {
	
	private int _milestoneId;
	
	/**
	 * Boxed so that null can mean no row count was given; the id and sort code are primitives and
	 * default to 0.
	 */
	private Integer _showRows;
	
	//sort task by
	private short _sortBy;
		
	//filter by which tag id
	private Integer _filterTag;

	/**
	 * All three booleans start false, so a new instance hides closed tasks and reports no count
	 * change until a setter says otherwise.
	 */
	private boolean _showClosed = false;
	
	//flag indicate this record need to update milestone_tasks_count
	private boolean _milestoneTasksActiveCountChanged = false;
	
	//flag indicate this record need to update milestone_tasks_count
	private boolean _milestoneTasksClosedCountChanged = false;
	
	public int getMilestoneId() {
		return _milestoneId;
	}

	public void setMilestoneId(int milestoneId) {
		this._milestoneId = milestoneId;
	}

	public Integer getShowRows() {
		return _showRows;
	}

	public void setShowRows(Integer showRows) {
		this._showRows = showRows;
	}

	public short getSortBy() {
		return _sortBy;
	}

	public void setSortBy(short sortBy) {
		this._sortBy = sortBy;
	}

	public Integer getFilterTag() {
		return _filterTag;
	}

	public void setFilterTag(Integer filterTag) {
		this._filterTag = filterTag;
	}

	public boolean isShowClosed() {
		return _showClosed;
	}

	public void setShowClosed(boolean showClosed) {
		this._showClosed = showClosed;
	}

	public void setMilestoneTasksActiveCountChanged(boolean milestoneTasksActiveCountChanged) {
		this._milestoneTasksActiveCountChanged = milestoneTasksActiveCountChanged;
	}

	public boolean isMilestoneTasksActiveCountChanged() {
		return _milestoneTasksActiveCountChanged;
	}

	public void setMilestoneTasksClosedCountChanged(boolean milestoneTasksClosedCountChanged) {
		this._milestoneTasksClosedCountChanged = milestoneTasksClosedCountChanged;
	}

	public boolean isMilestoneTasksClosedCountChanged() {
		return _milestoneTasksClosedCountChanged;
	}
}
