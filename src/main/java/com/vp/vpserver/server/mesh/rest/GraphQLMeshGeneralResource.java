/*
 * Serves a JSON GET endpoint at /general/users that lists a project's participants. It checks
 * authorization, loads the participants for the given project id, and maps each user's info to an
 * id, email, name and avatar link.
 */
package com.vp.vpserver.server.mesh.rest;

import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserInfo;
import com.vp.vpserver.shared.mesh.MeUser;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;

import org.orm.PersistentException;

import app.org.InstanceConfig;
import app.task.ProjectAccess;
import app.task.ProjectRef;

import v.AppLog.ErrorLogger;

@Path("/general")
public class GraphQLMeshGeneralResource extends GraphQLMeshResource {

	@GET
	@Path("/users")
	@Produces("application/json")
	public MeUser[] listUsers(@QueryParam("projectId") Integer projectId) {
		// Authorization is checked before the projectId is validated.
		authorize();
		if (projectId == null) {
			throw new WebApplicationException(Response.Status.BAD_REQUEST);
		}
		try {
			// A persistence failure is logged and reported as a 500 error.
			return toMeUsers(ProjectAccess.findParticipants(ProjectRef.forProjectId(projectId.intValue())));
		} catch (PersistentException e) {
			ErrorLogger.log(e);
			throw new WebApplicationException(e, Response.Status.INTERNAL_SERVER_ERROR);
		}
	}

	private MeUser[] toMeUsers(VPUser[] findParticipants) {
		// There is one entry per participant, in the same order, so no participants gives an empty
		// array.
		MeUser[] users = new MeUser[findParticipants.length];
		for (int i = 0; i < users.length; i++) {
			MeUser user = toMeUser(findParticipants[i]);
			users[i] = user;
		}
		return users;
	}

	private MeUser toMeUser(VPUser vpUser) {
		VPUserInfo vpUserInfo = vpUser.getInfo();
		MeUser user = new MeUser();
		user.setId(vpUserInfo.getUserInfoId());
		user.setEmail(vpUserInfo.getEmail());
		user.setName(vpUserInfo.getName());
		// The avatar link is built from the organization's domain and the user-info id, which is
		// also the id set above.
		user.setAvatar("https://" + InstanceConfig.getOrganization().getDomain() + "/rest/diagrams/projects/members/" + vpUserInfo.getUserInfoId() + "/photo");
		return user;
	}
}
