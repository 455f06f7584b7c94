/*
 * Response filter that adds an explicit utf-8 charset to the Content-Type of JSON responses and
 * leaves every other media type alone.
 */
package com.vp.vpserver.server.rest;

import java.io.IOException;

import javax.annotation.Priority;
import javax.ws.rs.Priorities;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerResponseContext;
import javax.ws.rs.container.ContainerResponseFilter;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.ext.Provider;

@Provider
@Priority(Priorities.HEADER_DECORATOR)
public class GeneralResponseFilter implements ContainerResponseFilter
{
	public GeneralResponseFilter() 
	{
	}
	
	@Override
	public void filter(ContainerRequestContext requestContext, ContainerResponseContext responseContext) throws IOException 
	{		    
		// MediaType.equals also compares parameters, so a JSON type that already carries a charset
		// does not match and is left as it is. A response with no media type does not match
		// either.
		if(MediaType.APPLICATION_JSON_TYPE.equals(responseContext.getMediaType()))
		{
			responseContext.getHeaders().putSingle(
					HttpHeaders.CONTENT_TYPE,  responseContext.getMediaType().withCharset("utf-8"));
		}
	}
	
}
