/*
 * Describes one version entry (a version string, a build string and a last-update Date) of the
 * kind held in USSetting's per-product USVersion arrays. The setters follow the compare-then-store
 * pattern and call modified() only on a change.
 */
package com.vp.vpserver.client.model.updateserver;

import com.vp.vpserver.client.model.AbstractWebDevModel;

import java.util.Date;

public class USVersion extends AbstractWebDevModel{
	public USVersion(){
	}
	
 	private String version;
	public String getVersion(){
		return this.version;
	}
	public void setVersion(String pVersion){
		if (isEqual(this.version, pVersion)) return;
		this.version = pVersion;
	    modified();
	}
	
 	private String build;
	public String getBuild(){
		return this.build;
	}
	public void setBuild(String pBuild){
		if (isEqual(this.build, pBuild)) return;
		this.build = pBuild;
	    modified();
	}
	
 	/**
 	 * The setter keeps the caller's Date object itself, so mutating that object later bypasses
 	 * modified().
 	 */
 	private Date lastUpdate;
	public Date getLastUpdate(){
		return this.lastUpdate;
	}
	public void setLastUpdate(Date pLastUpdate){
		if (isEqual(this.lastUpdate, pLastUpdate)) return;
		this.lastUpdate = pLastUpdate;
	    modified();
	}
	
}
