/*
 * GWT-serializable exception for license server calls, carrying an optional message across the RPC
 * boundary.
 */
package com.vp.vpserver.client.rpc.licenseserver;

import com.google.gwt.user.client.rpc.SerializableException;

public class LicenseServerControllerException extends SerializableException {

    public LicenseServerControllerException() {
        super();
    }

    public LicenseServerControllerException(String message) {
        super(message);
    }
}
