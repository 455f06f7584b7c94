/*
 * Pairs a string id with a string value; either may be null, and setters store them unchecked.
 */
package com.vp.vpserver.shared.admin;

public class AdKeyStringValueDTO implements java.io.Serializable {
	private String id;
	private String value;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
