/*
 * Groups three parts of one branch: its summary (AdBranchDTO), its detail (AdBranchDetailDTO) and
 * a member array. Each part is set and read on its own with no checks, so any of them may be null
 * until it is set.
 */
package com.vp.vpserver.shared.admin;

public class AdBranchContextDTO implements java.io.Serializable {
	private AdBranchDTO basicInfo;
	private AdBranchDetailDTO detail;
	private AdProjectMemberDTO[] trunkMembers;

	public AdBranchDTO getBasicInfo() {
		return basicInfo;
	}

	public void setBasicInfo(AdBranchDTO basicInfo) {
		this.basicInfo = basicInfo;
	}

	public AdBranchDetailDTO getDetail() {
		return detail;
	}

	public void setDetail(AdBranchDetailDTO detail) {
		this.detail = detail;
	}

	/**
	 * Returns the stored array itself, not a copy, so a caller that edits its elements changes
	 * this object.
	 */
	public AdProjectMemberDTO[] getTrunkMembers() {
		return trunkMembers;
	}

	public void setTrunkMembers(AdProjectMemberDTO[] trunkMembers) {
		this.trunkMembers = trunkMembers;
	}
}
