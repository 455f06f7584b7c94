/*
 * Serializable bean pairing an int id with a String-to-String map. The map reference is stored and
 * returned exactly as given, so callers share one map with this object.
 */
package com.vp.task.model;

import java.io.Serializable;

public class TWKProperty implements Serializable {
	private static final long serialVersionUID = 1L;

	private java.util.Map<String,String> property;
	private int id;

	public java.util.Map<String,String> getProperty() {
		return property;
	}

	public void setProperty(java.util.Map<String,String> property) {
		this.property = property;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
