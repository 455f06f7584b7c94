/*
 * Pairs a folder's base data, as an AdFolderDTO, with an array of AdTwPermissionDTO entries.
 * Either may be null until set.
 */
package com.vp.vpserver.shared.admin;

public class AdFolderDetailDTO implements java.io.Serializable {
	private AdFolderDTO baseInfo;
	private AdTwPermissionDTO[] permissions;

	public AdFolderDTO getBaseInfo() {
		return baseInfo;
	}

	public void setBaseInfo(AdFolderDTO baseInfo) {
		this.baseInfo = baseInfo;
	}

	public AdTwPermissionDTO[] getPermissions() {
		return permissions;
	}

	public void setPermissions(AdTwPermissionDTO[] permissions) {
		this.permissions = permissions;
	}
}
