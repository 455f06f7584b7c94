package com.vp.vpserver.dsconnector.request;

/**
 * User entry in a sync, as the directory connector sends it (JSON); status 1 create, 2 delete,
 * 3 update, as DSConnectorServlet reads it.
 */
public class SyncUser {
	private String dn;
	private String email;
	private String name;
	private short status;

	public String getDn() {
		return dn;
	}
	public void setDn(String dn) {
		this.dn = dn;
	}

	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	public short getStatus() {
		return status;
	}
	public void setStatus(short status) {
		this.status = status;
	}
}
