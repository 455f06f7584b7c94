/*
 * Exports a project's paged persistence data as XML to the response stream. The session id,
 * project id and optional page limit are resolved from the request through the facade. When the
 * session resolves and data comes back, the data is serialized with DiagramShapeXmlWriter and
 * streamed as UTF-8 bytes.
 */
package app.handler2;

import java.io.ByteArrayInputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import app.web.RequestContext;
import v.AppLog.ErrorLogger;
import shared.model.DiagramShapeData;
import core.project.DiagramShapeXmlWriter;

/**
 * Handles get project; returns a list of persistence(data) in the project as XML format.
 */
public class ProjectXmlExportHandler extends StreamResponseHandler {
	
	@Override
	public void handle(RequestContext element, HttpServletRequest request, HttpServletResponse response) {
	
		response.setContentType("text/html");
		
		try {
			ServerCommFacade comm = ServerCommFacade.getInstance();
			String sessionId = comm.resolveSessionKey(request, "sessionId");
			String projectId = comm.resolveSessionKey(request, "projectId");
			String limit = comm.resolveSessionKey(request, "limit");
			
			UserSession session = ServerCommFacade.getInstance().findSessionById(sessionId);
				
			if (session != null) {
				
				DiagramShapeData results;
					// A missing limit passes null; a non-numeric one throws NumberFormatException,
					// which is only debug-logged.
					results = ServerCommFacade.getInstance().getPagedList(session, projectId, null, limit == null ? null : Integer.valueOf(limit));

				// With no session or no data, nothing is written, so the client receives an empty
				// body.
				if(results != null) {
					DiagramShapeXmlWriter w = new DiagramShapeXmlWriter();
					String xml = w.toXml(results);
					
					sendStream(response, new ByteArrayInputStream(xml.getBytes("UTF-8")));
				}
			}
		} catch(Exception e) {
			ErrorLogger.debugException(e);
		}
	}
}
