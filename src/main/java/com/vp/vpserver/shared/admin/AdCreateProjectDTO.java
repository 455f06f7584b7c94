/*
 * Collects what a new project needs: a name, arrays of member ids and group ids, a folder id and
 * four boolean flags. Everything is stored as given, with no check for duplicates, null or range.
 */
package com.vp.vpserver.shared.admin;

public class AdCreateProjectDTO implements java.io.Serializable {
	private String projectName;
	/**
	 * Both id arrays are kept by reference. A duplicate id in either array is stored as it is, and
	 * null and empty are both accepted.
	 */
	private int[] projectMemberIds;
	private int[] projectGroupIds;
	/**
	 * folderId is a plain int that reads 0 when unset. Nothing here checks that a folder with that
	 * id exists.
	 */
	private int folderId;
	private boolean ixrevan;
	private boolean ueXceler;
	private boolean selriTia;
	private boolean query;

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public int[] getProjectMemberIds() {
		return projectMemberIds;
	}

	public void setProjectMemberIds(int[] projectMemberIds) {
		this.projectMemberIds = projectMemberIds;
	}

	public int[] getProjectGroupIds() {
		return projectGroupIds;
	}

	public void setProjectGroupIds(int[] projectGroupIds) {
		this.projectGroupIds = projectGroupIds;
	}

	public int getFolderId() {
		return folderId;
	}

	public void setFolderId(int folderId) {
		this.folderId = folderId;
	}

	/**
	 * The boolean getters here use the get-prefix rather than is. Bean introspection still maps
	 * getIxrevan to the property ixrevan and getSelriTia to selriTia.
	 */
	public boolean getIxrevan() {
		return ixrevan;
	}

	public void setIxrevan(boolean ixrevan) {
		this.ixrevan = ixrevan;
	}

	public boolean getUeXceler() {
		return ueXceler;
	}

	public void setUeXceler(boolean ueXceler) {
		this.ueXceler = ueXceler;
	}

	public boolean getSelriTia() {
		return selriTia;
	}

	public void setSelriTia(boolean selriTia) {
		this.selriTia = selriTia;
	}

	public boolean getQuery() {
		return query;
	}

	public void setQuery(boolean query) {
		this.query = query;
	}
}
