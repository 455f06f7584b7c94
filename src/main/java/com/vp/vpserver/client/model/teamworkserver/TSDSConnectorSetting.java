/*
 * Describes one connector's state (configured flag, OS, computer name, IP, last sync and last
 * access) with the same setter pattern as its sibling models: isEqual decides whether anything
 * changed, and only then is the field replaced and modified() called.
 */
package com.vp.vpserver.client.model.teamworkserver;

import com.vp.vpserver.client.model.AbstractWebDevModel;

public class TSDSConnectorSetting extends AbstractWebDevModel {

	private boolean configured;
	private String os;
	private String computerName;
	private String ip;
	/**
	 * lastSync and lastAccess are boxed Long, so they stay null until set, while configured is a
	 * primitive that defaults to false; their setters pass null straight to isEqual.
	 */
	private Long lastSync;
	private Long lastAccess;

	public TSDSConnectorSetting() {
	}

	public boolean getConfigured() {
		return this.configured;
	}
	public void setConfigured(boolean param) {
		if (isEqual(this.configured, param)) {
			return;
		}
		this.configured = param;
		this.modified();
	}

	public String getOs() {
		return this.os;
	}
	public void setOs(String param) {
		if (isEqual(this.os, param)) {
			return;
		}
		this.os = param;
		this.modified();
	}

	public String getComputerName() {
		return this.computerName;
	}
	public void setComputerName(String param) {
		if (isEqual(this.computerName, param)) {
			return;
		}
		this.computerName = param;
		this.modified();
	}

	public String getIp() {
		return this.ip;
	}
	public void setIp(String param) {
		if (isEqual(this.ip, param)) {
			return;
		}
		this.ip = param;
		this.modified();
	}

	public Long getLastSync() {
		return this.lastSync;
	}
	public void setLastSync(Long param) {
		if (isEqual(this.lastSync, param)) {
			return;
		}
		this.lastSync = param;
		this.modified();
	}

	public Long getLastAccess() {
		return this.lastAccess;
	}
	public void setLastAccess(Long param) {
		if (isEqual(this.lastAccess, param)) {
			return;
		}
		this.lastAccess = param;
		this.modified();
	}

}
