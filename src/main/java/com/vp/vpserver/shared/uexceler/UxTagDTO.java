/*
 * Describes a tag with an int id, a model id, a name, a description, colour strings and an
 * inactive flag. It is built either all at once through the seven-argument constructor or through
 * setters after the empty one.
 */
package com.vp.vpserver.shared.uexceler;

public class UxTagDTO implements java.io.Serializable {
	private int tagId;
	private String modelId;
	private String name;
	private String description;
	private String bgColor;
	private String fgColor;
	/**
	 * Defaults to false, so a tag built with the no-argument constructor reads as not inactive
	 * until setInactive(true) is called.
	 */
	private boolean inactive;

	/**
	 * Arguments follow field order, with five String parameters in a row after tagId, so swapped
	 * strings at a call site compile unnoticed.
	 */
	public UxTagDTO(int tagId, String modelId, String name, String description, String bgColor, String fgColor, boolean inactive) {
		this.tagId = tagId;
		this.modelId = modelId;
		this.name = name;
		this.description = description;
		this.bgColor = bgColor;
		this.fgColor = fgColor;
		this.inactive = inactive;
	}

	public UxTagDTO() {
	}

	public int getTagId() {
		return tagId;
	}

	public void setTagId(int tagId) {
		this.tagId = tagId;
	}

	public String getModelId() {
		return modelId;
	}

	public void setModelId(String modelId) {
		this.modelId = modelId;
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

	public boolean isInactive() {
		return inactive;
	}

	public void setInactive(boolean inactive) {
		this.inactive = inactive;
	}
}
