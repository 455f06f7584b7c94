/*
 * Holds three authentication-related settings on AbstractWebDevModel, where each setter first asks
 * isEqual whether the new value matches the current one and returns early if so, so modified()
 * runs only on an actual change.
 */
package com.vp.vpserver.client.model.teamworkserver;

import com.vp.vpserver.client.model.AbstractWebDevModel;

public class TSAuthentication extends AbstractWebDevModel {

	/**
	 * Stored exactly as given; this class neither validates the int nor maps it to named values.
	 */
	private int authentication;
	private short LdapRefreshPeriod;
	private boolean dsConnectorConfigured;

	public TSAuthentication() {
	}

	public int getAuthentication() {
		return this.authentication;
	}
	public void setAuthentication(int param) {
		if (isEqual(this.authentication, param)) {
			return;
		}
		this.authentication = param;
		this.modified();
	}

	public short getLdapRefreshPeriod() {
		return this.LdapRefreshPeriod;
	}
	public void setLdapRefreshPeriod(short param) {
		if (isEqual(this.LdapRefreshPeriod, param)) {
			return;
		}
		this.LdapRefreshPeriod = param;
		this.modified();
	}

	public boolean getDsConnectorConfigured() {
		return this.dsConnectorConfigured;
	}
	public void setDsConnectorConfigured(boolean param) {
		if (isEqual(this.dsConnectorConfigured, param)) {
			return;
		}
		this.dsConnectorConfigured = param;
		this.modified();
	}

}
