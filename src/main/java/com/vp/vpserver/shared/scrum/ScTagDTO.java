/*
 * Describes one tag: an id, a name, a description, foreground colour and colour strings, and an
 * active flag.
 */
package com.vp.vpserver.shared.scrum;

public class ScTagDTO implements java.io.Serializable {
	private String name;
	private String description;
	/**
	 * Stored as plain strings; no colour format is checked.
	 */
	private String fgColor;
	private String color;
	private boolean active;
	private int id;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getFgColor() {
		return fgColor;
	}

	public void setFgColor(String fgColor) {
		this.fgColor = fgColor;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public boolean isActive() {
		return active;
	}

	/**
	 * Reads the same field as isActive, so both accessor styles return one value.
	 */
	public boolean getActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
