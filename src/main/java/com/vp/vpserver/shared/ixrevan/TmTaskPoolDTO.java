package com.vp.vpserver.shared.ixrevan;

/**
 * A task pool to create: its name and description.
 */
public class TmTaskPoolDTO implements java.io.Serializable {
	private String name;
	private String description;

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
}
