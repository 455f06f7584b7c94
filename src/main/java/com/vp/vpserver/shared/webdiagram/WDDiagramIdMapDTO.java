/*
 * Maps an old id to a new id and a new vpId as three Strings, with no checks between them.
 */
package com.vp.vpserver.shared.webdiagram;

public class WDDiagramIdMapDTO implements java.io.Serializable {
	private String oldId;
	private String newId;
	private String newVpId;

	public String getOldId() {
		return oldId;
	}

	public void setOldId(String oldId) {
		this.oldId = oldId;
	}

	public String getNewId() {
		return newId;
	}

	public void setNewId(String newId) {
		this.newId = newId;
	}

	public String getNewVpId() {
		return newVpId;
	}

	public void setNewVpId(String newVpId) {
		this.newVpId = newVpId;
	}
}
