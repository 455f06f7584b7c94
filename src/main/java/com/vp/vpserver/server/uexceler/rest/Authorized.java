/*
 * A name-binding annotation kept at runtime, linking filters such as AuthorizationFilter to the
 * resources or methods that carry it.
 */
package com.vp.vpserver.server.uexceler.rest;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.ws.rs.NameBinding;

@NameBinding
@Retention(RetentionPolicy.RUNTIME)
public @interface Authorized {
}
