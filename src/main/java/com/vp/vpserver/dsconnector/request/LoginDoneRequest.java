/*
 * Reports login results as two arrays: the keys that failed, and LoginSuccess entries that pair
 * each successful key with a sync context. Either array stays null until it is set.
 */
package com.vp.vpserver.dsconnector.request;

public class LoginDoneRequest {
	private String [] failureKeys;
	private LoginSuccess [] successList;
	
	public String[] getFailureKeys() {
		return failureKeys;
	}
	public void setFailureKeys(String[] failureKeys) {
		this.failureKeys = failureKeys;
	}
	
	public LoginSuccess[] getSuccessList() {
		return successList;
	}
	public void setSuccessList(LoginSuccess[] successList) {
		this.successList = successList;
	}
	
}
