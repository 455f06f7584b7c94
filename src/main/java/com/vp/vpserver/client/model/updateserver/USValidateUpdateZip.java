/*
 * Carries a build string, a currentBuild string and a valid flag, each with a setter that calls
 * modified() only on a real change. The fields are only stored here, and valid is not derived from
 * the two builds in this class.
 */
package com.vp.vpserver.client.model.updateserver;

import com.vp.vpserver.client.model.AbstractWebDevModel;

public class USValidateUpdateZip extends AbstractWebDevModel{
	public USValidateUpdateZip(){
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
	
 	private String currentBuild;
	public String getCurrentBuild(){
		return this.currentBuild;
	}
	public void setCurrentBuild(String pCurrentBuild){
		if (isEqual(this.currentBuild, pCurrentBuild)) return;
		this.currentBuild = pCurrentBuild;
	    modified();
	}
	
 	/**
 	 * This is a primitive, so a new instance reports false until setValid(true) is called.
 	 */
 	private boolean valid;
	public boolean getValid(){
		return this.valid;
	}
	public void setValid(boolean pValid){
		if (isEqual(this.valid, pValid)) return;
		this.valid = pValid;
	    modified();
	}
	
}
