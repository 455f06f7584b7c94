/*
 * Decides whether a request to an @Authorized resource may proceed, from the session token header
 * and the edition levels the target method's annotation demands. It turns the annotation into
 * numeric edition and online-edition requirements and resolves the token to client info and a live
 * user session. It then lets LicensePermissions.enforceLicense judge the license. A licence
 * refusal becomes 403, except for CJM clients whose project has status 1. A missing client, an
 * unknown session or an inactive session becomes 401.
 */
package com.vp.vpserver.server.scrum.rest;

import com.vp.vpserver.server.diagram.rest.WebDiagramRequiredOnlineEdition;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.scrum.rest.model.ScClientInfo;
import com.vp.vpserver.shared.webdiagram.RequiredEdition;

import java.io.IOException;

import javax.annotation.Priority;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.ForbiddenException;
import javax.ws.rs.Priorities;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;
import javax.ws.rs.container.ResourceInfo;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;
import javax.ws.rs.ext.Provider;

import org.orm.PersistentException;

import app.org.EditionSupport;
import app.org.LicensePermissions;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;

import v.AppLog.ErrorLogger;

@Provider
@Authorized
@Priority(Priorities.AUTHENTICATION)
public class AuthorizationFilter implements ContainerRequestFilter {

	@Context
	private HttpServletRequest request;
	
	@Context
	ResourceInfo resourceInfo;
	
	@Override
	public void filter(ContainerRequestContext requestContext) throws IOException {
		boolean blnAuthorized = false;
		int requiredEdition = 7;
		int requiredOnlineEdition = 2;
		
		// Only the resource method is inspected, so an annotation placed solely on the class
		// leaves auth null and the defaults 7 and 2 apply. Precedence: a non-empty edition string
		// beats viewer, which beats professional, so @Authorized(viewer=true, professional=true)
		// yields 1.
		Authorized auth = resourceInfo.getResourceMethod().getAnnotation(Authorized.class);
		if(auth != null) {
			String strEdition = auth.edition();
			if(strEdition.length()>0) requiredEdition = RequiredEdition.toEditionConstant(strEdition);
			else if(auth.viewer()) requiredEdition = 1;
			else if(auth.professional()) requiredEdition = 12;
				
			String strOnlineEdition = auth.onlineEdition();
			if(strOnlineEdition.length()>0) {
				requiredOnlineEdition = RequiredEdition.toOnlineEditionConstant(strOnlineEdition);
			} else if(auth.premium()) {
				requiredOnlineEdition = 3;
			}
		}
		
		String token = requestContext.getHeaderString("X-VP-Session-Token");
		ScClientInfo clientInfo = ScClientController.instance().getClient(token);
		
		if(clientInfo != null) {
            // Set before the session check, so the attribute is present even when the request
            // later ends in 401.
            request.setAttribute("clientInfo", clientInfo);
            
			UserSession userSession = ServerCommFacade.getInstance().findSessionById(clientInfo.getSessionId());
			if(userSession != null && ServerCommFacade.getInstance().isSessionActive(userSession)) {
				
		        // The session limit is enforced for every client host except "swing".
		        boolean enforceSessionLimit = !"swing".equals(userSession.getClientHost());
				EditionSupport onlineEditionSupport = clientInfo.isCJM() ? 
						new WebDiagramRequiredOnlineEdition(requiredOnlineEdition) : new UeXcelerRequiredOnlineEdition(requiredOnlineEdition);
				
				try {
					// Exceptions other than ForbiddenException propagate out of the filter
					// unhandled here.
					LicensePermissions.enforceLicense(request, userSession, requiredEdition, onlineEditionSupport, true, enforceSessionLimit, false);
				} catch(ForbiddenException e) {
		            // if there is no enough online edition or online support package,
		            // the user is still allowed to proceed on a project with status 1
		            boolean blnViewerSupport = false;
		            if(clientInfo.isCJM()) {
		            	try {
							TWProject project = TWProjectDAO.loadByProjectId(clientInfo.getProjectId());
			            	if(project != null && project.getStatus() == 1) {
			        			blnViewerSupport = true;
			        		}
						} catch (PersistentException e1) {
							// A load failure is logged and counts as no viewer support, so the
							// request falls through to 403.
							ErrorLogger.log(e1);
						}
		            }
		            if(!blnViewerSupport) {
		            	// The return keeps the 401 abort below from also running on this request.
		            	requestContext.abortWith(Response.status(Status.FORBIDDEN).entity(e.getMessage()).build());
		            	return;
		            }
				}
				blnAuthorized = true;
			}
		}
		if (!blnAuthorized) {
			requestContext.abortWith(Response.status(Response.Status.UNAUTHORIZED).build());
		}
	}
}
