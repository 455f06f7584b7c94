/*
 * Maps OutOfDiskSpaceException to an HTTP reply whose plain-text body is the exception message.
 */
package com.vp.vpserver.server.diagram.rest;

import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

@Provider
public class OutOfDiskSpaceExceptionMapper implements ExceptionMapper<OutOfDiskSpaceException> {

    @Override
    public Response toResponse(OutOfDiskSpaceException exception) {
    	// 507 is HTTP Insufficient Storage, passed as a bare number.
    	return Response.status(507)
                .entity(exception.getMessage())
                .type("text/plain")
                .build();
    }
}
