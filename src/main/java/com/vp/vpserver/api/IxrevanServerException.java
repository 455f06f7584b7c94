/*
 * Carries a response code and the server's text; the message reads "code: text", using "Server
 * internal error" when the text is null or blank, while getServerMessage returns the raw value.
 */
package com.vp.vpserver.api;

public class IxrevanServerException extends IxrevanException {
	private final int _responseCode;
	private final String _serverMessage;

	public IxrevanServerException(int responseCode, String serverMessage) {
		super(responseCode + ": " + (serverMessage == null || serverMessage.trim().length() <= 0 ? "Server internal error" : serverMessage));
		_responseCode = responseCode;
		_serverMessage = serverMessage;
	}

	public int getResponseCode() {
		return _responseCode;
	}

	public String getServerMessage() {
		return _serverMessage;
	}
}
