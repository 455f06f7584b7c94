/*
 * Holds the options for one member's task list view: member, row count, sort, tag filter, optional
 * period bounds, type and project. It also keeps a flag saying the total task count changed, which
 * can be raised only while the type is 1 or 2. isSameDate tells whether the period starts and ends
 * on the same calendar day in a given time zone.
 */
package com.vp.vpserver.server.tasks.model;

import java.util.Calendar;
import java.util.TimeZone;

public class ShowingMemberTasks
{
	private int _memberId;
	private Integer _showRows;
	private short _sortBy;
	private Integer _filterTag;
	private Long _periodFrom;
	private Long _periodTo;
	/**
	 * Defaults to type 0, so setTotalTasksCountChanged(true) is ignored until setType gives 1 or
	 * 2.
	 */
	private short _type = 0;
	private boolean _totalTasksCountChanged = false;
	private Integer _projectId;

	public int getMemberId()
	{
		return _memberId;
	}

	public void setMemberId(int memberId)
	{
		this._memberId = memberId;
	}

	public Integer getShowRows()
	{
		return _showRows;
	}

	public void setShowRows(Integer showRows)
	{
		this._showRows = showRows;
	}

	public short getSortBy()
	{
		return _sortBy;
	}

	public void setSortBy(short sortBy)
	{
		this._sortBy = sortBy;
	}

	public Integer getFilterTag()
	{
		return _filterTag;
	}

	public void setFilterTag(Integer filterTag)
	{
		this._filterTag = filterTag;
	}

	public Long getPeriodFrom()
	{
		return _periodFrom;
	}

	public void setPeriodFrom(Long periodFrom)
	{
		this._periodFrom = periodFrom;
	}

	public Long getPeriodTo()
	{
		return _periodTo;
	}

	public void setPeriodTo(Long periodTo)
	{
		this._periodTo = periodTo;
	}

	public short getType() {
		return _type;
	}

	public void setType(short type) {
		this._type = type;
	}

	public Integer getProjectId() {
		return _projectId;
	}

	public void setProjectId(Integer projectId) {
		this._projectId = projectId;
	}

	public boolean isTotalTasksCountChanged()
	{
		return _totalTasksCountChanged;
	}

	/**
	 * The type is checked at call time, so call setType before raising the flag. Changing the type
	 * later does not clear a flag already raised.
	 */
	public void setTotalTasksCountChanged(boolean totalTasksCountChanged)
	{
		// a change is only recorded for types 1 and 2; clearing is always allowed
		boolean ok = false;
		if (totalTasksCountChanged)
		{
			if (_type == 1 || _type == 2)
				ok = true;
		}
		else
			ok = true;
		
		if (ok)
			this._totalTasksCountChanged = totalTasksCountChanged;
	}

	/**
	 * Compares day, month and year of both bounds in the given zone, and returns false if either
	 * bound is null. For example, 23:30 UTC on one day and 00:30 UTC the next give false in UTC
	 * but true in UTC+2, where they fall at 01:30 and 02:30 of the same day.
	 */
	public boolean isSameDate(TimeZone timeZone)
	{
		if (_periodFrom == null || _periodTo == null)
			return false;

		Calendar c1 = Calendar.getInstance(timeZone);
		c1.setTimeInMillis(_periodFrom);
		Calendar c2 = Calendar.getInstance(timeZone);
		c2.setTimeInMillis(_periodTo);

		return c1.get(Calendar.DAY_OF_MONTH) == c2.get(Calendar.DAY_OF_MONTH) && c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH) && c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR);
	}
}
