/*
 * Result holding the task ids reported as successfully reassigned, as an int array that may be
 * null.
 */
package com.vp.task.model;

public class TWKTaskManagerMassChangeAssigneeResult extends TWKTaskManagerResult {
	private static final long serialVersionUID = 1L;

	private int[] successTaskIds;

	public int[] getSuccessTaskIds() {
		return successTaskIds;
	}

	public void setSuccessTaskIds(int[] successTaskIds) {
		this.successTaskIds = successTaskIds;
	}
}
