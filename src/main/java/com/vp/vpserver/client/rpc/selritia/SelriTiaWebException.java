package com.vp.vpserver.client.rpc.selritia;

/**
 * Selritia web exception.
 */
public class SelriTiaWebException extends Exception {

	/**
	 * Checked exception declared by every SelriTiaWebController method and passed to the async
	 * callback's failure path, so it travels over GWT RPC and keeps a no-argument constructor.
	 */
	public SelriTiaWebException() {
		super();
	}

	public SelriTiaWebException(String message, Throwable cause) {
		super(message, cause);
	}

	public SelriTiaWebException(String message) {
		super(message);
	}

	public SelriTiaWebException(Throwable cause) {
		super(cause);
	}
}
