/*
 * Holds a version and build string pair. Each setter skips values that isEqual finds equal, and
 * otherwise stores the value and calls modified().
 */
package com.vp.vpserver.client.model.install;

import com.vp.vpserver.client.model.AbstractWebDevModel;

public class ICVersionInfo  extends AbstractWebDevModel{

	private String version;
	private String build;

	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		if(isEqual(this.version, version)){
			return;
		}
		this.version = version;
		modified();
	}
	public String getBuild() {
		return build;
	}
	public void setBuild(String build) {
		if(isEqual(this.build, build)){
			return;
		}
		this.build = build;
		modified();
	}

	
	
}
