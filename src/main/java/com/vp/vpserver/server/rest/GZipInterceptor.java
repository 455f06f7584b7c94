package com.vp.vpserver.server.rest;

import java.io.IOException;
import java.util.zip.GZIPOutputStream;

import javax.annotation.Priority;
import javax.ws.rs.Priorities;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.ext.WriterInterceptor;
import javax.ws.rs.ext.WriterInterceptorContext;

/**
 * Compresses a response entity with gzip when the request accepts it and the entity carries no
 * content encoding yet. It runs after the entity coders, so an application that also registers
 * Jersey's GZipEncoder still gets one compression.
 */
@Priority(Priorities.ENTITY_CODER + 100)
public class GZipInterceptor implements WriterInterceptor {

	@Context
	private HttpHeaders requestHeaders;

	@Override
	public void aroundWriteTo(WriterInterceptorContext context) throws IOException, WebApplicationException {
		String accepted = requestHeaders == null ? null : requestHeaders.getHeaderString(HttpHeaders.ACCEPT_ENCODING);
		if (accepted == null || !accepted.toLowerCase().contains("gzip")
				|| context.getHeaders().containsKey(HttpHeaders.CONTENT_ENCODING)) {
			context.proceed();
			return;
		}
		context.getHeaders().putSingle(HttpHeaders.CONTENT_ENCODING, "gzip");
		context.getHeaders().remove(HttpHeaders.CONTENT_LENGTH);
		GZIPOutputStream gzip = new GZIPOutputStream(context.getOutputStream());
		context.setOutputStream(gzip);
		try {
			context.proceed();
		} finally {
			gzip.finish();
		}
	}
}
