package com.vp.vpserver.server.uexceler.rest;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

/**
 * Turns UnprocessableEntityException (a request the resource understood but refuses, such as a text
 * too long) into a 422 response whose plain-text body is the exception message.
 */
@Provider
public class UnprocessableEntityExceptionMapper implements ExceptionMapper<UnprocessableEntityException> {
	public Response toResponse(UnprocessableEntityException ex) {
		return Response.status(422).entity(ex.getMessage()).type(MediaType.TEXT_PLAIN).build();
	}
}
