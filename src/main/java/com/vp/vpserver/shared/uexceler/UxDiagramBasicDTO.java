/*
 * Names a diagram by its display name and its vpId string, both null until set.
 */
package com.vp.vpserver.shared.uexceler;

public class UxDiagramBasicDTO implements java.io.Serializable {
	private String name;
	private String vpId;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVpId() {
		return vpId;
	}

	public void setVpId(String vpId) {
		this.vpId = vpId;
	}
}
