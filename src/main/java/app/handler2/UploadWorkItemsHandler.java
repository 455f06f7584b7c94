package app.handler2;

import java.io.File;
import java.io.Writer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.vp.vpserver.server.admin.rest.AdJITResource;

import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import app.task.ProjectAccess;
import app.task.ProjectPermission;
import app.web.RequestContext;
import core.io.FileCopier;
import v.AppLog.ErrorLogger;

/**
 * Imports the work items (activities) of the zip the request body carries, for a user who may
 * manage work items (401 without an active session, 403 without the right); answers JSON true
 * when an activity was imported, false when the zip held none.
 */
public class UploadWorkItemsHandler extends StreamResponseHandler {

	@Override
	public void handle(RequestContext context, HttpServletRequest request, HttpServletResponse response) {
		try {
			ServerCommFacade facade = ServerCommFacade.getInstance();
			UserSession session = facade.findSessionById(facade.resolveSessionKey(request, "sessionId"));
			if (session == null || !facade.isSessionActive(session)) {
				response.sendError(HttpServletResponse.SC_UNAUTHORIZED);
				return;
			}
			if (!ProjectAccess.isAllowedForTwProject(ProjectPermission.manageJitWorkItems, session.getRole())) {
				response.sendError(HttpServletResponse.SC_FORBIDDEN);
				return;
			}
			File zip = File.createTempFile("workitems", ".zip");
			try {
				FileCopier.copyToFile(request.getInputStream(), zip);
				String type = request.getParameter("type");
				boolean imported = AdJITResource.importJITActivity(zip, type == null ? null : Short.valueOf(type), false);
				response.setContentType("application/json");
				Writer out = response.getWriter();
				out.write(String.valueOf(imported));
				out.flush();
			} finally {
				zip.delete();
			}
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
	}
}
