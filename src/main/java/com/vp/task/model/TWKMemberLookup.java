/*
 * Serializable member value with int id, name and email. It can be filled through the
 * three-argument constructor or through the setters.
 */
package com.vp.task.model;

import java.io.Serializable;

/**
 * A member as the task client lists it: id, display name and e-mail.
 */
public class TWKMemberLookup implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The no-argument constructor sits beside the full one so bean tools and frameworks that need
	 * one can create an empty instance. It leaves id at 0 and both strings null.
	 */
	public TWKMemberLookup() {
	}

	public TWKMemberLookup(int id, String name, String email) {
		this.id = id;
		this.name = name;
		this.email = email;
	}

	private int id;
	private String name;
	private String email;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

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
}
