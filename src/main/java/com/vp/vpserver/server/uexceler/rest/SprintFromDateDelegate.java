/*
 * Update delegate that moves a sprint's start date and rejects a start after the finish date with
 * 400; equal dates pass. It reports a change only when the date differs, and recomputes dayCount
 * through HolidayUtil.countWorkingDays in either case.
 */
package com.vp.vpserver.server.uexceler.rest;

import com.vp.vpserver.server.model.UxSprint;

import javax.ws.rs.BadRequestException;

import org.orm.PersistentException;

import app.task.HolidayUtil;

final class SprintFromDateDelegate extends DefaultUpdateDelegate<UxSprint> {
	int dayCount;

	@Override
	public boolean perform(UxSprint sprint) throws PersistentException {
		if (sprint.getFinishDate() < startDate)
			throw new BadRequestException("Cannot set start date after finish date.");

		boolean changed = false;
		if (sprint.getStartDate() != startDate) {
			sprint.setStartDate(startDate);
			changed = true;
		}
		dayCount = HolidayUtil.countWorkingDays(sprint.getStartDate(), sprint.getFinishDate(), false);
		return changed;
	}

	SprintFromDateDelegate(SprintResource resource, long l) {
		owner = resource;
		startDate = l;
	}

	final long startDate;

	final SprintResource owner;
}
