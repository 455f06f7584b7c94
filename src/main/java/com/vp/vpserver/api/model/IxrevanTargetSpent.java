/*
 * A named target with the float number of days spent on it.
 */
package com.vp.vpserver.api.model;

public interface IxrevanTargetSpent extends IxrevanModel {
	public String getName();

	public float getDaySpent();
}
