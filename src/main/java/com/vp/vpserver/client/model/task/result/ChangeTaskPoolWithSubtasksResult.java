/*
 * Holds a serializable reply made of a boolean flag, the sub-task records and an int order array.
 * MassChangeTaskPoolResult nests an instance of it.
 */
package com.vp.vpserver.client.model.task.result;

import com.vp.vpserver.client.model.task.TaskDTO;

import java.io.Serializable;

@SuppressWarnings("serial")
public class ChangeTaskPoolWithSubtasksResult implements Serializable {

	/**
	 * Defaults to false when the setter is never called, so an unset result reads as not rebuilt.
	 */
	private boolean _projectListRebuilt;
	private TaskDTO[] _subTasks;
	private int[] _order;

	public boolean isProjectListRebuilt() {
		return _projectListRebuilt;
	}

	public void setProjectListRebuilt(boolean projectListRebuilt) {
		_projectListRebuilt = projectListRebuilt;
	}

	public TaskDTO[] getSubTasks() {
		return _subTasks;
	}

	public void setSubTasks(TaskDTO[] subTasks) {
		_subTasks = subTasks;
	}

	public int[] getOrder() {
		return _order;
	}

	public void setOrder(int[] order) {
		_order = order;
	}

}
