/*
 * Registers the web diagram REST API with a JAX-RS runtime, which reads both sets when the
 * application starts. getClasses names the resource classes and the Jackson JSON feature, and the
 * runtime creates and manages their instances. getSingletons hands over ready-made provider
 * objects for compression, JSON mapping, response filtering and turning exceptions into HTTP
 * responses. Both methods build a new HashSet on each call, so adding the same entry twice has no
 * effect.
 */
package com.vp.vpserver.server.diagram.rest;

import com.vp.vpserver.server.admin.rest.UnauthorizedExceptionExceptionMapper;
import com.vp.vpserver.server.rest.BadRequestExceptionMapper;
import com.vp.vpserver.server.rest.GZipInterceptor;
import com.vp.vpserver.server.rest.GeneralResponseFilter;
import com.vp.vpserver.server.rest.JacksonMapperProvider;
import com.vp.vpserver.server.rest.NotFoundExceptionMapper;

import java.util.HashSet;
import java.util.Set;

import javax.ws.rs.core.Application;

import org.glassfish.jersey.jackson.JacksonFeature;
import org.glassfish.jersey.message.GZipEncoder;

public class WebDiagramApplication extends Application {

	@Override
	public Set<Class<?>> getClasses()
	{
		Set<Class<?>> serviceSet = new HashSet<Class<?>>();
		// services
		serviceSet.add(JacksonFeature.class);
		// A resource class must be added to this set to be served by this application.
		serviceSet.add(WDProjectResource.class);
		serviceSet.add(WDPaletteResource.class);
		serviceSet.add(WDTagResource.class);
		serviceSet.add(WDFormResource.class);
		serviceSet.add(WDVpResource.class);
		serviceSet.add(WDShareResource.class);
		serviceSet.add(WDAssetResource.class);
		serviceSet.add(WDChatResource.class);
		serviceSet.add(WDDocumentLogResource.class);
		serviceSet.add(WDFlipbookResource.class);
		serviceSet.add(WDProjectPublisherResource.class);
		serviceSet.add(WDProjectPublisherDelResource.class);
		serviceSet.add(WDQuotaResource.class);
		serviceSet.add(WDSelriTiaResource.class);
		serviceSet.add(WDJobHistoryResource.class);
		serviceSet.add(WDUserStaticResource.class);
		serviceSet.add(WDProjectPatchResource.class);
		
		return serviceSet;
	}

	@Override
	public Set<Object> getSingletons() 
	{
		// Each object added here is a single instance shared by all requests, so these providers
		// must not keep per-request state in fields.
		Set<Object> providers = new HashSet<Object>();
		providers.add(new GZipEncoder());
		providers.add(new JacksonMapperProvider());
		providers.add(new GeneralResponseFilter());
		providers.add(new GZipInterceptor());
		providers.add(new BadRequestExceptionMapper());
		providers.add(new ForbiddenExceptionMapper());
		providers.add(new NotFoundExceptionMapper());
		providers.add(new PaymentRequiredExceptionMapper());
		providers.add(new OutOfDiskSpaceExceptionMapper());
		providers.add(new UnauthorizedExceptionExceptionMapper());
		
		return providers;
	}
	

}
