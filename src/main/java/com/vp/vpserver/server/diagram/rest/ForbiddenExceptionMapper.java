/*
 * JAX-RS provider that turns a ForbiddenException into a 403 response whose plain-text body is the
 * exception message.
 */
package com.vp.vpserver.server.diagram.rest;

import javax.ws.rs.ForbiddenException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

@Provider
public class ForbiddenExceptionMapper implements ExceptionMapper<ForbiddenException> {
   public Response toResponse(ForbiddenException ex) {
      return Response.status(Status.FORBIDDEN).entity(ex.getMessage()).type(MediaType.TEXT_PLAIN).build();
   }
}
