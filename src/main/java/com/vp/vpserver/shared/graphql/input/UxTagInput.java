/*
 * Holds a tag's name, description, foreground and background colour strings and inactive switch,
 * each paired with a flag that its setter turns true. vpId and baggageId have no flag.
 */
package com.vp.vpserver.shared.graphql.input;

public class UxTagInput implements java.io.Serializable {
	private String name;
	private String description;
	/**
	 * Colours are stored as plain strings with no format check.
	 */
	private String fgColor;
	private String bgColor;
	/**
	 * A boxed Boolean, so it has three values: null, true and false. An unset field is also null,
	 * so inactiveSet is what tells "never supplied" apart from "supplied as null".
	 */
	private Boolean inactive;
	private String vpId;
	private String baggageId;
	private boolean nameSet;
	private boolean descriptionSet;
	private boolean fgColorSet;
	private boolean bgColorSet;
	private boolean inactiveSet;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
		this.nameSet = true;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
		this.descriptionSet = true;
	}

	public String getFgColor() {
		return fgColor;
	}

	public void setFgColor(String fgColor) {
		this.fgColor = fgColor;
		this.fgColorSet = true;
	}

	public String getBgColor() {
		return bgColor;
	}

	public void setBgColor(String bgColor) {
		this.bgColor = bgColor;
		this.bgColorSet = true;
	}

	public Boolean getInactive() {
		return inactive;
	}

	public void setInactive(Boolean inactive) {
		this.inactive = inactive;
		// Marked as set even when the argument is null, so a null inactive that was sent is not
		// confused with one never sent.
		this.inactiveSet = true;
	}

	public String getVpId() {
		return vpId;
	}

	public void setVpId(String vpId) {
		this.vpId = vpId;
	}

	public String getBaggageId() {
		return baggageId;
	}

	public void setBaggageId(String baggageId) {
		this.baggageId = baggageId;
	}

	public boolean isNameSet() {
		return nameSet;
	}

	public boolean isDescriptionSet() {
		return descriptionSet;
	}

	public boolean isFgColorSet() {
		return fgColorSet;
	}

	public boolean isBgColorSet() {
		return bgColorSet;
	}

	public boolean isInactiveSet() {
		return inactiveSet;
	}
}
