/*
 * Compact serializable milestone summary: id, name, short status and health codes, and a default
 * flag.
 */
package com.vp.task.model;

import java.io.Serializable;

public class TWKMilestoneLookup implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private short status;
	private boolean defaultValue;
	private short health;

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

	public short getStatus() {
		return status;
	}

	public void setStatus(short status) {
		this.status = status;
	}

	/**
	 * The accessors are isDefault and setDefault while the field is defaultValue, because default
	 * is a Java keyword. Bean tools therefore see the property as default.
	 */
	public boolean isDefault() {
		return defaultValue;
	}

	public void setDefault(boolean defaultValue) {
		this.defaultValue = defaultValue;
	}

	public short getHealth() {
		return health;
	}

	public void setHealth(short health) {
		this.health = health;
	}
}
