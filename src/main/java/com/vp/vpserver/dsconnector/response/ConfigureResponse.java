/*
 * Carries a configure reply: a short result code matching one of the constants below and a new
 * communication key. A fresh instance reports 0, RESULT_UNKNOWN_ERROR, until setResult is called.
 */
package com.vp.vpserver.dsconnector.response;

public class ConfigureResponse {
	public static final short RESULT_UNKNOWN_ERROR = 0;
	public static final short RESULT_SUCCESS = 1;
	public static final short RESULT_TOKEN_TIMEOUT = 2;
	public static final short RESULT_TOKEN_INVALID = 3;
	public static final short RESULT_VERSION_NOT_MATCHED = 4;
	private short result;
	private String newCommunicationKey;
	public String getNewCommunicationKey() {
		return newCommunicationKey;
	}
	public void setNewCommunicationKey(String newCommunicationKey) {
		this.newCommunicationKey = newCommunicationKey;
	}
	public short getResult() {
		return result;
	}
	public void setResult(short result) {
		this.result = result;
	}
}
