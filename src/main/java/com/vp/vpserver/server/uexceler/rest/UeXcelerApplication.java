/*
 * JAX-RS application that lists the endpoint classes and the shared providers, filters and
 * exception mappers the container installs.
 */
package com.vp.vpserver.server.uexceler.rest;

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

public class UeXcelerApplication extends Application {

    @Override
    public Set<Class<?>> getClasses() {
        // Classes listed here are created per request, which lets resources such as StatusResource
        // receive path parameters in fields; JacksonFeature enables Jackson JSON handling.
        Set<Class<?>> classes = new HashSet<Class<?>>();
        classes.add(JacksonFeature.class);
        
        classes.add(ConfirmationResource.class);
        classes.add(ConfirmationStepResource.class);
        classes.add(ConversationResource.class);
        classes.add(ProjectResource.class);
        classes.add(ReferenceResource.class);
        classes.add(SprintResource.class);
        classes.add(StatusResource.class);
        classes.add(TagResource.class);
        classes.add(UeXcelerClient.class);
        classes.add(UseCaseResource.class);
        classes.add(UseCaseStatementResource.class);
        classes.add(UserStoryResource.class);

        return classes;
    }

    @Override
    public Set<Object> getSingletons() {
        // Each object here is a single instance shared by all requests, so these filters,
        // interceptors and mappers must hold no per-request state.
        Set<Object> instances = new HashSet<Object>();
        instances.add(new AuthorizationFilter());
        instances.add(new CacheResponseFilter());
        instances.add(new JacksonMapperProvider());
        instances.add(new GZipInterceptor());
        instances.add(new GeneralResponseFilter());
        
        // Exception mappers are consulted when a resource method throws, before the container's
        // default error handling.
        instances.add(new BadRequestExceptionMapper());
        instances.add(new PersistentExceptionMapper());
        instances.add(new UnprocessableEntityExceptionMapper());

        return instances;
    }

}
