/*
 * Checked exception declared by ClientController's methods; each constructor passes its arguments
 * straight to Exception.
 */
package com.vp.vpserver.api;

public class IxrevanException extends Exception {
	public IxrevanException() {
	}

	public IxrevanException(String message, Throwable cause) {
		super(message, cause);
	}

	public IxrevanException(String message) {
		super(message);
	}

	public IxrevanException(Throwable cause) {
		super(cause);
	}
}
