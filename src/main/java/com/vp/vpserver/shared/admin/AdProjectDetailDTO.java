/*
 * Wraps an AdProjectDTO as baseInfo and adds the project's member, published-content and watcher
 * arrays, a relative directory and a location, three flags, a latest revision and an all-branches
 * size. Arrays are stored and returned by reference, so callers share them with this object.
 */
package com.vp.vpserver.shared.admin;

public class AdProjectDetailDTO implements java.io.Serializable {
	private AdProjectMemberDTO[] projectMembers;
	/**
	 * Nested rather than inherited, so the name, twId and other summary fields are read through
	 * getBaseInfo(). Calling getBaseInfo().getName() throws NullPointerException when baseInfo is
	 * null.
	 */
	private AdProjectDTO baseInfo;
	private String relativeProjectDirectory;
	private String location;
	private AdProjectPublishedContentDTO[] publishedContents;
	private AdProjectWatcherDTO[] projectWatchers;
	/**
	 * Three independent flags. updatePermission and deletePermission here are separate from
	 * AdPermissionDTO's projectUpdate and projectDelete, and nothing in this class links them.
	 */
	private boolean bulkShare;
	private boolean updatePermission;
	private boolean deletePermission;
	/**
	 * latestRev is a separate int from the revisions count in baseInfo, and nothing here keeps the
	 * two in step.
	 */
	private int latestRev;
	/**
	 * A long of its own, apart from baseInfo's size; this class neither sums nor compares them.
	 */
	private long allBranchesSize;

	public AdProjectMemberDTO[] getProjectMembers() {
		return projectMembers;
	}

	public void setProjectMembers(AdProjectMemberDTO[] projectMembers) {
		this.projectMembers = projectMembers;
	}

	public AdProjectDTO getBaseInfo() {
		return baseInfo;
	}

	public void setBaseInfo(AdProjectDTO baseInfo) {
		this.baseInfo = baseInfo;
	}

	public String getRelativeProjectDirectory() {
		return relativeProjectDirectory;
	}

	public void setRelativeProjectDirectory(String relativeProjectDirectory) {
		this.relativeProjectDirectory = relativeProjectDirectory;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public AdProjectPublishedContentDTO[] getPublishedContents() {
		return publishedContents;
	}

	public void setPublishedContents(AdProjectPublishedContentDTO[] publishedContents) {
		this.publishedContents = publishedContents;
	}

	public AdProjectWatcherDTO[] getProjectWatchers() {
		return projectWatchers;
	}

	public void setProjectWatchers(AdProjectWatcherDTO[] projectWatchers) {
		this.projectWatchers = projectWatchers;
	}

	public boolean isBulkShare() {
		return bulkShare;
	}

	public void setBulkShare(boolean bulkShare) {
		this.bulkShare = bulkShare;
	}

	public boolean isUpdatePermission() {
		return updatePermission;
	}

	public void setUpdatePermission(boolean updatePermission) {
		this.updatePermission = updatePermission;
	}

	public boolean isDeletePermission() {
		return deletePermission;
	}

	public void setDeletePermission(boolean deletePermission) {
		this.deletePermission = deletePermission;
	}

	public int getLatestRev() {
		return latestRev;
	}

	public void setLatestRev(int latestRev) {
		this.latestRev = latestRev;
	}

	public long getAllBranchesSize() {
		return allBranchesSize;
	}

	public void setAllBranchesSize(long allBranchesSize) {
		this.allBranchesSize = allBranchesSize;
	}
}
