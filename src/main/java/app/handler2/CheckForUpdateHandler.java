/*
 * Answers an update check for a known session. It parses a diff request from the request body,
 * asks the facade for that document's status, and streams the serialized status back. An unknown
 * session, an unparsable body or a null status ends the handler without writing a body, and
 * exceptions are only logged at debug level.
 */
package app.handler2;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.web.RequestContext;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import core.comm.DiffRequest;
import core.comm.DocumentStatus;
import core.comm.DocumentStatusWriter;
import core.comm.FileRequestParser;
import v.AppLog.ErrorLogger;

public class CheckForUpdateHandler extends StreamResponseHandler{

	@Override
	public void handle(RequestContext requestContext, HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse){
		try{
			ErrorLogger.log("======== CheckForUpdateHandler ========");
			ServerCommFacade oSCFacade = ServerCommFacade.getInstance();
			httpServletResponse.setContentType("text/html");

			String sessionId = oSCFacade.resolveSessionKey( httpServletRequest, "sessionId");
			UserSession iWorkItem = ServerCommFacade.getInstance().findSessionById(sessionId);
			ErrorLogger.log("CheckForUpdateHandler 1 " + iWorkItem);
			if (iWorkItem != null){
				InputStream inputStream = httpServletRequest.getInputStream();
				// available() counts only the bytes readable without blocking, so the logged
				// number can be smaller than the body.
				ErrorLogger.log("CheckForUpdateHandler 2 " + inputStream.available());
				if(inputStream != null){
					DiffRequest diffRequest = new FileRequestParser().parse( inputStream );
					ErrorLogger.log("CheckForUpdateHandler 3 " + diffRequest);
					if(diffRequest != null){
						DocumentStatus docStatus = ServerCommFacade.getInstance().getDocumentStatus( iWorkItem, diffRequest );
						if( docStatus != null ){
							// The status is fully serialized into a byte array before streaming
							// starts.
							sendStream( httpServletResponse, new ByteArrayInputStream( new DocumentStatusWriter().write( docStatus ) ) );
						}
					}
				}
			}
		}catch(Exception e){
			ErrorLogger.debug(e);
		}
	}
}
