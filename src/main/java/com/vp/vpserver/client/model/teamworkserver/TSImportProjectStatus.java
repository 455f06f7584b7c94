/*
 * Tracks an import's upload state (completed flag, next file name, project user names) with
 * change-checked setters. It also keeps a public teamworkUsers list that follows the same rules as
 * the predefined profiles list in TSHolidayProfile: null counts as not loaded, state 1 creates it
 * empty, and removals outside state 1 are copied into dissociationTeamworkUsers.
 */
package com.vp.vpserver.client.model.teamworkserver;

import com.vp.vpserver.client.model.AbstractWebDevModel;

public class TSImportProjectStatus extends AbstractWebDevModel {

	private boolean uploadCompleted;
	private String nextFile;
	private String[] projectUsers;

	public java.util.ArrayList<TSUserLite> teamworkUsers;
	public java.util.ArrayList<TSUserLite> dissociationTeamworkUsers;

	public TSImportProjectStatus() {
	}

	public boolean getUploadCompleted() {
		return this.uploadCompleted;
	}
	public void setUploadCompleted(boolean param) {
		if (isEqual(this.uploadCompleted, param)) {
			return;
		}
		this.uploadCompleted = param;
		this.modified();
	}

	public String getNextFile() {
		return this.nextFile;
	}
	public void setNextFile(String param) {
		if (isEqual(this.nextFile, param)) {
			return;
		}
		this.nextFile = param;
		this.modified();
	}

	public String[] getProjectUsers() {
		return this.projectUsers;
	}
	/**
	 * isEqual receives the two array references; whether it compares their contents is decided
	 * there, not here.
	 */
	public void setProjectUsers(String[] param) {
		if (isEqual(this.projectUsers, param)) {
			return;
		}
		this.projectUsers = param;
		this.modified();
	}


	public boolean isTeamworkUsersLoaded() {
		return this.teamworkUsers != null;
	}

	public java.util.Iterator<TSUserLite> getTeamworkUsersIterator() {
		if (this.getUIDataState() == 1 && !isTeamworkUsersLoaded()) {
			this.teamworkUsers = new java.util.ArrayList<TSUserLite>();
			this.dissociationTeamworkUsers = new java.util.ArrayList<TSUserLite>();
		}
		return this.teamworkUsers.iterator();
	}

	public TSUserLite[] toTeamworkUsersArray() {
		if (this.getUIDataState() == 1 && !isTeamworkUsersLoaded()) {
			this.teamworkUsers = new java.util.ArrayList<TSUserLite>();
			this.dissociationTeamworkUsers = new java.util.ArrayList<TSUserLite>();
		}
		if (this.teamworkUsers == null) {
			return new TSUserLite[0];
		} else {
			TSUserLite[] array = new TSUserLite[this.teamworkUsers.size()];
			this.teamworkUsers.toArray(array);
			return array;
		}		
	}		
	/**
	 * Returns -1 for a null list, distinct from 0 for an empty one.
	 */
	public int countTeamworkUsers() {
		return this.teamworkUsers != null ? this.teamworkUsers.size() : -1;
	}	
	public boolean containsTeamworkUsers(TSUserLite obj) {
		return this.teamworkUsers != null ? this.teamworkUsers.contains(obj) : false;
	}
	/**
	 * An obj already present by equals is skipped, so the list holds no duplicates.
	 */
	public void addTeamworkUsers(TSUserLite obj) {
		if (this.getUIDataState() == 1 && !isTeamworkUsersLoaded()) {
			this.teamworkUsers = new java.util.ArrayList<TSUserLite>();
			this.dissociationTeamworkUsers = new java.util.ArrayList<TSUserLite>();
		}
		if (this.teamworkUsers.contains(obj)) {
			return;
		}
		this.teamworkUsers.add(obj);
		this.modified();
	}
	/**
	 * Example outside state 1: teamworkUsers [u1, u2], remove(u2) returns true, leaves [u1] and
	 * records u2 in dissociationTeamworkUsers; removing an absent u3 returns false and records
	 * nothing.
	 */
	public boolean removeTeamworkUsers(TSUserLite obj) {
		if (!isTeamworkUsersLoaded()) {
			return false;
		}
		boolean removed = this.teamworkUsers.remove(obj);
		if (removed && this.getUIDataState() != 1) {
			this.dissociationTeamworkUsers.add(obj);
			this.modified();
		}
		return removed;
	}


}
