/*
 * Group summary: the identity fields of AdGroupBasicDTO plus project and member counts and three
 * flags. It does not extend that class, so copying between the two must go field by field.
 */
package com.vp.vpserver.shared.admin;

public class AdGroupDTO implements java.io.Serializable {
	/**
	 * The counts are stored as given, not computed from any list, so they can disagree with the
	 * data they describe.
	 */
	private int projectCount;
	private int memberCount;
	private int id;
	private String twId;
	private String name;
	private boolean defaultForNewUser;
	/**
	 * defaultForNewProject is a short while defaultForNewUser is a boolean. The class gives the
	 * short no meaning beyond its numeric range.
	 */
	private short defaultForNewProject;
	private boolean ldap;

	public int getProjectCount() {
		return projectCount;
	}

	public void setProjectCount(int projectCount) {
		this.projectCount = projectCount;
	}

	public int getMemberCount() {
		return memberCount;
	}

	public void setMemberCount(int memberCount) {
		this.memberCount = memberCount;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTwId() {
		return twId;
	}

	public void setTwId(String twId) {
		this.twId = twId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isDefaultForNewUser() {
		return defaultForNewUser;
	}

	public void setDefaultForNewUser(boolean defaultForNewUser) {
		this.defaultForNewUser = defaultForNewUser;
	}

	public short getDefaultForNewProject() {
		return defaultForNewProject;
	}

	public void setDefaultForNewProject(short defaultForNewProject) {
		this.defaultForNewProject = defaultForNewProject;
	}

	public boolean isLdap() {
		return ldap;
	}

	public void setLdap(boolean ldap) {
		this.ldap = ldap;
	}
}
