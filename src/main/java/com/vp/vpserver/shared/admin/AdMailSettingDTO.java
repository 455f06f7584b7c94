/*
 * Holds the settings for sending mail as strings: a server email address, the mail server host and
 * port, and a login username and password.
 */
package com.vp.vpserver.shared.admin;

public class AdMailSettingDTO implements java.io.Serializable {
	private String serverEmail;
	private String mailServerHost;
	/**
	 * The port is a String, not an int. Nothing here parses or range-checks it, so text such as
	 * "abc" is stored and returned unchanged.
	 */
	private String mailServerPort;
	private String mailServerUsername;
	/**
	 * This object keeps the password and returns it as plain text.
	 */
	private String mailServerPassword;

	public String getServerEmail() {
		return serverEmail;
	}

	public void setServerEmail(String serverEmail) {
		this.serverEmail = serverEmail;
	}

	public String getMailServerHost() {
		return mailServerHost;
	}

	public void setMailServerHost(String mailServerHost) {
		this.mailServerHost = mailServerHost;
	}

	public String getMailServerPort() {
		return mailServerPort;
	}

	public void setMailServerPort(String mailServerPort) {
		this.mailServerPort = mailServerPort;
	}

	public String getMailServerUsername() {
		return mailServerUsername;
	}

	public void setMailServerUsername(String mailServerUsername) {
		this.mailServerUsername = mailServerUsername;
	}

	public String getMailServerPassword() {
		return mailServerPassword;
	}

	public void setMailServerPassword(String mailServerPassword) {
		this.mailServerPassword = mailServerPassword;
	}
}
