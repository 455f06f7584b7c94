/*
 * Forms a tree of projects. Each node has an id, a name and an array of child AdProjectReference
 * nodes that can nest to any depth, and the array may be null.
 */
package com.vp.vpserver.shared.admin;

public class AdProjectReference implements java.io.Serializable {
	private int id;
	private String name;
	private AdProjectReference[] references;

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

	public AdProjectReference[] getReferences() {
		return references;
	}

	public void setReferences(AdProjectReference[] references) {
		this.references = references;
	}
}
