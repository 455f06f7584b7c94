/*
 * Answers a project search for a session. Request keys give the session id, the project id, a
 * numeric version and seven flags that choose which parts of the project log to include. When the
 * session exists, the facade's searchItems result is serialized to text and streamed back as UTF-8
 * under content type text/html. A missing session or a null result ends the request with an empty
 * body.
 */
package app.handler2;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import app.web.RequestContext;
import v.AppLog.ErrorLogger;
import common.projectlog.PricingPage;
import core.dto.ProjectLogSink;

public class ProjectSyncServlet extends StreamResponseHandler {

    @Override
    public void handle(RequestContext context, HttpServletRequest httpReq, HttpServletResponse httpRes) {
        httpRes.setContentType("text/html");

        try {
            ServerCommFacade facade = ServerCommFacade.getInstance();

            String sessionId = facade.resolveSessionKey(httpReq, "sessionId");
            String projectId = facade.resolveSessionKey(httpReq, "projectId");
            // Integer.parseInt throws NumberFormatException for a missing or non-numeric version,
            // and the catch below logs it, so no body is sent.
            int version = Integer.parseInt(facade.resolveSessionKey(httpReq, "version"));
            // Boolean.valueOf yields true only for the text true, ignoring case, so a missing or
            // other value turns the flag off; the six flags below follow the same rule.
            boolean hashCode = Boolean.valueOf(facade.resolveSessionKey(httpReq, "hashCode")).booleanValue();
            boolean modifiedModelElems = Boolean.valueOf(facade.resolveSessionKey(httpReq, "modifiedModelElems")).booleanValue();
            boolean modifiedDiagrams = Boolean.valueOf(facade.resolveSessionKey(httpReq, "modifiedDiagrams")).booleanValue();
            boolean modifiedDiagramElems = Boolean.valueOf(facade.resolveSessionKey(httpReq, "modifiedDiagramElems")).booleanValue();
            boolean checkinInfo = Boolean.valueOf(facade.resolveSessionKey(httpReq, "checkinInfo")).booleanValue();
            boolean conflicts = Boolean.valueOf(facade.resolveSessionKey(httpReq, "conflicts")).booleanValue();

            UserSession session = ServerCommFacade.getInstance().findSessionById(sessionId);
            if (session != null) {
                ProjectLogSink result = ServerCommFacade.getInstance().searchItems(session, projectId, version, hashCode, modifiedModelElems, modifiedDiagrams, modifiedDiagramElems, checkinInfo, conflicts);
                // A null search result is treated like a missing session, and nothing is streamed.
                if (result != null) {
                    // The serialized text is encoded as UTF-8 before streaming.
                    InputStream ins = new ByteArrayInputStream(new PricingPage().serialize(result).getBytes("UTF-8"));
                    sendStream(httpRes, ins);
                }
            }
            
        }
        catch (Exception ex) {
            // The content type was set before the try, so a failure still leaves an empty
            // text/html response, logged at error level.
            ErrorLogger.logError(ex);
        }
    }

}
