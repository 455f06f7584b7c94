/*
 * One folder node: its id, its parent's id, its name and a member array. It links to other folders
 * only through parentId.
 */
package com.vp.vpserver.shared.admin;

public class AdFolderDTO implements java.io.Serializable {
	private int id;
	/**
	 * parentId is a plain int. The class does not check that a folder with that id exists or that
	 * the parent chain is free of cycles.
	 */
	private int parentId;
	private String name;
	private AdProjectMemberDTO[] membersFromFolders;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public AdProjectMemberDTO[] getMembersFromFolders() {
		return membersFromFolders;
	}

	public void setMembersFromFolders(AdProjectMemberDTO[] membersFromFolders) {
		this.membersFromFolders = membersFromFolders;
	}
}
