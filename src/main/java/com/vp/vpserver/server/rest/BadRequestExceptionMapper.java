/*
 * Maps a JAX-RS BadRequestException to a 400 response whose plain-text body is the exception
 * message. The JAX-RS runtime discovers it through @Provider.
 */
package com.vp.vpserver.server.rest;

import javax.ws.rs.BadRequestException;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

@Provider
public class BadRequestExceptionMapper implements ExceptionMapper<BadRequestException>
{
	@Override
	public Response toResponse(BadRequestException e)
	{
		return Response.status(Status.BAD_REQUEST)
				.entity(e.getMessage())
				.type("text/plain")
				.build();
	}

}
