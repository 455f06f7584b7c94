/*
 * Carries the list settings for a project view: row count, sort code, tag filter and whether
 * closed tasks appear. The setters store values unchecked.
 */
package com.vp.vpserver.server.tasks.model;

public class ShowingProject {
	
	/**
	 * Null here and in the tag filter means unset, while the short sort code defaults to 0.
	 */
	private Integer _showRows;
	
	private short _sortBy;
	
	private Integer _filterTag;
	
	private boolean _showClosedTasks = false;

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

	public boolean isShowClosedTasks() {
		return _showClosedTasks;
	}

	public void setShowClosedTasks(boolean showClosedTasks) {
		this._showClosedTasks = showClosedTasks;
	}
}
