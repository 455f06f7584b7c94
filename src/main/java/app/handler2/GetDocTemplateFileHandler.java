/*
 * Streams a document template file to the client as raw bytes. The session, the template id and a
 * timestamp from the date parameter are passed to the facade to locate a temporary file. When that
 * file exists, its contents are copied to the servlet output stream, which is then closed. A
 * missing file or any exception results in an empty response.
 */
package app.handler2;

import java.io.File;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import app.web.RequestContext;

import core.io.FileCopier;
import v.AppLog.ErrorLogger;

public class GetDocTemplateFileHandler extends StreamResponseHandler
{
	@Override
	public void handle(RequestContext context, HttpServletRequest httpRequest, HttpServletResponse response) {

		response.setContentType("application/octet-stream");
		
		try
		{
			ServerCommFacade serverCommFacade = ServerCommFacade.getInstance();
			String sessionKey = serverCommFacade.resolveSessionKey(httpRequest, "sessionId"); 
			String docTemplateId = serverCommFacade.resolveSessionKey(httpRequest, "docTemplateId");
			// A missing or non-numeric date throws NumberFormatException before the session is
			// looked up, ending the request with no body.
			long timestamp = Long.parseLong(serverCommFacade.resolveSessionKey(httpRequest, "date"));
			UserSession userSession = ServerCommFacade.getInstance().findSessionById(sessionKey);
			
			File file = ServerCommFacade.getInstance().getTempFile(userSession, docTemplateId, timestamp);
			if (file != null && file.exists())
			{
				ServletOutputStream out = response.getOutputStream();
				FileCopier.copy(file, out);
				out.close();
			}
		}
		catch (Exception e)
		{
			ErrorLogger.debug(e);
		}
	}
}
