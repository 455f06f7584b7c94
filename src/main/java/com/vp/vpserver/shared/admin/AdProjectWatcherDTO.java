/*
 * Describes one watcher entry on a project: its identity, display name and email, whether it is a
 * group and how many members it has, an email-visibility default and a short-typed interest value.
 * Fields start at Java defaults (0, false, null) and change only through the setters.
 */
package com.vp.vpserver.shared.admin;

public class AdProjectWatcherDTO implements java.io.Serializable {
	private int id;
	private String name;
	private String email;
	private boolean group;
	private boolean defaultShowEmail;
	/**
	 * Not tied to group: the class lets memberCount be nonzero when group is false, and 0 when it
	 * is true.
	 */
	private int memberCount;
	/**
	 * Stored as a short, so an int passed in must be cast, and values outside -32768 to 32767 wrap
	 * on that cast.
	 */
	private short interest;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public boolean isGroup() {
		return group;
	}

	public void setGroup(boolean group) {
		this.group = group;
	}

	public boolean isDefaultShowEmail() {
		return defaultShowEmail;
	}

	public void setDefaultShowEmail(boolean defaultShowEmail) {
		this.defaultShowEmail = defaultShowEmail;
	}

	public int getMemberCount() {
		return memberCount;
	}

	public void setMemberCount(int memberCount) {
		this.memberCount = memberCount;
	}

	public short getInterest() {
		return interest;
	}

	public void setInterest(short interest) {
		this.interest = interest;
	}
}
