package com.vp.vpserver.server.scrum.rest;

import com.vp.vpserver.server.model.ScTeam;
import com.vp.vpserver.server.model.UxSprint;
import com.vp.vpserver.shared.scrum.ScSprintTeamDTO;
import com.vp.vpserver.shared.scrum.ScTeamDTO;

/**
 * Immutable result of getSprintTeamDataSet: the sprint, the requested team, the sprint's linked
 * teams, and the project's teams not linked to the sprint.
 */
public class ScSprintResource$Util$SprintTeamDataSet {
	public final UxSprint uxSprint;
	
	public final ScTeam scTeam;

	public final ScSprintTeamDTO[] participatedTeams;
	public final ScTeamDTO[] otherTeams;
	
	public ScSprintResource$Util$SprintTeamDataSet(UxSprint uxSprint, ScTeam scTeam, ScSprintTeamDTO[] participatedTeams, ScTeamDTO[] otherTeams) {
		this.uxSprint = uxSprint;
		this.scTeam = scTeam;
		this.participatedTeams = participatedTeams;
		this.otherTeams = otherTeams;
	}
}
