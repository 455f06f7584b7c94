/*
 * Holds the view settings for one tag's task list: a sort code, an optional project filter and a
 * closed-task switch. It also carries two flags marking that the tag's active or closed task
 * counts need updating. Like the milestone view bean, it is a mutable holder with no logic.
 */
package com.vp.vpserver.server.tasks.model;

public class ShowingTag {
	
	private int _tagId;
	
	/**
	 * Null means no row count was given, while the primitive tag id and sort code default to 0.
	 */
	private Integer _showRows;
	
	//sort task by
	private short _sortBy;
			
	//filter tasks by which project id
	private Integer _filterProject;

	/**
	 * These booleans start false, so closed tasks stay hidden and no count update is flagged until
	 * set.
	 */
	private boolean _showClosed = false;
	
	//flag indicate this record need to update tag_tasks_count
	private boolean _tagTasksActiveCountChanged = false;
	
	//flag indicate this record need to update tag_tasks_count
	private boolean _tagTasksClosedCountChanged = false;
	
	public int getTagId() {
		return _tagId;
	}

	public void setTagId(int tagId) {
		this._tagId = tagId;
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

	public Integer getFilterProject() {
		return _filterProject;
	}

	public void setFilterProject(Integer filterProject) {
		this._filterProject = filterProject;
	}

	public boolean isShowClosed() {
		return _showClosed;
	}

	public void setShowClosed(boolean showClosed) {
		this._showClosed = showClosed;
	}

	public boolean isTagTasksActiveCountChanged() {
		return _tagTasksActiveCountChanged;
	}

	public void setTagTasksActiveCountChanged(boolean tagTasksActiveCountChanged) {
		this._tagTasksActiveCountChanged = tagTasksActiveCountChanged;
	}

	public boolean isTagTasksClosedCountChanged() {
		return _tagTasksClosedCountChanged;
	}

	public void setTagTasksClosedCountChanged(boolean tagTasksClosedCountChanged) {
		this._tagTasksClosedCountChanged = tagTasksClosedCountChanged;
	}
}
