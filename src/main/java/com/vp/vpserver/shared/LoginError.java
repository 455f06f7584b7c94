package com.vp.vpserver.shared;

/**
 * Collects why a login failed: the message shown to the user, its kind, and for a one-time password
 * the seconds until another code may be requested. No message means no error.
 */
public class LoginError {

	public enum ErrorType {
		unclassified, alertError, passwordExpired, otpRequired, otpError
	}

	private String errorMessage;
	private ErrorType errorType = ErrorType.unclassified;
	private int counter;

	public void setError(String message) {
		setError(ErrorType.unclassified, message);
	}

	public void setError(ErrorType type, String message) {
		errorType = type;
		errorMessage = message;
	}

	public void setErrorWithCounter(ErrorType type, String message, int seconds) {
		setError(type, message);
		counter = seconds;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public ErrorType getErrorType() {
		return errorType;
	}

	public String toDisplayMessage() {
		return errorType + ": " + errorMessage + (counter > 0 ? " (" + counter + "s)" : "");
	}
}
