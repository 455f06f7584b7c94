/*
 * Serializable detail of a composite: name, id, type, documentation and parallel property name and
 * value arrays, each filled by its own setter.
 */
package com.vp.selritia.model;

public class TWKCompositeDetail implements java.io.Serializable {

	private String name;
	private String id;
	/**
	 * The two arrays are set separately, and nothing here checks that they have the same length;
	 * each setter stores the reference it is given.
	 */
	private String[] propertyNames;
	private String[] propertyValues;
	private String type;
	private TWKDocumentation documentation;

	public void setName(String name) {
		this.name = name;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPropertyNames(String[] propertyNames) {
		this.propertyNames = propertyNames;
	}

	public void setPropertyValues(String[] propertyValues) {
		this.propertyValues = propertyValues;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setDocumentation(TWKDocumentation documentation) {
		this.documentation = documentation;
	}
}
