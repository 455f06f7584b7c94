/*
 * Bundles the values sent to save a project's parameters: member and watcher lists, a display
 * name, five boolean switches and lists of user and group ids. Every accessor just reads or
 * replaces a field. The setters assign the list references without copying, so a caller that later
 * changes a passed list changes what this object holds.
 */
package com.vp.vpserver.shared.admin;

import java.util.List;

public class AdaSaveProjectParametersDTO implements java.io.Serializable {
	private List<AdProjectMemberDTO> members;
	private List<AdProjectWatcherDTO> watchers;
	private String displayName;
	/**
	 * Both isIxrevan and getIxrevan return this same field, so changing one of those getters
	 * without the other would make them disagree.
	 */
	private boolean ixrevan;
	private boolean ueXceler;
	private boolean query;
	private boolean selriTia;
	private boolean bulkShare;
	/**
	 * Ids are held as boxed Integer values. Neither the field nor its setter checks anything, so
	 * the list and any element in it may be null.
	 */
	private List<Integer> viewerUsers;
	private List<Integer> viewerGroups;

	public List<AdProjectMemberDTO> getMembers() {
		return members;
	}

	public void setMembers(List<AdProjectMemberDTO> members) {
		this.members = members;
	}

	public List<AdProjectWatcherDTO> getWatchers() {
		return watchers;
	}

	public void setWatchers(List<AdProjectWatcherDTO> watchers) {
		this.watchers = watchers;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public boolean isIxrevan() {
		return ixrevan;
	}

	public boolean getIxrevan() {
		return ixrevan;
	}

	public void setIxrevan(boolean ixrevan) {
		this.ixrevan = ixrevan;
	}

	public boolean isUeXceler() {
		return ueXceler;
	}

	public void setUeXceler(boolean ueXceler) {
		this.ueXceler = ueXceler;
	}

	public boolean isQuery() {
		return query;
	}

	public void setQuery(boolean query) {
		this.query = query;
	}

	public boolean isSelriTia() {
		return selriTia;
	}

	public void setSelriTia(boolean selriTia) {
		this.selriTia = selriTia;
	}

	public boolean isBulkShare() {
		return bulkShare;
	}

	public void setBulkShare(boolean bulkShare) {
		this.bulkShare = bulkShare;
	}

	public List<Integer> getViewerUsers() {
		return viewerUsers;
	}

	public void setViewerUsers(List<Integer> viewerUsers) {
		this.viewerUsers = viewerUsers;
	}

	public List<Integer> getViewerGroups() {
		return viewerGroups;
	}

	public void setViewerGroups(List<Integer> viewerGroups) {
		this.viewerGroups = viewerGroups;
	}
}
