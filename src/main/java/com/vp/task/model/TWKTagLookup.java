/*
 * Serializable tag summary with id, name and the two colour strings color and fgColor. It carries
 * TWKTag's fields without the description, the task list or any counts.
 */
package com.vp.task.model;

import java.io.Serializable;

public class TWKTagLookup implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String color;
	private String fgColor;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getFgColor() {
		return fgColor;
	}

	public void setFgColor(String fgColor) {
		this.fgColor = fgColor;
	}
}
