/*
 * Serializable holder for an attachment's creation time, id, name, size and short type code, each
 * set through its own setter.
 */
package com.vp.selritia.model;

public class TWKAttachment implements java.io.Serializable {

	private long createdAt;
	private int id;
	private String name;
	private long size;
	private short type;

	public void setCreatedAt(long createdAt) {
		this.createdAt = createdAt;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void setType(short type) {
		this.type = type;
	}
}
