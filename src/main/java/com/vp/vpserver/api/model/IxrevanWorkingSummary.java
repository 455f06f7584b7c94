/*
 * A member's name with days spent per milestone they worked on.
 */
package com.vp.vpserver.api.model;

public interface IxrevanWorkingSummary extends IxrevanModel {
	public String getMemberName();

	public IxrevanTargetSpent[] getWorkingMilestones();
}
