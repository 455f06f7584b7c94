package com.vp.vpserver.dsconnector.response;

/**
 * A login waiting for the directory connector to check: the connector answers with the key, so
 * the result can be matched to the waiting login.
 */
public class LoginInfo {
	private String key;
	private String userName;
	private String password;

	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}

	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
}
