/*
 * Checked exception that every method of the three RPC service interfaces declares; its
 * constructors only pass message and cause on to Exception.
 */
package com.vp.vpserver.client.rpc;

import java.io.Serializable;

public class AuthorizationException extends Exception implements Serializable {
    public AuthorizationException() {
        super();
    }

    public AuthorizationException(String message) {
        super(message);
    }

    public AuthorizationException(String message, Throwable cause) {
        super(message, cause);
    }

    public AuthorizationException(Throwable cause) {
        super(cause);
    }
}
