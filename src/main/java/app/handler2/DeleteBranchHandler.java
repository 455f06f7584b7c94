package app.handler2;

import java.io.ByteArrayInputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import app.web.RequestContext;
import core.comm.BeanXml;
import core.dto.BranchCheckRequest;
import core.dto.BranchCheckResponse;
import v.AppLog.ErrorLogger;

/**
 * Deletes a branch or tag of a project: the body names it in its XML form, the answer is the
 * outcome (null error when the branch is gone).
 */
public class DeleteBranchHandler extends StreamResponseHandler {

	@Override
	public void handle(RequestContext context, HttpServletRequest request, HttpServletResponse response) {
		try {
			response.setContentType("text/html");
			ServerCommFacade facade = ServerCommFacade.getInstance();
			UserSession session = facade.findSessionById(facade.resolveSessionKey(request, "sessionId"));
			if (session != null) {
				BranchCheckRequest deleteRequest = BeanXml.read(request.getInputStream(), BranchCheckRequest.class);
				if (deleteRequest != null) {
					BranchCheckResponse result = facade.deleteBranch(session, deleteRequest);
					if (result != null)
						sendStream(response, new ByteArrayInputStream(BeanXml.toBytes("deleteBranch", result)));
				}
			}
		} catch (Exception e) {
			ErrorLogger.error(e);
		}
	}
}
