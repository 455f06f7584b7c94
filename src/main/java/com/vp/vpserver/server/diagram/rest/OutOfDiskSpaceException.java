/*
 * Checked exception holding only a message; its mapper turns it into an HTTP 507 reply.
 */
package com.vp.vpserver.server.diagram.rest;

public class OutOfDiskSpaceException extends Exception {
	
	public OutOfDiskSpaceException(String message)
	{
		super(message);
	}
}
