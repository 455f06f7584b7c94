/*
 * Pairs an int key with an Integer value, so the value can be null while the key cannot.
 */
package com.vp.vpserver.shared.uexceler;

public class KeyIntegerDTO implements java.io.Serializable {
	private Integer value;
	private int key;

	public Integer getValue() {
		return value;
	}

	public void setValue(Integer value) {
		this.value = value;
	}

	public int getKey() {
		return key;
	}

	public void setKey(int key) {
		this.key = key;
	}
}
