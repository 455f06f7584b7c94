/*
 * A named tagged value that can hold a string, documentation or a model value, with an int type
 * and a multiplicity string.
 */
package com.vp.selritia.model;

public class TWKTaggedValue implements java.io.Serializable {

	private String name;
	private String stringValue;
	/**
	 * The class does not tie the type number to which value field is filled, so any of the three
	 * may be set or left null.
	 */
	private int type;
	private String multiplicity;
	private TWKDocumentation documentationValue;
	private TWKModel modelValue;

	public void setName(String name) {
		this.name = name;
	}

	public void setStringValue(String stringValue) {
		this.stringValue = stringValue;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setMultiplicity(String multiplicity) {
		this.multiplicity = multiplicity;
	}

	public void setDocumentationValue(TWKDocumentation documentationValue) {
		this.documentationValue = documentationValue;
	}

	public void setModelValue(TWKModel modelValue) {
		this.modelValue = modelValue;
	}
}
