/*
 * Pairs an array of basic member records with an array of stakeholder group records. Both arrays
 * are stored and returned by reference, so they may be null or empty, and changes a caller makes
 * to a passed array show through the getter.
 */
package com.vp.vpserver.shared.ixrevan;

/**
 * The project's members and its stakeholder groups.
 */
public class TmListMemberResultDTO implements java.io.Serializable {
	private TmMemberBasicDTO[] members;
	private TmStakeholderGroupDTO[] stakeholderGroups;

	public TmMemberBasicDTO[] getMembers() {
		return members;
	}

	public void setMembers(TmMemberBasicDTO[] members) {
		this.members = members;
	}

	public TmStakeholderGroupDTO[] getStakeholderGroups() {
		return stakeholderGroups;
	}

	public void setStakeholderGroups(TmStakeholderGroupDTO[] stakeholderGroups) {
		this.stakeholderGroups = stakeholderGroups;
	}
}
