/*
 * User record with name, email and an int id; name and email have both getters and setters, but id
 * can only be set.
 */
package com.vp.selritia.model;

public class TWKSelriTiaUser implements java.io.Serializable {

	private String name;
	private String email;
	private int id;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setId(int id) {
		this.id = id;
	}
}
