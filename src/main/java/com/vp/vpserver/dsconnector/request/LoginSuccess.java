/*
 * Pairs a string key with a SyncContext of users and groups; LoginDoneRequest lists these as its
 * successes.
 */
package com.vp.vpserver.dsconnector.request;

public class LoginSuccess {
	private String key;
	private SyncContext context;
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	
	public SyncContext getContext() {
		return context;
	}
	public void setContext(SyncContext context) {
		this.context = context;
	}
	
}
