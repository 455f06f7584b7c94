/*
 * JAX-RS application for the scrum REST endpoints. getClasses lists the Jackson feature and the
 * resource classes that the runtime creates itself. getSingletons supplies ready-made filters, an
 * interceptor, a Jackson mapper provider and exception mappers that are shared across requests.
 */
package com.vp.vpserver.server.scrum.rest;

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

public class ScrumApplication extends Application {

    @Override
    public Set<Class<?>> getClasses() {
        // A HashSet keeps no order, so the order in which classes are added here has no effect.
        final Set<Class<?>> classes = new HashSet<Class<?>>();
        // register resources and features
        classes.add(JacksonFeature.class);

        classes.add(ProcessMapResource.class);
        classes.add(ScClientResource.class);
        classes.add(ProcessMapLabelResource.class);
        classes.add(ScConfirmationResource.class);

        classes.add(ScConversationResource.class);
        classes.add(ScEpicResource.class);

        classes.add(ScMemberResource.class);
        classes.add(ScProjectResource.class);
        classes.add(ScReferenceResource.class);

        classes.add(ScSpikeResource.class);
        classes.add(ScSprintResource.class);
        classes.add(ScStoryMapResource.class);
        classes.add(ScTeamResource.class);
        classes.add(ScUserStoryResource.class);

        return classes;
    }

    @Override
    public Set<Object> getSingletons() {
        // Each call builds fresh provider instances. JAX-RS picks an exception mapper by the
        // exception type closest to the one thrown, not by the order added here, so adding the
        // default mapper beside the specific ones is safe to reorder.
        final Set<Object> instances = new HashSet<Object>();

        instances.add(new AuthorizationFilter());
        instances.add(new CacheResponseFilter());
        instances.add(new GeneralResponseFilter());

        instances.add(new GZipInterceptor());
        instances.add(new JacksonMapperProvider());

        // exception handling
        instances.add(new BadRequestExceptionMapper());
        instances.add(new DefaultExceptionMapper());
        instances.add(new PersistentExceptionMapper());

        return instances;
    }

}
