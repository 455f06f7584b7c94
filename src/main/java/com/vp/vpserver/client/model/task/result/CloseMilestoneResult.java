/*
 * Holds the reply to closing a milestone as a serializable value: a success flag, false unless
 * set, and an array of task records.
 */
package com.vp.vpserver.client.model.task.result;

import com.vp.vpserver.client.model.task.TaskDTO;

import java.io.Serializable;

@SuppressWarnings("serial")
public class CloseMilestoneResult implements Serializable {

	private boolean _success;
	private TaskDTO[] _tasks;

	public boolean isSuccess() {
		return _success;
	}

	public void setSuccess(boolean success) {
		_success = success;
	}

	public TaskDTO[] getTasks() {
		return _tasks;
	}

	public void setTasks(TaskDTO[] tasks) {
		_tasks = tasks;
	}

}
