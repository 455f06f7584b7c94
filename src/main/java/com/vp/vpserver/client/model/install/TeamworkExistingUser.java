/*
 * Holds the username, email, password and LDAP flag entered for an existing user. Each setter
 * returns early when isEqual finds the value unchanged, and otherwise stores it and calls
 * modified(), so repeating a value never notifies twice.
 */
package com.vp.vpserver.client.model.install;

import com.vp.vpserver.client.model.AbstractWebDevModel;

public class TeamworkExistingUser extends AbstractWebDevModel {

	private String username;

	private String email;

	private String password;

	private boolean isLdap;
	
	public String getUsername() {
		return username;
	}
	
	public void setUsername(final String username) {
		if (isEqual(this.username, username)) {
			return;
		}
		this.username = username;
		modified();
	}
	
	public String getEmail() {
		return email;
	}
	
	public void setEmail(final String email) {
		if (isEqual(this.email, email)) {
			return;
		}
		this.email = email;
		modified();
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(final String password) {
		if (isEqual(this.password, password)) {
			return;
		}
		this.password = password;
		modified();
	}

	public boolean getIsLdap() {
		return isLdap;
	}
	
	public void setIsLdap(final boolean isLdap) {
		if (isEqual(this.isLdap, isLdap)) {
			return;
		}
		this.isLdap = isLdap;
		modified();
	}
}
