/*
 * GWT-serializable exception for cloud usage calls, so a failure crosses the RPC boundary with its
 * message.
 */
package com.vp.vpserver.client.rpc.cloud;

import com.google.gwt.user.client.rpc.SerializableException;

public class CloudInstanceControllerException extends SerializableException {
    public CloudInstanceControllerException() {
        super();
    }

    public CloudInstanceControllerException(String message) {
        super(message);
    }
}
