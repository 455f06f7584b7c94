/*
 * A bean that describes one group to synchronize, with its dn and name, a status code, its member
 * users and two default-group settings.
 */
package com.vp.vpserver.dsconnector.request;

public class SyncGroup {

    /**
     * Status codes for the short status field. A new SyncGroup starts at 0, STATUS_SYNC, because
     * short fields default to zero.
     */
    public static final short STATUS_SYNC					= 0;
    public static final short STATUS_ADD					= 1;
    public static final short STATUS_DELETE					= 2;

    /**
     * Values for _defaultGroupForProject; that field starts at 0, which matches neither constant.
     */
    public static final int DEFAULT_GROUP_FOR_PROJECT_READ_ONLY = 1;
    public static final int DEFAULT_GROUP_FOR_PROJECT_READ_COMMIT = 2;

	private String dn;
	private String name;
	private short status;
	private SyncUser [] users;



	public String getDn() {
		return dn;
	}
	public void setDn(String dn) {
		this.dn = dn;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	public short getStatus() {
		return status;
	}
	public void setStatus(short status) {
		this.status = status;
	}
	
	public SyncUser[] getUsers() {
		return users;
	}
	public void setUsers(SyncUser[] users) {
		this.users = users;
	}

	/**
	 * Starts false, so a group counts as a default group for users only after the setter is called
	 * with true.
	 */
	private boolean _defaultGroupForUser = false;

	public boolean isDefaultGroupForUser() {
		return _defaultGroupForUser;
	}

	public void setDefaultGroupForUser(boolean defaultGroupForUser) {
		_defaultGroupForUser = defaultGroupForUser;
	}

	private int _defaultGroupForProject = 0;

	public int getDefaultGroupForProject() {
		return _defaultGroupForProject;
	}

	public void setDefaultGroupForProject(int defaultGroupForProject) {
		_defaultGroupForProject = defaultGroupForProject;
	}
}
