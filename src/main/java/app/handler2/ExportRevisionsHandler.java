/*
 * Exports revisions as a zip archive streamed back to the caller. It resolves the session from the
 * sessionId key, parses the export request from the request body and fetches the export data
 * through the facade. The data is written into a zip archive and sent. I/O failures are only
 * logged, so the client gets no error body.
 */
package app.handler2;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import app.web.RequestContext;

import core.archive.ZipArchive;
import core.transfer.RevisionExportData;
import core.transfer.RevisionExportRequest;
import core.transfer.RevisionExportRequestParser;
import core.transfer.RevisionExporter;
import v.AppLog.ErrorLogger;

public class ExportRevisionsHandler extends StreamResponseHandler
{
	@Override
	public void handle(RequestContext context, HttpServletRequest httpRequest, HttpServletResponse response)
	{
		response.setContentType("text/html");
		ErrorLogger.debug("==========  ExportRevisionsHandler  ==================");
		
		String sessionKey = ServerCommFacade.getInstance().resolveSessionKey(httpRequest, "sessionId");
		UserSession userSession = ServerCommFacade.getInstance().findSessionById(sessionKey);
		
		try
		{
			RevisionExportRequest revisionExportRequest = RevisionExportRequestParser.parse(httpRequest.getInputStream());
			RevisionExportData revisionExportData = ServerCommFacade.getInstance().getCommentList(userSession, revisionExportRequest);
			
			ZipArchive zip = new ZipArchive();
			// The inner try makes the archive close and the exported temporary files get deleted
			// even if export or sending throws. A failure in parsing or fetching above happens
			// before anything exists to clean up.
			try
			{
				new RevisionExporter().export(revisionExportData, zip);
				sendResult(response, zip);
			}
			finally
			{
				zip.close();
				
				// clean up
				ServerCommFacade.getInstance().deleteTempFiles(revisionExportData.getFiles());
			}
		}
		catch (IOException e)
		{
			ErrorLogger.error(e);
		}
	}
}
