/*
 * Minimal serializable model record made of three strings: id, name and modelType.
 */
package com.vp.selritia.model;

public class TWKModel implements java.io.Serializable {

	private String id;
	private String name;
	private String modelType;

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setModelType(String modelType) {
		this.modelType = modelType;
	}
}
