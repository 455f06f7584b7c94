/*
 * Describes one log file by name, last-modified time and size. Both longs read 0 until set, and
 * nothing marks whether 0 was set or is the default.
 */
package com.vp.vpserver.shared.admin;

public class AdLogFileDTO implements java.io.Serializable {
	private String name;
	private long lastModified;
	private long size;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getLastModified() {
		return lastModified;
	}

	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}
}
