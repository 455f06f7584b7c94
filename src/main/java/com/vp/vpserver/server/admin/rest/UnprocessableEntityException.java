/*
 * WebApplicationException subclass that only passes its message string on to the JAX-RS base
 * constructor.
 */
package com.vp.vpserver.server.admin.rest;

import javax.ws.rs.WebApplicationException;

public class UnprocessableEntityException
extends WebApplicationException {
    public UnprocessableEntityException(String message) {
        super(message);
    }
}
