/*
 * Carries the list of AdTwPermissionDTO member entries for a folder save; getMembers returns the
 * stored list itself, and it is null until setMembers is called.
 */
package com.vp.vpserver.shared.admin;

import java.util.List;

public class AdSaveFolderParametersDTO implements java.io.Serializable {
	private List<AdTwPermissionDTO> members;

	public List<AdTwPermissionDTO> getMembers() {
		return members;
	}

	public void setMembers(List<AdTwPermissionDTO> members) {
		this.members = members;
	}
}
