/*
 * Reference variant that adds a single URL string to ReferenceDTO.
 */
package com.vp.vpserver.client.model.selritia;

public class URLReferenceDTO extends ReferenceDTO {
	
	private String _url;
	
	public String getUrl() {
		return _url;
	}

	public void setUrl(String url) {
		this._url = url;
	}
}
