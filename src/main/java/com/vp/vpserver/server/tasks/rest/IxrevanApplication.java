/*
 * Tells the JAX-RS runtime which classes it should instantiate itself and which ready-made
 * instances to share across requests.
 */
package com.vp.vpserver.server.tasks.rest;

import com.vp.vpserver.server.rest.BadRequestExceptionMapper;
import com.vp.vpserver.server.rest.GZipInterceptor;
import com.vp.vpserver.server.rest.GeneralResponseFilter;
import com.vp.vpserver.server.rest.JacksonMapperProvider;

import java.util.HashSet;
import java.util.Set;

import javax.ws.rs.core.Application;

import org.glassfish.jersey.jackson.JacksonFeature;

public class IxrevanApplication extends Application {
	
	@Override
	public Set<Class<?>> getClasses() {
		// A fresh set is built on each call; the runtime creates and manages JacksonFeature and
		// the project resource from these classes.
		final Set<Class<?>> classes = new HashSet<Class<?>>();
		// register @Provider classes.
		classes.add(JacksonFeature.class);
		// register resources and features
		classes.add(IxrevanProjectResource.class);
		
		return classes;
	}
	
	@Override
	public Set<Object> getSingletons() {
		// These four objects are registered as singletons, so one instance of each serves all
		// requests and must cope with concurrent use.
		final Set<Object> singletons = new HashSet<Object>();
		singletons.add(new JacksonMapperProvider());
		singletons.add(new GZipInterceptor());
		singletons.add(new GeneralResponseFilter());
		singletons.add(new BadRequestExceptionMapper());
		
		return singletons;
	}
}
