/*
 * Update delegate that moves a sprint's finish date and rejects a finish before the start date
 * with 400; equal dates pass. It reports a change only when the date differs, and recomputes
 * dayCount through HolidayUtil.countWorkingDays in either case.
 */
package com.vp.vpserver.server.uexceler.rest;

import com.vp.vpserver.server.model.UxSprint;

import javax.ws.rs.BadRequestException;

import org.orm.PersistentException;

import app.task.HolidayUtil;

final class SprintToDateDelegate extends DefaultUpdateDelegate<UxSprint> {
	int dayCount;

	@Override
	public boolean perform(UxSprint sprint) throws PersistentException {
		if (sprint.getStartDate() > finishDate)
			throw new BadRequestException("Cannot set finish date before start date.");

		boolean changed = false;
		if (sprint.getFinishDate() != finishDate) {
			sprint.setFinishDate(finishDate);
			changed = true;
		}
		dayCount = HolidayUtil.countWorkingDays(sprint.getStartDate(), sprint.getFinishDate(), false);
		return changed;
	}

	SprintToDateDelegate(SprintResource resource, long l) {
		owner = resource;
		finishDate = l;
	}

	final long finishDate;

	final SprintResource owner;
}
