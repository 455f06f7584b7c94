/*
 * Serializable description of one activity: id, name, category and a short accessibility value.
 * The accessibility value is passed through unchanged and starts at 0 until set; the other fields
 * start null.
 */
package com.vp.vpserver.shared.admin;

public class AdActivityDTO implements java.io.Serializable {
	private String id;
	private short accessibility;
	private String name;
	private String category;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public short getAccessibility() {
		return accessibility;
	}

	public void setAccessibility(short accessibility) {
		this.accessibility = accessibility;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}
}
