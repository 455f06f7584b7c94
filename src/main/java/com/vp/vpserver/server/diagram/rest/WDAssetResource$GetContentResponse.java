package com.vp.vpserver.server.diagram.rest;

import java.io.File;

import javax.ws.rs.core.Response;

/**
 * Holds either a Response to send directly or a File to serve.
 */
class WDAssetResource$GetContentResponse {
	/** Response if content should be returned on-the-fly. */
	private Response response;
	private File file;

	public void output(File file) {
		this.file= file;
	}
	
	public void output(Response response) {
		this.response= response;
	}

	public Response getResponse() {
		return response;
	}

	public File getFile() {
		return file;
	}

}
