/*
 * Handles a check-in request by reading the session, project id, two version numbers and a
 * timestamp from request keys and parsing the request body into a TransferRequest, then passing
 * them all to ServerCommFacade.createTransfer. The resulting DiagramModel is packed into an
 * in-memory zip with a "result" entry, plus a "projectFile" entry when the model has a project
 * file. That zip is streamed back and the model is disposed afterwards. An unknown session or a
 * null result sends no body, and any exception is only logged at debug level.
 */
package app.handler2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.web.RequestContext;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import core.comm.DiagramModel;
import core.comm.DiagramWriter;
import core.comm.TransferRequest;
import core.comm.TransferRequestParser;
import v.AppLog.ErrorLogger;

public class CheckInProjectHandler extends StreamResponseHandler{

	@Override
	public void handle(RequestContext requestContext, HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse){
		httpServletResponse.setContentType("text/html");
		try{
			ServerCommFacade oSCFacade = ServerCommFacade.getInstance();
			String sessionId = oSCFacade.resolveSessionKey(httpServletRequest, "sessionId");
			UserSession iWorkItem = ServerCommFacade.getInstance().findSessionById(sessionId);
			// For an unknown session id nothing is written beyond the content type.
			if (iWorkItem != null){
				String projectId  = oSCFacade.resolveSessionKey(httpServletRequest, "projectId");
				// A missing or non-numeric key makes parseInt or parseLong throw
				// NumberFormatException, which the outer catch logs at debug level, so no body is
				// sent.
				int version1  = Integer.parseInt(oSCFacade.resolveSessionKey(httpServletRequest, "version1"));
				int version2  = Integer.parseInt(oSCFacade.resolveSessionKey(httpServletRequest, "version2"));
				long version1DateTime = Long.parseLong(oSCFacade.resolveSessionKey(httpServletRequest, "version1DateTime"));
				ServletInputStream oSIS = httpServletRequest.getInputStream();
				TransferRequest tr = new TransferRequestParser().parse(oSIS);
				DiagramModel oCheckInResult = ServerCommFacade.getInstance().createTransfer( iWorkItem, projectId, version1DateTime, version1, version2, tr );
				if (oCheckInResult != null){
					// 10240 is only the starting capacity; the buffer grows to hold the whole zip,
					// which stays in memory until it is sent.
					ByteArrayOutputStream baos = new ByteArrayOutputStream(10240);
					ZipOutputStream zos = new ZipOutputStream(baos);
					InputStream oSIS1  =  new ByteArrayInputStream(new DiagramWriter().write(oCheckInResult, zos));
					
					zos.putNextEntry(new ZipEntry("result"));
					byte[] buffer = new byte[1024];
					// Copies in chunks of up to 1024 bytes and stops when read returns -1 at the
					// end of the stream.
					for(int i=oSIS1.read(buffer); i>0; i=oSIS1.read(buffer))
						zos.write(buffer, 0, i);
					zos.closeEntry();
					
					File projectFile = oCheckInResult.getProjectFile();
					// A failure while reading the project file is only logged, so the zip is still
					// closed and sent, possibly with a partial "projectFile" entry.
					if(projectFile != null)
					{
						try
						{
							InputStream is = new FileInputStream(projectFile);
							try
							{
								zos.putNextEntry(new ZipEntry("projectFile"));
								buffer = new byte[1024];
								for(int i=is.read(buffer); i>0; i=is.read(buffer))
									zos.write(buffer, 0, i);
								zos.closeEntry();
							}
							finally
							{
								is.close();
							}
						}
						catch(Exception x)
						{
							ErrorLogger.log(x);
						}
					}
					
					try
					{
						// Closing writes the zip's trailing directory into baos, so it must come
						// before toByteArray or the sent bytes would not form a complete archive.
						zos.close();
					}
					catch(Exception x)
					{
						ErrorLogger.log(x);
					}
					try
					{
						sendStream(httpServletResponse, new ByteArrayInputStream(baos.toByteArray()));
					}
					finally
					{
						// Released even if sending fails.
						oCheckInResult.dispose();
					}
				}else{
					ErrorLogger.error(this.getClass().getName() + ": CheckInResult is null.");
				}
			}
		}catch(Exception e){
			ErrorLogger.debug(e);
		}
	}
}
