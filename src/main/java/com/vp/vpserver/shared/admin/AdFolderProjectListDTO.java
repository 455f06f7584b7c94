/*
 * Holds two independent int arrays, projectIds and folderIds, each stored by reference. Nothing
 * links their lengths or positions.
 */
package com.vp.vpserver.shared.admin;

public class AdFolderProjectListDTO implements java.io.Serializable {
	private int[] projectIds;
	private int[] folderIds;

	public int[] getProjectIds() {
		return projectIds;
	}

	public void setProjectIds(int[] projectIds) {
		this.projectIds = projectIds;
	}

	public int[] getFolderIds() {
		return folderIds;
	}

	public void setFolderIds(int[] folderIds) {
		this.folderIds = folderIds;
	}
}
