/*
 * Web exception created with status 402 and carrying the given message.
 */
package com.vp.vpserver.server.diagram.rest;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;

public class PaymentRequiredException extends WebApplicationException {

    public PaymentRequiredException(String message) {
       // PAYMENT_REQUIRED is HTTP 402.
       super(message,Response.Status.PAYMENT_REQUIRED);
    }

}
