/*
 * Describes one member or group on a project: id, name, email, a commit flag, a defaultShowEmail
 * flag, two AdClientPermission references, a fromFolder flag, and a member count with name and
 * email arrays. Every field is set on its own, and nothing here derives one field from another.
 */
package com.vp.vpserver.shared.admin;

public class AdProjectMemberDTO implements java.io.Serializable {
	private boolean commit;
	/**
	 * This reference and userClientPermission below are stored as given, and either may be null.
	 */
	private AdClientPermission projectUserClientPermission;
	private boolean group;
	private int id;
	private String name;
	private String email;
	private boolean defaultShowEmail;
	private AdClientPermission userClientPermission;
	/**
	 * An int here, unlike the nullable Integer memberCount of AdMemberBasicDTO, so an unset count
	 * reads 0.
	 */
	private int memberCount;
	/**
	 * memberNames and memberEmails are separate arrays. Nothing here checks that their lengths
	 * match or that index i lines up across them, so three names with two emails is accepted.
	 */
	private String[] memberNames;
	private String[] memberEmails;
	private boolean fromFolder;

	/**
	 * A boolean getter named with get rather than is. JavaBeans introspection accepts either form
	 * for a boolean, so the property is still read as commit.
	 */
	public boolean getCommit() {
		return commit;
	}

	public void setCommit(boolean commit) {
		this.commit = commit;
	}

	public AdClientPermission getProjectUserClientPermission() {
		return projectUserClientPermission;
	}

	public void setProjectUserClientPermission(AdClientPermission projectUserClientPermission) {
		this.projectUserClientPermission = projectUserClientPermission;
	}

	public boolean isGroup() {
		return group;
	}

	public void setGroup(boolean group) {
		this.group = group;
	}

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

	public boolean isDefaultShowEmail() {
		return defaultShowEmail;
	}

	public void setDefaultShowEmail(boolean defaultShowEmail) {
		this.defaultShowEmail = defaultShowEmail;
	}

	public AdClientPermission getUserClientPermission() {
		return userClientPermission;
	}

	public void setUserClientPermission(AdClientPermission userClientPermission) {
		this.userClientPermission = userClientPermission;
	}

	public int getMemberCount() {
		return memberCount;
	}

	public void setMemberCount(int memberCount) {
		this.memberCount = memberCount;
	}

	public String[] getMemberNames() {
		return memberNames;
	}

	public void setMemberNames(String[] memberNames) {
		this.memberNames = memberNames;
	}

	public String[] getMemberEmails() {
		return memberEmails;
	}

	public void setMemberEmails(String[] memberEmails) {
		this.memberEmails = memberEmails;
	}

	public boolean isFromFolder() {
		return fromFolder;
	}

	public void setFromFolder(boolean fromFolder) {
		this.fromFolder = fromFolder;
	}
}
