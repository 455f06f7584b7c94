/*
 * Accepts an uploaded consistency payload for a session. The request body is copied to a temporary
 * file, parsed into a ConsistencyInfo, and the file is removed. If the session named by the
 * sessionId key is found and active, the project id, version and modified element lists go to the
 * facade, and the response body is the single line true. In every other case nothing is written,
 * so callers see an empty body.
 */
package app.handler2;

import java.io.File;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import app.web.RequestContext;
import v.AppLog.ErrorLogger;
import core.io.FileCopier;
import common.consistency.ConsistencyInfoParser;
import common.consistency.ConsistencyInfo;

public class ConsistencySyncServlet extends StreamResponseHandler {

    @Override
    public void handle(RequestContext context, HttpServletRequest httpReq, HttpServletResponse httpRes) {
        // The session key is resolved first, but the body is still copied and parsed whether or
        // not that session exists.
        String sessionId = ServerCommFacade.getInstance().resolveSessionKey(httpReq, "sessionId");
        
        try {
            File tempFile = File.createTempFile("twserverconsyncpat", "");
            ConsistencyInfo syncInfo;
            try {
                FileCopier.copy(httpReq.getInputStream(), tempFile);
                syncInfo = ConsistencyInfoParser.parse(tempFile);
            } finally {
                // The file is deleted right after parsing, even if copy or parse throws.
                tempFile.delete();
            }

            UserSession session = ServerCommFacade.getInstance().findSessionById(sessionId);
            // A null session short-circuits the check, so isSessionActive is never called with
            // null.
            boolean sessionValid = session != null && ServerCommFacade.getInstance().isSessionActive(session);

            try {
                if (sessionValid) {
                    ServerCommFacade.getInstance().applyConsistencyInfo(
                        session,
                        syncInfo.getProjectId(),
                        syncInfo.getVersion(),
                        syncInfo.getModifiedModelElems(),
                        syncInfo.getModifiedDiagrams(),
                        syncInfo.getModifiedDiagramElems()
                        );
                }
            } finally {
                // syncInfo is closed whether or not the session was valid, even if
                // applyConsistencyInfo throws.
                syncInfo.close();
            }
            
            if (sessionValid) {
                PrintWriter writer = httpRes.getWriter();			
                // This is written only for a valid session and only after syncInfo is closed, so
                // true means applyConsistencyInfo returned without throwing.
                writer.println("true");
                writer.flush();
            }

        }
        catch (Exception ex) {
            // Any failure, from creating the temp file to writing the reply, is only logged as a
            // warning and leaves the response empty, the same as an invalid session.
            ErrorLogger.logWarning(ex);
        }
    }

}
