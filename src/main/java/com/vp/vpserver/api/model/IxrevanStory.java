/*
 * Story entry: its id, task id, logger id, log time and short type.
 */
package com.vp.vpserver.api.model;

public interface IxrevanStory extends IxrevanModel {
	public int getId();

	public int getTaskId();

	public int getLogBy();

	public long getLogAt();

	public short getType();
}
