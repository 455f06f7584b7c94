/*
 * The top-level bean for one connector request, holding the sender's ip, communication key,
 * version and build. It also has optional slots for configure, sync, process-login and login-done
 * sub-requests. Nothing here makes the sub-requests exclusive or requires any of them. Each getter
 * returns null until its setter is called, so readers must check for null. noUpdate defaults to
 * false.
 */
package com.vp.vpserver.dsconnector.request;

public class DSConnectorRequest {

	private String ip;
	private String communicationKey;
	private String version;
	private String build;

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getCommunicationKey() {
		return communicationKey;
	}

	public void setCommunicationKey(String communicationKey) {
		this.communicationKey = communicationKey;
	}
	
	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
	
	public String getBuild() {
		return build;
	}

	public void setBuild(String build) {
		this.build = build;
	}

	/**
	 * This flag is not linked to the sub-request fields. Setting it does not clear them, and
	 * setting a sub-request does not reset it.
	 */
	private boolean noUpdate = false; //this will indicate that if the request has no other data;
	private ConfigureRequest configureRequest;
	private SyncRequest syncRequest;
	private ProcessLoginRequest processLoginRequest;
	private LoginDoneRequest loginDoneRequest;

	public boolean getNoUpdate() {
		return noUpdate;
	}
	public void setNoUpdate(boolean noUpdate) {
		this.noUpdate = noUpdate;
	}

	public ConfigureRequest getConfigureRequest() {
		return configureRequest;
	}
	public void setConfigureRequest(ConfigureRequest configureRequest) {
		this.configureRequest = configureRequest;
	}
	
	public SyncRequest getSyncRequest() {
		return syncRequest;
	}
	public void setSyncRequest(SyncRequest syncRequest) {
		this.syncRequest = syncRequest;
	}
	
	public ProcessLoginRequest getProcessLoginRequest() {
		return processLoginRequest;
	}
	public void setProcessLoginRequest(ProcessLoginRequest processLoginRequest) {
		this.processLoginRequest = processLoginRequest;
	}
	
	public LoginDoneRequest getLoginDoneRequest() {
		return loginDoneRequest;
	}
	public void setLoginDoneRequest(LoginDoneRequest loginDoneRequest) {
		this.loginDoneRequest = loginDoneRequest;
	}
	
	
}
