/*
 * Pairs an int key with a String value; the key defaults to 0 and the value to null.
 */
package com.vp.vpserver.shared.uexceler;

public class KeyIntIdValueDTO implements java.io.Serializable {
	private int key;
	private String value;

	public int getKey() {
		return key;
	}

	public void setKey(int key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
