/*
 * Carries the edited fields of one tag: its int id, an int type, a name, a description and
 * background and foreground colour strings.
 */
package com.vp.task.model;

public class TWKTaskManagerUpdateTagRequestData extends TWKTaskManagerRequestData {
	private static final long serialVersionUID = 1L;

	private int tagId;
	/**
	 * A bare int with no range check here.
	 */
	private int type;
	private String name;
	private String description;
	/**
	 * Colours travel as strings; this class stores them without parsing or checking their form.
	 */
	private String bgColor;
	private String fgColor;

	public int getTagId() {
		return tagId;
	}

	public void setTagId(int tagId) {
		this.tagId = tagId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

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

	public String getBgColor() {
		return bgColor;
	}

	public void setBgColor(String bgColor) {
		this.bgColor = bgColor;
	}

	public String getFgColor() {
		return fgColor;
	}

	public void setFgColor(String fgColor) {
		this.fgColor = fgColor;
	}
}
