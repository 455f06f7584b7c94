/*
 * Serializable message of two strings, a subject and a description, each set on its own.
 */
package com.vp.selritia.model;

public class TWKPushMessage implements java.io.Serializable {

	private String subject;
	private String description;

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
