package com.vp.vpserver.server.scrum.rest;

import com.vp.vpserver.server.model.ScSprintTeam;
import com.vp.vpserver.server.model.ScSprintTeamCriteria;
import com.vp.vpserver.server.model.ScTeam;
import com.vp.vpserver.server.model.ScTeamCriteria;
import com.vp.vpserver.server.model.TWProjectCriteria;
import com.vp.vpserver.server.model.UxSprint;
import com.vp.vpserver.shared.scrum.ScSprintTeamDTO;
import com.vp.vpserver.shared.scrum.ScTeamDTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;

/**
 * Static utilities for the sprint resource.
 */
class ScSprintResource$Util {
	private ScSprintResource$Util() {}
	
	/**
	 * When no sprint-team link exists, sprint and team are loaded separately, so the returned team
	 * need not belong to the sprint.
	 */
	public static ScSprintResource$Util$SprintTeamDataSet getSprintTeamDataSet(int sprintId, int teamId) throws PersistentException {
		ScSprintTeam st = ScSprintResource.findSprintTeam(sprintId, teamId);
		
        UxSprint sprint;
        ScTeam currentTeam;
        if (st == null) {
        	sprint = ScSprintResource.loadSprint(sprintId);
        	currentTeam = ScSprintResource.loadScTeam(teamId);
        } else {
        	sprint = st.getSprint();
        	currentTeam = st.getTeam();        	
        }
        
        Collection<ScSprintTeamDTO> participatedList = new ArrayList<ScSprintTeamDTO>();
        Collection<ScTeamDTO> otherList = new ArrayList<ScTeamDTO>();
        
        {
        	// Every team linked to the sprint becomes a DTO; their ids are kept so the project
        	// team list can exclude them.
        	ScSprintTeamCriteria ceTwRoleCriteria = new ScSprintTeamCriteria();
        	ceTwRoleCriteria.sprintId.eq(sprint.getORMID());
        	
			ScSprintTeam[] teams = ceTwRoleCriteria.listScSprintTeam();
			
			Collection<Integer> participatedTeamIds = new HashSet<Integer>();
			for (ScSprintTeam ceTwReq : teams) {
				ScSprintTeamDTO dto = new ScSprintTeamDTO();
				dto.setSprintName(ceTwReq.getSprint().getName());
				dto.setSprintId(ceTwReq.getSprint().getSprintId());
				dto.setTeamName(ceTwReq.getTeam().getName());
				dto.setTeamId(ceTwReq.getTeam().getTeamId());
				participatedList.add(dto);
				participatedTeamIds.add(ceTwReq.getTeam().getTeamId());
			}
			
			TWProjectCriteria twProjectCriteria = new TWProjectCriteria();
			twProjectCriteria.TwId.eq(sprint.getTwProjectId());
			twProjectCriteria.setProjection(Projections.property("projectId"));
			
			// Expects exactly one project row for the sprint's project id; a missing row makes the
			// cast fail on null.
			int projectId = ((Number) twProjectCriteria.uniqueResult()).intValue();
			ScTeamCriteria scTeamCriteria = new ScTeamCriteria();
			scTeamCriteria.projectId.eq(projectId);
			ScTeam[] scTeams = scTeamCriteria.listScTeam();
			
			// otherList holds project teams not yet linked to the sprint, in the order the query
			// returns them, so the two arrays never share a team.
			for (ScTeam scTeam : scTeams) {
				if (!participatedTeamIds.contains(scTeam.getTeamId())) {
					otherList.add(ScTeamResource.toDTO(scTeam));
				}
			}
        }
        
        return new ScSprintResource$Util$SprintTeamDataSet(
        		sprint, 
        		currentTeam,
        		participatedList.toArray(new ScSprintTeamDTO[participatedList.size()]),
        		otherList.toArray(new ScTeamDTO[otherList.size()]));
	}
	
	
	/**
	 * Gets teamId for the default team of a sprint: the first team of the sprint,
	 * else the first team of the sprint's project, else 0.
	 * @throws PersistentException 
	 */
	@Deprecated
	public static int getDefaultTeamId(int sprintId) throws PersistentException {
		{
			// First choice is the first team linked to the sprint; with no ordering on the query,
			// which team counts as first is whatever the database returns.
			ScSprintTeamCriteria ceTwreqCriteria = new ScSprintTeamCriteria();
			ceTwreqCriteria.createSprintCriteria().sprintId.eq(sprintId);
	
			ceTwreqCriteria.createAlias("team", "team");
			ceTwreqCriteria.setProjection( Projections.property("team.teamId"));
			
			@SuppressWarnings("unchecked")
			List<Number> list = ceTwreqCriteria.list();
			if (list.size() > 0) {
				return list.get(0).intValue();
			}
		}
		
		// With no linked team, fall back to the first team of the sprint's project, again in
		// unspecified order.
		UxSprint sprint = ScSprintResource.loadSprint(sprintId);
		TWProjectCriteria twProjectCriteria = new TWProjectCriteria();
		twProjectCriteria.TwId.eq(sprint.getTwProjectId());
		twProjectCriteria.setProjection(Projections.property("projectId"));
		
		int projectId = ((Number) twProjectCriteria.uniqueResult()).intValue();
		ScTeamCriteria scTeamCriteria = new ScTeamCriteria();
		scTeamCriteria.projectId.eq(projectId);
		scTeamCriteria.setProjection(Projections.property("teamId"));
		
		@SuppressWarnings("unchecked")
		List<Number> list = scTeamCriteria.list();
		if (list.size() > 0) {
			return list.get(0).intValue();
		}
		
		// 0 means the sprint and its project have no team at all.
		return 0;
	}
}
