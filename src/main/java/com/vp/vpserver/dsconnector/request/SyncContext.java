/*
 * Holds the user and group arrays used by both SyncRequest and LoginSuccess; each SyncGroup also
 * carries its own SyncUser array.
 */
package com.vp.vpserver.dsconnector.request;

public class SyncContext {
	private SyncUser [] users;
	private SyncGroup [] groups;
	public SyncUser[] getUsers() {
		return users;
	}
	public void setUsers(SyncUser[] users) {
		this.users = users;
	}
	
	public SyncGroup[] getGroups() {
		return groups;
	}
	public void setGroups(SyncGroup[] groups) {
		this.groups = groups;
	}
	
	
}
