/*
 * Describes one version record as an int type, version and build strings and a lastUpdate value
 * stored as a long. The fields are set and read directly, with no parsing or comparison of
 * versions.
 */
package com.vp.vpserver.shared.admin;

public class AdVersionDTO implements java.io.Serializable {
	/**
	 * Any int is accepted, and the value is 0 when unset.
	 */
	private int type;
	private String version;
	private String build;
	/**
	 * Primitive long, so a record with no lastUpdate set reads as 0.
	 */
	private long lastUpdate;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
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

	public long getLastUpdate() {
		return lastUpdate;
	}

	public void setLastUpdate(long lastUpdate) {
		this.lastUpdate = lastUpdate;
	}
}
