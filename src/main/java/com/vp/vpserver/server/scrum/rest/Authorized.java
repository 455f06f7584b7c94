/*
 * Name-binding marker that attaches AuthorizationFilter to resources and carries their required
 * edition and online-edition levels.
 */
package com.vp.vpserver.server.scrum.rest;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.ws.rs.NameBinding;

@NameBinding
@Retention(RetentionPolicy.RUNTIME)
public @interface Authorized {
	boolean viewer() default false;
	boolean professional() default false;
	boolean premium() default false;
	
	String edition() default "";
	String onlineEdition() default "";
}
