/*
 * Base for mesh REST resources: the container injects the Authorization header into a field, and
 * authorize() throws 401 unless the header starts with "Bearer " and JwtTokens can parse it.
 */
package com.vp.vpserver.server.mesh.rest;

import javax.ws.rs.HeaderParam;
import javax.ws.rs.WebApplicationException;

import app.org.JwtTokens;

public class GraphQLMeshResource {

	@HeaderParam("Authorization")
	String authorizationHeader;

	protected void authorize() {
		if (this.authorizationHeader == null || this.authorizationHeader.length() <= 0 || !this.authorizationHeader.startsWith("Bearer ") || JwtTokens.parseBearerToken(this.authorizationHeader) == null) {
			throw new WebApplicationException("Unauthorized", 401);
		}
	}
}
