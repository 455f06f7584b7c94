/*
 * Days spent, as a float, by a member on a milestone between two long dates.
 */
package com.vp.vpserver.api.model;

public interface IxrevanDaySpent extends IxrevanModel {
	public long getFromDate();

	public long getToDate();

	public float getDaySpent();

	public String getMilestoneName();

	public String getMemberName();
}
