/*
 * Registers the JAX-RS classes for this application: Jackson JSON support and the general resource
 * that serves the user list.
 */
package com.vp.vpserver.server.mesh.rest;

import java.util.HashSet;
import java.util.Set;

import javax.ws.rs.core.Application;

import org.glassfish.jersey.jackson.JacksonFeature;

public class GraphQLMeshApplication extends Application {

	@Override
	public Set<Class<?>> getClasses() {
		Set<Class<?>> classes = new HashSet<Class<?>>();
		classes.add(JacksonFeature.class);
		classes.add(GraphQLMeshGeneralResource.class);
		return classes;
	}
}
