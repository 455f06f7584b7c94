/*
 * Links two tasks by int id, a predecessor and a successor, and has its own id and a short type
 * code.
 */
package com.vp.vpserver.shared.scrum;

public class ScTaskDependencyDTO implements java.io.Serializable {
	private int id;
	/**
	 * Holds ids only; ScSprintTasks carries an array of these next to the array of tasks the ids
	 * refer to.
	 */
	private int successorId;
	private int predecessorId;
	private short type;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getSuccessorId() {
		return successorId;
	}

	public void setSuccessorId(int successorId) {
		this.successorId = successorId;
	}

	public int getPredecessorId() {
		return predecessorId;
	}

	public void setPredecessorId(int predecessorId) {
		this.predecessorId = predecessorId;
	}

	public short getType() {
		return type;
	}

	public void setType(short type) {
		this.type = type;
	}
}
