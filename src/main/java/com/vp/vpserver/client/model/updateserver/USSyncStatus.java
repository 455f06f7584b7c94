/*
 * Holds two strings, nextSyncAt and status, in the shared change-tracked form: a setter calls
 * modified() only when isEqual finds that the new value differs. nextSyncAt stays a String, so no
 * time parsing happens here.
 */
package com.vp.vpserver.client.model.updateserver;

import com.vp.vpserver.client.model.AbstractWebDevModel;

public class USSyncStatus extends AbstractWebDevModel{
	public USSyncStatus(){
	}
	
 	private String nextSyncAt;
	public String getNextSyncAt(){
		return this.nextSyncAt;
	}
	public void setNextSyncAt(String pNextSyncAt){
		if (isEqual(this.nextSyncAt, pNextSyncAt)) return;
		this.nextSyncAt = pNextSyncAt;
	    modified();
	}
	
 	private String status;
	public String getStatus(){
		return this.status;
	}
	public void setStatus(String pStatus){
		if (isEqual(this.status, pStatus)) return;
		this.status = pStatus;
	    modified();
	}
	
}
