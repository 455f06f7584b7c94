/*
 * Maps a JAX-RS NotFoundException to a 404 response whose plain-text body is the exception
 * message.
 */
package com.vp.vpserver.server.rest;

import javax.ws.rs.NotFoundException;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

@Provider
public class NotFoundExceptionMapper implements ExceptionMapper<NotFoundException>
{
	@Override
	public Response toResponse(NotFoundException e)
	{
		return Response.status(Status.NOT_FOUND)
				.entity(e.getMessage())
				.type("text/plain")
				.build();
	}

}
