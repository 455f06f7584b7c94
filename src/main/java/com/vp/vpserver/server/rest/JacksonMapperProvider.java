/*
 * Supplies one shared Jackson ObjectMapper to the JAX-RS runtime for every type. The mapper is
 * configured so that JSON fields with no matching Java property are ignored instead of failing
 * deserialization.
 */
package com.vp.vpserver.server.rest;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import javax.ws.rs.ext.ContextResolver;
import javax.ws.rs.ext.Provider;

@Provider
public class JacksonMapperProvider implements ContextResolver<ObjectMapper>
{
	ObjectMapper objectMapper = new ObjectMapper();

	public JacksonMapperProvider()
	{
		this.objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	}
	
	@Override
	public ObjectMapper getContext(Class<?> objectType)
	{
		return this.objectMapper;
	}
}
