/*
 * Holds an array of description strings for a project term; the setter stores the array reference
 * as given, without copying it.
 */
package com.vp.vpserver.shared.uexceler;

public class UxProjectTermDetailDTO implements java.io.Serializable {
	private String[] descriptions;

	public String[] getDescriptions() {
		return descriptions;
	}

	public void setDescriptions(String[] descriptions) {
		this.descriptions = descriptions;
	}
}
