package app.handler2;

import java.io.ByteArrayInputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import app.web.RequestContext;
import core.comm.BeanXml;
import core.protocol.ProjectCreateResponseWriter;
import core.repository.FileCommitResult;
import core.repository.ProjectSaveRequest;
import v.AppLog.ErrorLogger;

/**
 * Creates an empty project: the body is the project (name, folder, members) in its XML form, the
 * answer the outcome.
 */
public class CreateNewProjectHandler extends StreamResponseHandler {

	@Override
	public void handle(RequestContext context, HttpServletRequest request, HttpServletResponse response) {
		try {
			response.setContentType("text/html");
			ServerCommFacade facade = ServerCommFacade.getInstance();
			UserSession session = facade.findSessionById(facade.resolveSessionKey(request, "sessionId"));
			if (session != null) {
				ProjectSaveRequest project = BeanXml.read(request.getInputStream(), ProjectSaveRequest.class);
				if (project != null) {
					FileCommitResult result = facade.getItemInfo(session, project);
					if (result != null)
						sendStream(response, new ByteArrayInputStream(new ProjectCreateResponseWriter().write(result).getBytes("UTF-8")));
				}
			}
		} catch (Exception e) {
			ErrorLogger.error(e);
		}
	}
}
