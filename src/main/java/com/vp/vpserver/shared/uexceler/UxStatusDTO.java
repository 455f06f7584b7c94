/*
 * Describes a status with a short id, a name, a description, background and foreground colour
 * strings, and three boolean flags. Each flag has both an is- and a get- accessor returning the
 * same field, so either naming convention reads it.
 */
package com.vp.vpserver.shared.uexceler;

public class UxStatusDTO implements java.io.Serializable {
	/**
	 * The id is a short, the same type as the status fields on UxSprintDTO, UxSprintBasicDTO and
	 * UxUserStoryDTO.
	 */
	private short statusId;
	private String name;
	private String description;
	private String bgColor;
	private String fgColor;
	/**
	 * The three flags are independent booleans that default to false; nothing here keeps readOnly
	 * and readOnlyExceptConfirmation consistent with each other.
	 */
	private boolean allConfirmationCompleted;
	private boolean readOnlyExceptConfirmation;
	private boolean readOnly;

	public short getStatusId() {
		return statusId;
	}

	public void setStatusId(short statusId) {
		this.statusId = statusId;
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

	public boolean isAllConfirmationCompleted() {
		return allConfirmationCompleted;
	}

	public boolean getAllConfirmationCompleted() {
		return allConfirmationCompleted;
	}

	public void setAllConfirmationCompleted(boolean allConfirmationCompleted) {
		this.allConfirmationCompleted = allConfirmationCompleted;
	}

	public boolean isReadOnlyExceptConfirmation() {
		return readOnlyExceptConfirmation;
	}

	public boolean getReadOnlyExceptConfirmation() {
		return readOnlyExceptConfirmation;
	}

	public void setReadOnlyExceptConfirmation(boolean readOnlyExceptConfirmation) {
		this.readOnlyExceptConfirmation = readOnlyExceptConfirmation;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public boolean getReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}
}
