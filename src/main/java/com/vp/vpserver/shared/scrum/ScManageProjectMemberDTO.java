/*
 * Pairs an invite permission flag with two ScProjectMemberDTO lists, one of project members and
 * one of all members.
 */
package com.vp.vpserver.shared.scrum;

import java.util.List;

public class ScManageProjectMemberDTO implements java.io.Serializable {
	private boolean canInviteMember;
	private List<ScProjectMemberDTO> projectMembers;
	/**
	 * The two lists are separate references; nothing here makes projectMembers a subset of
	 * allMembers.
	 */
	private List<ScProjectMemberDTO> allMembers;

	public boolean isCanInviteMember() {
		return canInviteMember;
	}

	public void setCanInviteMember(boolean canInviteMember) {
		this.canInviteMember = canInviteMember;
	}

	public List<ScProjectMemberDTO> getProjectMembers() {
		return projectMembers;
	}

	public void setProjectMembers(List<ScProjectMemberDTO> projectMembers) {
		this.projectMembers = projectMembers;
	}

	public List<ScProjectMemberDTO> getAllMembers() {
		return allMembers;
	}

	public void setAllMembers(List<ScProjectMemberDTO> allMembers) {
		this.allMembers = allMembers;
	}
}
