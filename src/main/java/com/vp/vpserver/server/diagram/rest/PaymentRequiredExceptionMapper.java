/*
 * Maps PaymentRequiredException to a 402 reply whose body is the exception message as plain text.
 */
package com.vp.vpserver.server.diagram.rest;

import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

@Provider
public class PaymentRequiredExceptionMapper implements ExceptionMapper<PaymentRequiredException> {

    @Override
    public Response toResponse(PaymentRequiredException exception) {
    	// Builds a new response instead of reusing the one set in the exception's constructor, so
    	// the message becomes the text/plain body.
    	return Response.status(Response.Status.PAYMENT_REQUIRED)
                .entity(exception.getMessage())
                .type("text/plain")
                .build();
    }
}
