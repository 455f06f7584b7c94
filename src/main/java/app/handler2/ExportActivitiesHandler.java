package app.handler2;

import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.vp.vpserver.server.admin.rest.AdJITResource;
import com.vp.vpserver.server.admin.rest.WorkItemDelegate;
import com.vp.vpserver.server.model.PmActivityCriteria;

import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import app.web.RequestContext;
import v.AppLog.ErrorLogger;

/**
 * Sends the files of the work items (activities) named by the "activityIds" parameter (ids joined
 * with '+', as the admin download takes them) of the work item type the "type" parameter names
 * (JIT when none) as a zip, for an active session; 401 without one.
 */
public class ExportActivitiesHandler extends StreamResponseHandler {

	@Override
	public void handle(RequestContext context, HttpServletRequest request, HttpServletResponse response) {
		try {
			ServerCommFacade facade = ServerCommFacade.getInstance();
			UserSession session = facade.findSessionById(facade.resolveSessionKey(request, "sessionId"));
			String ids = request.getParameter("activityIds");
			if (session == null || !facade.isSessionActive(session)) {
				response.sendError(HttpServletResponse.SC_UNAUTHORIZED);
				return;
			}
			if (ids == null) {
				response.sendError(HttpServletResponse.SC_BAD_REQUEST);
				return;
			}
			String type = request.getParameter("type");
			PmActivityCriteria criteria = WorkItemDelegate.create(type == null ? null : Short.valueOf(type)).createCriteria(true);
			criteria.activityId.in(ids.split(Pattern.quote("+")));
			criteria.filePath.isNotNull();
			criteria.name.order(true);
			response.setContentType("application/octet-stream");
			AdJITResource.writeActivities(criteria.listPmActivity(), response.getOutputStream());
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
	}
}
