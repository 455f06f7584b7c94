/*
 * Signals an HTTP 422 Unprocessable Entity response carrying the given message.
 */
package com.vp.vpserver.server.uexceler.rest;

import javax.ws.rs.WebApplicationException;

public class UnprocessableEntityException extends WebApplicationException {

    public UnprocessableEntityException(String message) {
        super(message, 422);
    }

}
