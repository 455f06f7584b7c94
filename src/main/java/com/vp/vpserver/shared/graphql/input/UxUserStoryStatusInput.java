/*
 * Holds a user story status's name, description, foreground and background colours and three
 * Boolean switches, each paired with a flag that its setter turns true. vpId and baggageId have no
 * flag. A flag, once true, stays true because no method clears it. Every value is boxed or a
 * String, so any of them can be null.
 */
package com.vp.vpserver.shared.graphql.input;

public class UxUserStoryStatusInput implements java.io.Serializable {
	private String name;
	private String description;
	private String fgColor;
	private String bgColor;
	/**
	 * Each Boolean has three values: null, true and false. Because an unset field is also null,
	 * its flag is what separates an unsupplied switch from one supplied as null.
	 */
	private Boolean allConfirmationsCompleted;
	private Boolean readOnly;
	/**
	 * Stored independently of readOnly. Neither setter reads or changes the other switch, so both
	 * can be true at once.
	 */
	private Boolean readOnlyExceptConfirmations;
	private String vpId;
	private String baggageId;
	private boolean nameSet;
	private boolean descriptionSet;
	private boolean fgColorSet;
	private boolean bgColorSet;
	private boolean allConfirmationsCompletedSet;
	private boolean readOnlySet;
	private boolean readOnlyExceptConfirmationsSet;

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

	public Boolean getAllConfirmationsCompleted() {
		return allConfirmationsCompleted;
	}

	public void setAllConfirmationsCompleted(Boolean allConfirmationsCompleted) {
		this.allConfirmationsCompleted = allConfirmationsCompleted;
		this.allConfirmationsCompletedSet = true;
	}

	public Boolean getReadOnly() {
		return readOnly;
	}

	public void setReadOnly(Boolean readOnly) {
		this.readOnly = readOnly;
		this.readOnlySet = true;
	}

	public Boolean getReadOnlyExceptConfirmations() {
		return readOnlyExceptConfirmations;
	}

	public void setReadOnlyExceptConfirmations(Boolean readOnlyExceptConfirmations) {
		this.readOnlyExceptConfirmations = readOnlyExceptConfirmations;
		// Like every setter here, it sets the flag after storing the value and does so for any
		// argument, null included.
		this.readOnlyExceptConfirmationsSet = true;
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

	public boolean isAllConfirmationsCompletedSet() {
		return allConfirmationsCompletedSet;
	}

	public boolean isReadOnlySet() {
		return readOnlySet;
	}

	public boolean isReadOnlyExceptConfirmationsSet() {
		return readOnlyExceptConfirmationsSet;
	}
}
