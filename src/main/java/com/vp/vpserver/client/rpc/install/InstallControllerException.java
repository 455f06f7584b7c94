/*
 * GWT-serializable exception for install calls, carrying an optional message across the RPC
 * boundary.
 */
package com.vp.vpserver.client.rpc.install;

import com.google.gwt.user.client.rpc.SerializableException;

public class InstallControllerException extends SerializableException {

    public InstallControllerException() {
        super();
    }

    public InstallControllerException(String message) {
        super(message);
    }
}
