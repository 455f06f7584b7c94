/*
 * Holds a user's name and email plus vpId and baggageId. Name and email each carry a flag that
 * their setter turns true.
 */
package com.vp.vpserver.shared.graphql.input;

public class VPUserInfoInput implements java.io.Serializable {
	private String name;
	private String email;
	private String vpId;
	private String baggageId;
	private boolean nameSet;
	private boolean emailSet;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
		this.nameSet = true;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		// There is no format check on the email, and the flag turns true for null or empty strings
		// too.
		this.email = email;
		this.emailSet = true;
	}

	public String getVpId() {
		return vpId;
	}

	public void setVpId(String vpId) {
		this.vpId = vpId;
	}

	public String getBaggageId() {
		return baggageId;
	}

	public void setBaggageId(String baggageId) {
		this.baggageId = baggageId;
	}

	public boolean isNameSet() {
		return nameSet;
	}

	public boolean isEmailSet() {
		return emailSet;
	}
}
