/*
 * Result of a mass task-pool change. It reports which task ids succeeded and which lost their
 * assignee, verifier or follower, together with task names keyed by id, any sub-tasks, an order
 * array and a flag saying whether the project list was rebuilt. Each array and the map are stored
 * by reference and may be null, and the flag defaults to false.
 */
package com.vp.task.model;

public class TWKTaskManagerMassChangeTaskPoolResult extends TWKTaskManagerResult {
	private static final long serialVersionUID = 1L;

	/**
	 * Keys are Integer, so lookups need boxed task ids; the values are String names.
	 */
	private java.util.Map<Integer,String> taskNames;
	private int[] successTaskIds;
	private int[] lossAssigneeTaskIds;
	private int[] lossVeriferTaskIds;
	private int[] lossFollowerTaskIds;
	private boolean projectListRebuilt;
	/**
	 * TWKTask array, the same type that the sub-task creation result wraps singly.
	 */
	private TWKTask[] subTasks;
	private int[] order;

	public java.util.Map<Integer,String> getTaskNames() {
		return taskNames;
	}

	public void setTaskNames(java.util.Map<Integer,String> taskNames) {
		this.taskNames = taskNames;
	}

	public int[] getSuccessTaskIds() {
		return successTaskIds;
	}

	public void setSuccessTaskIds(int[] successTaskIds) {
		this.successTaskIds = successTaskIds;
	}

	public int[] getLossAssigneeTaskIds() {
		return lossAssigneeTaskIds;
	}

	public void setLossAssigneeTaskIds(int[] lossAssigneeTaskIds) {
		this.lossAssigneeTaskIds = lossAssigneeTaskIds;
	}

	public int[] getLossVeriferTaskIds() {
		return lossVeriferTaskIds;
	}

	public void setLossVeriferTaskIds(int[] lossVeriferTaskIds) {
		this.lossVeriferTaskIds = lossVeriferTaskIds;
	}

	public int[] getLossFollowerTaskIds() {
		return lossFollowerTaskIds;
	}

	public void setLossFollowerTaskIds(int[] lossFollowerTaskIds) {
		this.lossFollowerTaskIds = lossFollowerTaskIds;
	}

	public boolean isProjectListRebuilt() {
		return projectListRebuilt;
	}

	public void setProjectListRebuilt(boolean projectListRebuilt) {
		this.projectListRebuilt = projectListRebuilt;
	}

	public TWKTask[] getSubTasks() {
		return subTasks;
	}

	public void setSubTasks(TWKTask[] subTasks) {
		this.subTasks = subTasks;
	}

	public int[] getOrder() {
		return order;
	}

	public void setOrder(int[] order) {
		this.order = order;
	}
}
