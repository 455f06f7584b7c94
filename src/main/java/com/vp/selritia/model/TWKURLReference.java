/*
 * A reference that adds one url string to the fields of its base.
 */
package com.vp.selritia.model;

public class TWKURLReference extends TWKReference {

	private String url;

	public void setUrl(String url) {
		this.url = url;
	}
}
