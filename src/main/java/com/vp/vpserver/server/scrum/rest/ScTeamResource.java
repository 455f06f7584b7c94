/*
 * Exposes team operations under /teams as JAX-RS endpoints, each scoped to the project id from
 * getClientInfo(). Reads go through ScTeamCriteria and are turned into ScTeamDTO objects by toDTO.
 * Every change is handed to TeamService with the project id and, where the path has one, the team
 * id. Team names pass through HtmlEscaper.escape on rename and create. Descriptions, member lists
 * and the active flag are passed unchanged.
 */
package com.vp.vpserver.server.scrum.rest;

import com.vp.vpserver.server.model.ScTeam;
import com.vp.vpserver.server.model.ScTeamCriteria;
import com.vp.vpserver.server.model.ScTeamMember;
import com.vp.vpserver.shared.scrum.ScTeamDTO;

import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import org.orm.PersistentException;

import app.diagram.render.TeamService;

import app.org.HtmlEscaper;
import v.AppLog.IdGenerator;

@Path("/teams")
public class ScTeamResource extends ScResource {
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Authorized(viewer = true)
	public ScTeamDTO[] listTeams() throws PersistentException {
		int projectId = getClientInfo().getProjectId();
		ScTeamCriteria criteria=new ScTeamCriteria();
		criteria.projectId.eq(projectId);
		// Only teams whose projectId equals the caller's project are listed. The result holds one
		// DTO per team, in the order the criteria returns them.
		ScTeam[] tws=criteria.listScTeam();
		ScTeamDTO[] res = new ScTeamDTO[tws.length];
		for(int i=0;i<res.length;i++) {
			ScTeamDTO dto = toDTO(tws[i]);
			res[i] = dto;
		}
		return res;
	}
	
    @PUT
    @Path("/{id}/name")
    @Consumes(MediaType.APPLICATION_JSON)
    @Authorized
    public void updateName(@PathParam("id") int id, String content) throws PersistentException {
        TeamService.renameTeam(getClientInfo().getProjectId(), id, HtmlEscaper.escape(content));
    }

    @PUT
    @Path("/{id}/description")
    @Consumes(MediaType.APPLICATION_JSON)
    @Authorized
    public void updateDescription(@PathParam("id") int id, String description) throws PersistentException {
        TeamService.setTeamDescription(getClientInfo().getProjectId(), id, description);
    }
    
    @PUT
    @Path("/{id}/teamMembers")
    @Consumes(MediaType.APPLICATION_JSON)
    @Authorized
    public void updateTeamMembers(@PathParam("id") int id, List<Integer> teamMembers) throws PersistentException {
        TeamService.setTeamMembers(getClientInfo().getProjectId(), id, teamMembers);
    }
    
    @PUT
    @Path("/{id}/active")
    @Consumes(MediaType.APPLICATION_JSON)
    @Authorized
    public void updateActive(@PathParam("id") int id, Boolean active) throws PersistentException {
        TeamService.setTeamStatus(getClientInfo().getProjectId(), id, active);
    }
    
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Authorized
    public ScTeamDTO createTeam(ScTeamDTO teamDTO) throws PersistentException {
        int projectId = getClientInfo().getProjectId();
        
        // With no request body, a default DTO named New Team is used in its place.
        if (teamDTO == null) {
        	teamDTO = new ScTeamDTO();
        	teamDTO.setName("New Team");
        }
        
        // Two fresh values from IdGenerator.nextId() are passed along with the escaped name and
        // the description. The created team is returned as a DTO.
        return toDTO(TeamService.createTeam(projectId,
        		HtmlEscaper.escape(teamDTO.getName()),
        		teamDTO.getDescription(),
        		IdGenerator.nextId(),
        		IdGenerator.nextId()
        		));
    }
    
	@DELETE
	@Path("/{id}")
	@Authorized
	public void deleteTeam(@PathParam("id") int id) throws PersistentException {
		TeamService.removeTeam(getClientInfo().getProjectId(), id);
	}
	
	public static ScTeamDTO toDTO(ScTeam team) {
    	ScTeamDTO dto = new ScTeamDTO();
    	dto.setId(team.getTeamId());
    	dto.setName(team.getName());
    	dto.setDescription(team.getDescription());
    	// Active is true only when status is exactly 1; any other status maps to false.
    	dto.setActive(team.getStatus() == 1);
    	
		ScTeamMember[] members = team.teamMembers.toArray();
		// Member ids are filled in only for a non-empty member list. For a team without members,
		// setTeamMembers is never called and the DTO keeps its default value.
		if (members != null && members.length > 0) {
			int[] memberIds = new int[members.length];
			for (int i = 0; i < memberIds.length; i++) {
				memberIds[i] = members[i].getUserInfoId();
			}
			dto.setTeamMembers(memberIds);
		}

    	return dto;
    }
}
