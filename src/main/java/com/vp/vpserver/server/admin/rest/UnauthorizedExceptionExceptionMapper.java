package com.vp.vpserver.server.admin.rest;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

/**
 * Turns UnauthorizedException (no logged-in user) into a 401 response whose plain-text body is the
 * exception message.
 */
@Provider
public class UnauthorizedExceptionExceptionMapper implements ExceptionMapper<UnauthorizedException> {
	public Response toResponse(UnauthorizedException ex) {
		return Response.status(Status.UNAUTHORIZED).entity(ex.getMessage()).type(MediaType.TEXT_PLAIN).build();
	}
}
