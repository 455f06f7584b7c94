/*
 * Checked exception that every TeamworkServerController method declares, serializable so GWT RPC
 * can carry it to the client.
 */
package com.vp.vpserver.client.rpc.teamworkserver;

import com.google.gwt.user.client.rpc.SerializableException;

public class TeamworkServerControllerException extends SerializableException {

	public TeamworkServerControllerException() {
		super();
	}

	public TeamworkServerControllerException (String message) {
		super(message);
	}
}
