package app.handler2;

import java.io.ByteArrayInputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import app.web.RequestContext;
import core.comm.BeanXml;
import core.dto.BranchCreateRequest;
import core.dto.BranchCreateResult;
import v.AppLog.ErrorLogger;

/**
 * Creates a branch or tag of a project: the body is the request in its XML form, the answer the
 * outcome (null error on success).
 */
public class CreateBranchHandler extends StreamResponseHandler {

	@Override
	public void handle(RequestContext context, HttpServletRequest request, HttpServletResponse response) {
		try {
			response.setContentType("text/html");
			ServerCommFacade facade = ServerCommFacade.getInstance();
			UserSession session = facade.findSessionById(facade.resolveSessionKey(request, "sessionId"));
			if (session != null) {
				BranchCreateRequest createRequest = BeanXml.read(request.getInputStream(), BranchCreateRequest.class);
				if (createRequest != null) {
					BranchCreateResult result = facade.createBranch(session, createRequest);
					if (result != null)
						sendStream(response, new ByteArrayInputStream(BeanXml.toBytes("createBranch", result)));
				}
			}
		} catch (Exception e) {
			ErrorLogger.error(e);
		}
	}
}
