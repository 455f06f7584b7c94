/*
 * Generic pair of an int id and a String value. Nothing requires ids to be unique across
 * instances.
 */
package com.vp.vpserver.shared.admin;

public class AdIdStringValueDTO implements java.io.Serializable {
	private int id;
	private String value;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
