/*
 * Request data with a tag id, a short sortBy code, an optional Integer project filter and a
 * showClosed flag. filterProjectId can be null, while tagId and sortBy are primitives that read 0
 * when unset and showClosed reads false.
 */
package com.vp.task.model;

public class TWKTaskManagerChangeTagTaskCriteriaRequestData extends TWKTaskManagerRequestData {
	private static final long serialVersionUID = 1L;

	private int tagId;
	private short sortBy;
	private Integer filterProjectId;
	private boolean showClosed;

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

	public boolean isShowClosed() {
		return showClosed;
	}

	public void setShowClosed(boolean showClosed) {
		this.showClosed = showClosed;
	}
}
