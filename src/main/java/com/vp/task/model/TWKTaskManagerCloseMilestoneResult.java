/*
 * Result holding a single success flag, which reads false until setSuccess(true) is called.
 */
package com.vp.task.model;

public class TWKTaskManagerCloseMilestoneResult extends TWKTaskManagerResult {
	private static final long serialVersionUID = 1L;

	private boolean success;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
