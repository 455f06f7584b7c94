/*
 * Reports the connector setup: whether it is configured, the host's OS, computer name and IP as
 * strings, and two times kept as nullable Long values.
 */
package com.vp.vpserver.shared.admin;

public class AdDSConnectorSettingDTO implements java.io.Serializable {
	private boolean configured;
	private String os;
	private String computerName;
	private String ip;
	/**
	 * Long rather than long lets null mean no value. Code that unboxes it into a long throws
	 * NullPointerException when it is null.
	 */
	private Long lastAccess;
	private Long lastSync;

	public boolean isConfigured() {
		return configured;
	}

	public void setConfigured(boolean configured) {
		this.configured = configured;
	}

	public String getOs() {
		return os;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public String getComputerName() {
		return computerName;
	}

	public void setComputerName(String computerName) {
		this.computerName = computerName;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public Long getLastAccess() {
		return lastAccess;
	}

	public void setLastAccess(Long lastAccess) {
		this.lastAccess = lastAccess;
	}

	public Long getLastSync() {
		return lastSync;
	}

	public void setLastSync(Long lastSync) {
		this.lastSync = lastSync;
	}
}
