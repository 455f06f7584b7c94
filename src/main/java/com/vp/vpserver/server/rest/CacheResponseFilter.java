package com.vp.vpserver.server.rest;

import edu.emory.mathcs.backport.java.util.Arrays;

import java.io.IOException;

import javax.annotation.Priority;
import javax.ws.rs.Priorities;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerResponseContext;
import javax.ws.rs.container.ContainerResponseFilter;
import javax.ws.rs.ext.Provider;

@Provider
@Priority(Priorities.HEADER_DECORATOR)
public class CacheResponseFilter implements ContainerResponseFilter
{ 
	@Override 
	public void filter
	(
	final ContainerRequestContext requestContext, 
	final ContainerResponseContext responseContext
	) throws IOException 
	{ 
		// The method name is compared case-insensitively, and null-safely because the literal
		// comes first.
		if ("GET".equalsIgnoreCase(requestContext.getMethod())) 
		{ 
			// put replaces any Cache-Control values set earlier with these three.
			responseContext.getHeaders().put(
			"Cache-Control", 
			Arrays.asList(new String[]{"no-cache", "no-store", "must-revalidate"}));
			responseContext.getHeaders().putSingle(
			"Pragma", "no-cache");
			responseContext.getHeaders().putSingle(
			"Expires", 0); 
		} 
	}
}
