/*
 * Maps the ORM library's PersistentException to a 500 response whose plain-text body is the
 * exception's full stack trace.
 */
package com.vp.vpserver.server.rest;

import java.io.PrintWriter;
import java.io.StringWriter;

import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

import org.orm.PersistentException;

@Provider
public class PersistentExceptionMapper implements ExceptionMapper<PersistentException>
{
	@Override
	public Response toResponse(PersistentException e)
	{
		// printStackTrace writes into this StringWriter, and its text then becomes the response
		// body.
		StringWriter sw = new StringWriter(); 
		e.printStackTrace(new PrintWriter(sw));
	    return Response.status(Status.INTERNAL_SERVER_ERROR)
		        .entity(sw.toString())
		        .type("text/plain")
		        .build();
	}

}
