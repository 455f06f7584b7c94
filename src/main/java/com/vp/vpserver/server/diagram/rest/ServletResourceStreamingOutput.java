/*
 * JAX-RS StreamingOutput that copies a servlet-context resource, opened through
 * WDAssetResource.openServletResource, into the response stream.
 */
package com.vp.vpserver.server.diagram.rest;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.ServletContext;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.StreamingOutput;

import app.org.FileUtils2;

class ServletResourceStreamingOutput implements StreamingOutput {
	final ServletContext servletContext;
	final String path;
	final WDAssetResource resource;
	
	ServletResourceStreamingOutput(WDAssetResource resource, ServletContext servletContext, String path) {
		this.resource= resource;
		this.servletContext= servletContext;
		this.path= path;
	}

	@Override
	public void write(OutputStream outputStream) throws IOException, WebApplicationException {
		InputStream inputStream= null;

		try {
			inputStream= resource.openServletResource(servletContext, path);

			FileUtils2.copy(inputStream, outputStream);
		} catch (WebApplicationException e) {
			throw e;
		} catch (Exception e) {
			throw new WebApplicationException(e);
		} finally {
			// The stream stays null when opening failed, so only a stream that was actually
			// obtained is closed.
			if (inputStream != null) {
				inputStream.close();
			}
		}
	}
}
