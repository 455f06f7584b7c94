/*
 * Holds a stakeholder group's numeric id and name together with its members, as a serializable
 * value with nothing beyond get and set.
 */
package com.vp.vpserver.shared.ixrevan;

/**
 * A stakeholder group of the project and its members.
 */
public class TmStakeholderGroupDTO implements java.io.Serializable {
	private int stakeholderGroupId;
	private String name;
	/**
	 * The setter keeps the caller's array reference, so later changes to that array show through
	 * getMembers, and it stays null until set.
	 */
	private TmMemberBasicDTO[] members;

	public int getStakeholderGroupId() {
		return stakeholderGroupId;
	}

	public void setStakeholderGroupId(int stakeholderGroupId) {
		this.stakeholderGroupId = stakeholderGroupId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public TmMemberBasicDTO[] getMembers() {
		return members;
	}

	public void setMembers(TmMemberBasicDTO[] members) {
		this.members = members;
	}
}
