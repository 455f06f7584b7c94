/*
 * Checked exception that carries a short type code next to its message; the shorter constructors
 * chain down to the full one, leaving the type at 0 and, for the no-argument form, the message
 * null.
 */
package com.vp.vpserver.client.model.task;

public class TaskManagementException extends Exception {
	
	private short _type;
	
	public TaskManagementException() {
		this(null);
	}
	
	public TaskManagementException(String message) {
		this(message, (short) 0);
	}

	public TaskManagementException(String message, short type) {
		super(message);
		this._type = type;
	}
	
	public short getType() {
		return _type;
	}

	public void setType(short type) {
		this._type = type;
	}

}
