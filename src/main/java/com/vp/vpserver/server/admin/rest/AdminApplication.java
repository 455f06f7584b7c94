/*
 * Registers the admin REST API with JAX-RS: getClasses lists the resource classes and the Jackson
 * feature for the runtime to instantiate, and getSingletons supplies one shared instance each of
 * the JSON mapper, gzip interceptor, response filters and exception mappers.
 */
package com.vp.vpserver.server.admin.rest;

import com.vp.vpserver.server.rest.BadRequestExceptionMapper;
import com.vp.vpserver.server.rest.CacheResponseFilter;
import com.vp.vpserver.server.rest.GZipInterceptor;
import com.vp.vpserver.server.rest.GeneralResponseFilter;
import com.vp.vpserver.server.rest.JacksonMapperProvider;
import com.vp.vpserver.server.rest.PersistentExceptionMapper;

import java.util.HashSet;
import java.util.Set;

import javax.ws.rs.core.Application;

import org.glassfish.jersey.jackson.JacksonFeature;

public class AdminApplication extends Application {
	/**
	 * Resource classes listed here are created per request by JAX-RS default, which lets
	 * AdViewerResource hold the request in an injected field.
	 */
	@Override
	public Set<Class<?>> getClasses() {
		Set<Class<?>> classes = new HashSet<Class<?>>();
		classes.add(JacksonFeature.class);
		classes.add(AdAdministrationResource.class);
		classes.add(AdCloudResource.class);
		classes.add(AdConfigurationResource.class);
		classes.add(AdFloatingLicenseResource.class);
		classes.add(AdGroupResource.class);
		classes.add(AdInstallResource.class);
		classes.add(AdJITResource.class);
		classes.add(AdAssetResource.class);
		classes.add(AdUpdateResource.class);
		classes.add(AdViewerResource.class);
		classes.add(MemberResource.class);
		classes.add(ProjectResource.class);
		return classes;
	}

	/**
	 * These instances serve every request, so they should hold no per-request state.
	 */
	@Override
	public Set<Object> getSingletons() {
		Set<Object> singletons = new HashSet<Object>();
		singletons.add(new JacksonMapperProvider());
		singletons.add(new GZipInterceptor());
		singletons.add(new GeneralResponseFilter());
		singletons.add(new CacheResponseFilter());
		singletons.add(new BadRequestExceptionMapper());
		singletons.add(new PersistentExceptionMapper());
		singletons.add(new UnauthorizedExceptionExceptionMapper());
		return singletons;
	}
}
