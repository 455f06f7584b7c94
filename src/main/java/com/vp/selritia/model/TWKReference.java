/*
 * Base reference with a description, a name and an int type, extended by the diagram, file and
 * folder reference classes.
 */
package com.vp.selritia.model;

public class TWKReference implements java.io.Serializable {

	private String description;
	private int type;
	private String name;

	public void setDescription(String description) {
		this.description = description;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setName(String name) {
		this.name = name;
	}
}
