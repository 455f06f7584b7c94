/*
 * Produces a teamwork report for a caller whose session is found. Report parameters are parsed
 * from the request body, the report data is fetched through the facade, and ReportWriter writes it
 * into an in-memory zip whose bytes are then streamed back. When no session is found, nothing is
 * written. Any exception is logged as an error.
 */
package app.handler2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import app.web.RequestContext;

import shared.model.ReportData;
import shared.model.ReportParams;
import core.transfer.ReportRequestParser;
import core.transfer.ReportWriter;
import v.AppLog.ErrorLogger;

/**
 * Generates teamwork reports
 */
public class GenerateTeamworkReportHandler extends StreamResponseHandler
{
	@Override
	public void handle(RequestContext context, HttpServletRequest httpRequest, HttpServletResponse response) {

		ErrorLogger.debug("==========  GenerateTeamworkReportHandler  ==================");

		try
		{
			response.setContentType("text/html");
			
			String sessionKey = ServerCommFacade.getInstance().resolveSessionKey(httpRequest, "sessionId"); 
			UserSession userSession = ServerCommFacade.getInstance().findSessionById(sessionKey);
			
			// verify the session key
			if (userSession != null)
			{
				// parse the report parameters
				ReportParams reportParams = new ReportRequestParser().parse(httpRequest.getInputStream());

				// query the report data
				ReportData reportData = ServerCommFacade.getInstance().getReportData(userSession, reportParams);
				
				ByteArrayOutputStream result = new ByteArrayOutputStream();
				ZipOutputStream zos = new ZipOutputStream(result);
				try
				{
					// write the report output
					new ReportWriter().write(reportData, zos);
					
					// The zip stream must be closed before toByteArray is read, because closing
					// writes the archive's central directory. Without it the client would receive
					// an incomplete zip.
					zos.close();
					
					// send the output back to the client as a stream
					sendStream(response, new ByteArrayInputStream(result.toByteArray()));
				}
				finally
				{
					// Report data is released even when writing or sending throws.
					reportData.release();
				}
			}
		}
		catch (Exception e)
		{
			ErrorLogger.error(e);
		}
	}
}
