/*
 * A checked error that GWT RPC serializes back from the user manager methods; GWT serialization
 * needs the no-argument constructor.
 */
package com.vp.vpserver.client.rpc.usermanager;

import com.google.gwt.user.client.rpc.SerializableException;

public class UserManagerControllerException extends SerializableException {

	public UserManagerControllerException(){		
	}
	
	public UserManagerControllerException(String msg){
		super(msg);
	}

	
}
