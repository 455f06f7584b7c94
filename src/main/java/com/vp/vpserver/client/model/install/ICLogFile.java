/*
 * Describes one log file by name, last-modified time and size, using the shared change-tracking
 * setters.
 */
package com.vp.vpserver.client.model.install;

import com.vp.vpserver.client.model.AbstractWebDevModel;

public class ICLogFile extends AbstractWebDevModel{

	private String name;
	private java.util.Date lastModified;
	private long size;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		if(isEqual(this.name, name)){
			return;
		}
		this.name = name;
		modified();
	}
	public java.util.Date getLastModified() {
		return lastModified;
	}
	public void setLastModified(java.util.Date lastModified) {
		// Date.equals compares millisecond time values, so a different Date object at the same
		// instant does not flag a change.
		if(isEqual(this.lastModified, lastModified)){
			return;
		}
		this.lastModified = lastModified;
		modified();
	}
	public long getSize() {
		return size;
	}
	public void setSize(long size) {
		if(isEqual(this.size, size)){
			return;
		}
		this.size = size;
		modified();
	}
	
	
}
