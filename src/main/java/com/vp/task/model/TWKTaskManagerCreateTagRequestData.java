/*
 * Request payload carrying just the name for a new tag, null until setName is called.
 */
package com.vp.task.model;

public class TWKTaskManagerCreateTagRequestData extends TWKTaskManagerRequestData {
	private static final long serialVersionUID = 1L;

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
