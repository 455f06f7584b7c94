/*
 * Refresh message carrying the array of project members; the array is stored and returned by
 * reference.
 */
package com.vp.vpserver.shared.scrum.refresh;

import com.vp.vpserver.shared.scrum.ScMemberDTO;

public class ScProjectMembersUpdatedDTO extends ScRefreshMessageDTO {
	private ScMemberDTO[] members;

	public ScMemberDTO[] getMembers() {
		return members;
	}

	public void setMembers(ScMemberDTO[] members) {
		this.members = members;
	}
}
