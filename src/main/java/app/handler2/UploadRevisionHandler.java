/*
 * Returns document history for a known session. It parses a diff request from the body, asks the
 * facade for that document's history, and streams the serialized history back. An unknown session,
 * an unparsable body or a null history ends the handler without a body, and exceptions are logged
 * at debug level only.
 */
package app.handler2;

import java.io.ByteArrayInputStream;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.web.RequestContext;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import core.comm.DiffRequest;
import core.comm.DocumentHistory;
import core.comm.DocumentHistoryWriter;
import core.comm.FileRequestParser;
import v.AppLog.ErrorLogger;

public class UploadRevisionHandler extends StreamResponseHandler
{
	@Override
	public void handle( RequestContext requestContext, HttpServletRequest request, HttpServletResponse response )
	{
		try
		{
			ServerCommFacade oSCFacade = ServerCommFacade.getInstance();
			response.setContentType("text/html");

			String sessionId = oSCFacade.resolveSessionKey( request, "sessionId");
			UserSession session = ServerCommFacade.getInstance().findSessionById(sessionId);
			if (session != null)
			{
				ServletInputStream inputStream = request.getInputStream();
				if(inputStream != null)
				{
					// The body uses the same diff-request format as the lock and status handlers,
					// and here it selects the history to return.
					DiffRequest diffRequest = new FileRequestParser().parse( inputStream );
					if(diffRequest != null)
					{
						DocumentHistory docHistory = ServerCommFacade.getInstance().getDocumentHistory( session, diffRequest );
						// The history is fully serialized into memory before streaming, so a
						// writer failure sends no partial body.
						if( docHistory != null )
							sendStream( response, new ByteArrayInputStream( new DocumentHistoryWriter().write( docHistory ) ) );
					}
				}
			}
		}catch(Exception e){
			ErrorLogger.debug(e);
		}
	}
}
