/*
 * Wraps a single String so it can be passed where a serializable object is expected; value is null
 * until set.
 */
package com.vp.vpserver.shared.admin;

public class AdStringDTO implements java.io.Serializable {
	private String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
