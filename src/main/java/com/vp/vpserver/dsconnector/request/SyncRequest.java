/*
 * Carries a SyncContext of users and groups plus a fullSync flag that defaults to false;
 * DSConnectorRequest holds it in its sync slot.
 */
package com.vp.vpserver.dsconnector.request;

public class SyncRequest {
	private boolean fullSync;
	private SyncContext context;
	public boolean getFullSync() {
		return fullSync;
	}
	public void setFullSync(boolean fullSync) {
		this.fullSync = fullSync;
	}
	
	public SyncContext getContext() {
		return context;
	}
	public void setContext(SyncContext context) {
		this.context = context;
	}
	
	
}
