/*
 * Holds mail server settings as five strings: host, port, user name, password and sender address.
 * Each is null until set and changed through a setter that calls modified() only on a different
 * value.
 */
package com.vp.vpserver.client.model.teamworkserver;

import com.vp.vpserver.client.model.AbstractWebDevModel;

public class TSMailServerSetting extends AbstractWebDevModel {
	public TSMailServerSetting() {}
	
	private String mailHost;
	public String getMailHost() {
		return mailHost;
	}
	public void setMailHost(String mailHost) {
		if ( isEqual(this.mailHost, mailHost ) ) {
			return;
		}
		
		this.mailHost = mailHost;
		modified();
	}
	
	/**
	 * mailPort is a String, not a number, so no range or format check happens here; any text is
	 * stored as given.
	 */
	private String mailPort;
	public String getMailPort() {
		return mailPort;
	}
	public void setMailPort(String mailPort) {
		if ( isEqual(this.mailPort, mailPort ) ) {
			return;
		}
		
		this.mailPort = mailPort;
		modified();
	}
	
	private String mailUsername;
	public String getMailUsername() {
		return mailUsername;
	}
	public void setMailUsername(String mailUsername) {
		if ( isEqual(this.mailUsername, mailUsername ) ) {
			return;
		}
		
		this.mailUsername = mailUsername;
		modified();
	}
	
	private String mailPassword;
	public String getMailPassword() {
		return mailPassword;
	}
	public void setMailPassword(String mailPassword) {
		if ( isEqual(this.mailPassword, mailPassword ) ) {
			return;
		}
		
		this.mailPassword = mailPassword;
		modified();
	}
	
	private String mailServerEmail;
	public String getMailServerEmail() {
		return mailServerEmail;
	}
	public void setMailServerEmail(String mailServerEmail) {
		if ( isEqual(this.mailServerEmail, mailServerEmail ) ) {
			return;
		}
		
		this.mailServerEmail = mailServerEmail;
		modified();
	}
}
