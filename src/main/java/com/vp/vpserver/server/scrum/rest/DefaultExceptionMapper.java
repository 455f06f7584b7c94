/*
 * Turns any exception escaping a resource into a response. ForbiddenException becomes a plain-text
 * 403 with its message. Other WebApplicationExceptions keep their own response. Anything else is
 * logged and sent as a plain-text 500.
 */
package com.vp.vpserver.server.scrum.rest;

import javax.ws.rs.ForbiddenException;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

import v.AppLog.ErrorLogger;

// Handle exception not handled explicitly
@Provider
public class DefaultExceptionMapper implements ExceptionMapper<Throwable>{
	@Override
	public Response toResponse(Throwable exception) {
		// Tested before the general branch because ForbiddenException is itself a
		// WebApplicationException.
		if(exception instanceof ForbiddenException) {
			return Response.status(Status.FORBIDDEN).entity(exception.getMessage()).type("text/plain").build();
		} else if(exception instanceof WebApplicationException) {
			return ((WebApplicationException) exception).getResponse();
		}
		
		ErrorLogger.log(exception);
		return Response.status(Status.INTERNAL_SERVER_ERROR).entity(exception.getMessage()).type("text/plain").build();
	}
}
