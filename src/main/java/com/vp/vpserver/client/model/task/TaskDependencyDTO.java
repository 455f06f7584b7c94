/*
 * Links two tasks by id as predecessor and successor, with its own id and a short type code for
 * the kind of link; all four fields are primitives and default to 0.
 */
package com.vp.vpserver.client.model.task;

import java.io.Serializable;

public class TaskDependencyDTO implements Serializable {

	private int _id;
	private int _predecessorId;
	private int _successorId;
	private short _type;
	
	public int getId() {
		return _id;
	}
	public void setId(int id) {
		this._id = id;
	}
	public int getPredecessorId() {
		return _predecessorId;
	}
	public void setPredecessorId(int predecessorId) {
		this._predecessorId = predecessorId;
	}
	public int getSuccessorId() {
		return _successorId;
	}
	public void setSuccessorId(int successorId) {
		this._successorId = successorId;
	}
	public short getType() {
		return _type;
	}
	public void setType(short type) {
		this._type = type;
	}
	
}
