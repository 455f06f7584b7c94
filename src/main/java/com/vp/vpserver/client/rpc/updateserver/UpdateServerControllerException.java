/*
 * A checked error that GWT RPC serializes back to the client, with an optional message; GWT
 * serialization needs the no-argument constructor.
 */
package com.vp.vpserver.client.rpc.updateserver;

import com.google.gwt.user.client.rpc.SerializableException;

public class UpdateServerControllerException extends SerializableException {

	public UpdateServerControllerException(){		
	}
	
	public UpdateServerControllerException(String msg){
		super(msg);
	}

	
}
