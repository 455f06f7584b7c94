/*
 * Checked exception for Matrix calls, keeping the server's errcode separately from the message.
 */
package com.vp.vpserver.server.diagram.rest;

public class MatrixAdminClientException extends Exception {

	private String errorCode;

	public MatrixAdminClientException(String message) {
		// With a null code the message reads "null: " + message, since string concatenation prints
		// null.
		this(null,message);
	}
	
	public MatrixAdminClientException(String errorCode, String message)
	{
		super(errorCode + ": " + message);
		this.errorCode=errorCode;
	}

	public String getErrorCode()
	{
		return this.errorCode;
	}
}
