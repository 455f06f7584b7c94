/*
 * Guards endpoints marked with the Authorized name binding. It maps the session token header to a
 * server's settings, finds the matching session, and lets the request through only when that
 * session is active and the license check passes. Requests failing the license check return early;
 * any other failure aborts with 401.
 */
package com.vp.vpserver.server.uexceler.rest;

import com.vp.vpserver.server.scrum.rest.UeXcelerRequiredOnlineEdition;

import java.io.IOException;

import javax.annotation.Priority;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Priorities;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;
import javax.ws.rs.ext.Provider;

import app.file.RefreshController;
import app.org.LicensePermissions;
import app.profile.Settings;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;

@Provider
@Authorized
@Priority(Priorities.AUTHENTICATION)
public class AuthorizationFilter implements ContainerRequestFilter {
		
	@Context
	private HttpServletRequest request;
	
	@Override
    public void filter(ContainerRequestContext requestContext) throws IOException {
		// Get the session token header from the request
        String authorizationHeader =
                requestContext.getHeaderString("X-VP-Session-Token");
        
        UserSession session = null;
        
        boolean pass = false;
        
        Settings settings = RefreshController.getInstance().getServerByHash(authorizationHeader);
        
        if (settings != null) {
        	session = ServerCommFacade.getInstance().findSessionById(settings.getTag());
        	
        	if (session != null && ServerCommFacade.getInstance().isSessionActive(session)) {
        		// a failed license check has already handled the request
        		if (!LicensePermissions.checkLicenseAccess(request, session, 12, new UeXcelerRequiredOnlineEdition(2), requestContext, true, false, false)) {
        			// Returning here skips the 401 below, leaving the response the license check
        			// produced.
        			return;
        		}
        		pass = true;
        	}
        }

        // Reached when no settings match the token, no session is found, or the session is
        // inactive.
        if (!pass) {
        	requestContext.abortWith(Response.status(Status.UNAUTHORIZED).build());
        }
    }
}
