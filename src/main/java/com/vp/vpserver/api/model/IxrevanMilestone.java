/*
 * Milestone with id, name, project, a settable one-character nature, a long date range and its
 * basic tasks.
 */
package com.vp.vpserver.api.model;

public interface IxrevanMilestone extends IxrevanModel {
	public int getId();

	public String getName();

	public String getProject();

	public char getNature();

	public void setNature(char nature);

	public long getFromDate();

	public long getToDate();

	public IxrevanTaskBasic[] getTasks();
}
