/*
 * Refresh message carrying the array of project teams; a new instance holds null, not an empty
 * array.
 */
package com.vp.vpserver.shared.scrum.refresh;

import com.vp.vpserver.shared.scrum.ScTeamDTO;

public class ScProjectTeamsUpdatedDTO extends ScRefreshMessageDTO {
	private ScTeamDTO[] teams;

	public ScTeamDTO[] getTeams() {
		return teams;
	}

	public void setTeams(ScTeamDTO[] teams) {
		this.teams = teams;
	}
}
