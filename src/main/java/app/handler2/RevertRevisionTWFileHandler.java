/*
 * Handles a request to revert a file to a revision within a project. The request body is parsed by
 * RevertRequestReader and passed, with the session and project id, to
 * ServerCommFacade.getFileContent. The RevertResult is written as XML by RevertResultWriter and
 * streamed as UTF-8. A null result is replaced by one carrying a failure message, so the client
 * still gets a parseable answer.
 */
package app.handler2;

import java.io.ByteArrayInputStream;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.web.RequestContext;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;

import v.AppLog.ErrorLogger;
import core.protocol.RevertRequest;
import core.protocol.RevertRequestReader;
import core.protocol.RevertResult;
import core.protocol.RevertResultWriter;

public class RevertRevisionTWFileHandler extends StreamResponseHandler {

    public RevertRevisionTWFileHandler() {
    }

    @Override
    public void handle(RequestContext requestContext, HttpServletRequest request, HttpServletResponse response) {
        try {
            response.setContentType("text/html");
            ErrorLogger.debug("==========  RevertRevisionTWFileHandler  ==================");

            ServerCommFacade servercomm = ServerCommFacade.getInstance();
            String sessionId = servercomm.resolveSessionKey(request, "sessionId");
            String projectId = servercomm.resolveSessionKey(request, "projectId");

            UserSession session = ServerCommFacade.getInstance().findSessionById(sessionId);

            // The whole body is parsed into a RevertRequest before getFileContent is called,
            // because that call takes the parsed request rather than the stream.
            ServletInputStream istream = request.getInputStream();
            RevertRequest revertRequest = new RevertRequestReader().read(istream);
            istream.close();

            RevertResult result = ServerCommFacade.getInstance().getFileContent(session, projectId, revertRequest);
            if (result==null) {
                result = new RevertResult();
                result.setMessage("RevertRevision file failed.");
            }
            String xml = new RevertResultWriter().write(result);
            sendStream(response, new ByteArrayInputStream(xml.getBytes("UTF-8")));
        } catch (Exception t) {
            // Failures are logged at debug level only; if one happens before sendStream, the
            // response body stays empty.
            ErrorLogger.debug(t);
        }
    }
}
