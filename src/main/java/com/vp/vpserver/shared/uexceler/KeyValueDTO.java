/*
 * Holds a String key and a String value, set either through the constructor or through the
 * setters.
 */
package com.vp.vpserver.shared.uexceler;

public class KeyValueDTO implements java.io.Serializable {
	private String key;
	private String value;

	public KeyValueDTO(String key, String value) {
		this.key = key;
		this.value = value;
	}

	/**
	 * Declaring the two-argument constructor removes Java's default one, so this empty constructor
	 * keeps no-argument creation working for bean-style deserializers such as Jackson.
	 */
	public KeyValueDTO() {
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
