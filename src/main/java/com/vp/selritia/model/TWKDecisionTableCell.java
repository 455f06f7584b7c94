/*
 * Base decision table cell with a value, documentation and id; the fields are private and have
 * setters only, so subclasses can write them but never read them.
 */
package com.vp.selritia.model;

public class TWKDecisionTableCell implements java.io.Serializable {

	private String value;
	private TWKDocumentation documentation;
	private String id;

	public void setValue(String value) {
		this.value = value;
	}

	public void setDocumentation(TWKDocumentation documentation) {
		this.documentation = documentation;
	}

	public void setId(String id) {
		this.id = id;
	}
}
