/*
 * Pairs a process-login result code with an array of LoginInfo entries. The result starts at 0,
 * RESULT_FAILURE, and the array stays null until it is set.
 */
package com.vp.vpserver.dsconnector.response;

public class ProcessLoginResponse {
	public static final short RESULT_FAILURE = 0;
	public static final short RESULT_SUCCESS = 1;
	private short result;
	private LoginInfo[] loginInfos;

	public short getResult() {
		return result;
	}

	public void setResult(short result) {
		this.result = result;
	}

	public LoginInfo[] getLoginInfos() {
		return loginInfos;
	}

	public void setLoginInfos(LoginInfo[] loginInfos) {
		this.loginInfos = loginInfos;
	}

}
