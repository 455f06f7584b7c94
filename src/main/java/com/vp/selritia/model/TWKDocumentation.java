/*
 * Documentation body held as an HTML string, with an array of TWKDocumentationLink entries stored
 * by reference.
 */
package com.vp.selritia.model;

public class TWKDocumentation implements java.io.Serializable {

	private String html;
	private TWKDocumentationLink[] links;

	public void setHtml(String html) {
		this.html = html;
	}

	public void setLinks(TWKDocumentationLink[] links) {
		this.links = links;
	}
}
