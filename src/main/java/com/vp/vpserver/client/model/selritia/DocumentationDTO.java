package com.vp.vpserver.client.model.selritia;

import java.io.Serializable;

/**
 * Documentation held in two forms plus its links. Nothing keeps _html and _plain in agreement.
 */
public class DocumentationDTO implements Serializable {

	private String _html;
	private String _plain;
	/**
	 * The array is stored as passed and may be null.
	 */
	private DocumentationLinkDTO[] _links;
	
	public DocumentationDTO() {

	}

	/**
	 * @return the html
	 */
	public String getHtml() {
		return _html;
	}

	/**
	 * @param html the html to set
	 */
	public void setHtml(String html) {
		this._html = html;
	}

	/**
	 * @return the plain
	 */
	public String getPlain() {
		return _plain;
	}

	/**
	 * @param plain the plain to set
	 */
	public void setPlain(String plain) {
		this._plain = plain;
	}

	/**
	 * @return the links
	 */
	public DocumentationLinkDTO[] getLinks() {
		return _links;
	}

	/**
	 * @param links the links to set
	 */
	public void setLinks(DocumentationLinkDTO[] links) {
		this._links = links;
	}

	
}
