package com.vp.vpserver.shared.ixrevan;

/**
 * The PERT tasks a diagram sends to the task manager: those to create, to update and to delete, under an optional parent PERT task.
 */
public class TmGeneratePertTaskRequest implements java.io.Serializable {
	private TmPertTaskDTO[] newTasks;
	private TmPertTaskDTO[] updateTasks;
	private int[] deleteTasks;
	private String parentPERTTaskId;

	public TmPertTaskDTO[] getNewTasks() {
		return newTasks;
	}

	public void setNewTasks(TmPertTaskDTO[] newTasks) {
		this.newTasks = newTasks;
	}

	public TmPertTaskDTO[] getUpdateTasks() {
		return updateTasks;
	}

	public void setUpdateTasks(TmPertTaskDTO[] updateTasks) {
		this.updateTasks = updateTasks;
	}

	public int[] getDeleteTasks() {
		return deleteTasks;
	}

	public void setDeleteTasks(int[] deleteTasks) {
		this.deleteTasks = deleteTasks;
	}

	public String getParentPERTTaskId() {
		return parentPERTTaskId;
	}

	public void setParentPERTTaskId(String parentPERTTaskId) {
		this.parentPERTTaskId = parentPERTTaskId;
	}
}
