/*
 * Result data filled through setters only and then written out by serialization. It holds
 * organization and user identity, arrays of members and projects, and an unread notification
 * count.
 */
package com.vp.selritia.model;

public class TWKSelritiaInitResultData extends TWKSelritiaResultData {

	private String orgName;
	private int userInfoId;
	private String userName;
	private TWKAuthorLookup[] members;
	private TWKSelriTiaProject[] projects;
	/**
	 * Boxed, so null can be sent in place of a count, unlike the primitive userInfoId, which
	 * always holds a number.
	 */
	private Integer unreadNotificationCount;

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public void setUserInfoId(int userInfoId) {
		this.userInfoId = userInfoId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setMembers(TWKAuthorLookup[] members) {
		this.members = members;
	}

	public void setProjects(TWKSelriTiaProject[] projects) {
		this.projects = projects;
	}

	public void setUnreadNotificationCount(Integer unreadNotificationCount) {
		this.unreadNotificationCount = unreadNotificationCount;
	}
}
