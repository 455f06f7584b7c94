/*
 * Describes a task pool with an int id, a name, a description and a boolean default flag.
 */
package com.vp.vpserver.shared.uexceler;

public class UxTaskPoolDTO implements java.io.Serializable {
	private int taskPoolId;
	private String name;
	private String description;
	/**
	 * The field is named isDefault, but its accessors are isDefault() and setDefault(), so lookups
	 * by field name and by bean property name see different names.
	 */
	private boolean isDefault;

	public int getTaskPoolId() {
		return taskPoolId;
	}

	public void setTaskPoolId(int taskPoolId) {
		this.taskPoolId = taskPoolId;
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

	public boolean isDefault() {
		return isDefault;
	}

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}
}
