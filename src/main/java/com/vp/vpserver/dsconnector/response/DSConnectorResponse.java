/*
 * Bundles a jar URL with up to four typed replies, one each for configure, sync, process-login and
 * login-done, into a single response object. Each part is an independent field with its own getter
 * and setter, and no part depends on another. A part that was never set stays null, so readers
 * must check each one before use.
 */
package com.vp.vpserver.dsconnector.response;

public class DSConnectorResponse {

	private String jarUrl;
	private ConfigureResponse configureResponse;
	private SyncResponse syncResponse;
	private ProcessLoginResponse processLoginResponse;
	private LoginDoneResponse loginDoneResponse;	
	
	public String getJarUrl() {
		return jarUrl;
	}
	public void setJarUrl(String jarUrl) {
		this.jarUrl = jarUrl;
	}
	public ConfigureResponse getConfigureResponse() {
		return configureResponse;
	}
	public void setConfigureResponse(ConfigureResponse configureResponse) {
		this.configureResponse = configureResponse;
	}
	public SyncResponse getSyncResponse() {
		return syncResponse;
	}
	public void setSyncResponse(SyncResponse syncResponse) {
		this.syncResponse = syncResponse;
	}
	public ProcessLoginResponse getProcessLoginResponse() {
		return processLoginResponse;
	}
	public void setProcessLoginResponse(ProcessLoginResponse processLoginResponse) {
		this.processLoginResponse = processLoginResponse;
	}
	public LoginDoneResponse getLoginDoneResponse() {
		return loginDoneResponse;
	}
	public void setLoginDoneResponse(LoginDoneResponse loginDoneResponse) {
		this.loginDoneResponse = loginDoneResponse;
	}
	
}
