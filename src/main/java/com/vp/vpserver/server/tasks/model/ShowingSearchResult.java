/*
 * Gathers the criteria of a task search: free text, arrays of tag, member, project and milestone
 * ids, a closed-task switch and a time period, plus row count and sort code. Getters return the
 * stored array references themselves, so changing a returned array changes this object too.
 */
package com.vp.vpserver.server.tasks.model;

public class ShowingSearchResult {
	
	private Integer _showRows;
	
	private short _sortBy;
	
	private String _words;
	
	private int[] _tagsId;
	
	private boolean _includeAllTags;
	
	private int[] _membersId;
	
	private int[] _projectsId;
	
	private int[] _milestonesId;
	
	/**
	 * Boxed Boolean, unlike the other view beans, so it has three states; null means the closed
	 * filter was not given.
	 */
	private Boolean _showClosed;

	/**
	 * Both period bounds are nullable Longs, so either end of the period can be left unset
	 * independently.
	 */
	private Long _periodFrom;
	
	private Long _periodTo;
	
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

	public String getWords() {
		return _words;
	}

	public void setWords(String words) {
		this._words = words;
	}

	public int[] getTagsId() {
		return _tagsId;
	}

	public void setTagsId(int[] tagsId) {
		this._tagsId = tagsId;
	}

	public int[] getMembersId() {
		return _membersId;
	}

	public void setMembersId(int[] membersId) {
		this._membersId = membersId;
	}

	public int[] getProjectsId() {
		return _projectsId;
	}

	public void setProjectsId(int[] projectsId) {
		this._projectsId = projectsId;
	}

	public int[] getMilestonesId() {
		return _milestonesId;
	}

	public void setMilestonesId(int[] milestonesId) {
		this._milestonesId = milestonesId;
	}

	public Boolean getShowClosed() {
		return _showClosed;
	}

	public void setShowClosed(Boolean showClosed) {
		this._showClosed = showClosed;
	}

	public Long getPeriodFrom() {
		return _periodFrom;
	}

	public void setPeriodFrom(Long periodFrom) {
		this._periodFrom = periodFrom;
	}

	public Long getPeriodTo() {
		return _periodTo;
	}

	public void setPeriodTo(Long periodTo) {
		this._periodTo = periodTo;
	}

}
