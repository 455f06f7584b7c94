/*
 * Milestone and member names with recompleted task ids as boxed Integers.
 */
package com.vp.vpserver.api.model;

public interface IxrevanRecompletedTasks extends IxrevanModel {
	public String getMilestoneName();

	public String getMemberName();

	public Integer[] getTasksId();
}
