/*
 * Returns as plain text the string that ServerCommFacade.getDocumentPath computes for a session
 * and a DiffRequest parsed from the request body. With no session, no parsed request or a null
 * result, the body stays empty, and exceptions are only logged. Each step is logged at debug level
 * with a numbered tag.
 */
package app.handler2;

import java.io.PrintWriter;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.web.RequestContext;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import core.comm.DiffRequest;
import core.comm.FileRequestParser;
import v.AppLog;

public class GetProjectHashHandler extends StreamResponseHandler {
    @Override
    public void handle(RequestContext context, HttpServletRequest req, HttpServletResponse resp) {
        try {
            resp.setContentType("text/html");
        	// Nothing here flushes the writer; its output reaches the client when the container
        	// completes the response.
        	PrintWriter out = resp.getWriter();
            //Get session
            String sessionId = ServerCommFacade.getInstance().resolveSessionKey(req, "sessionId");
            AppLog.debug("==============    getProjectHash   ==========================");
            UserSession session = ServerCommFacade.getInstance().findSessionById(sessionId);
            AppLog.debug("GetProjectHash 1" + session);
            if (session != null) {
                ServletInputStream in = req.getInputStream();
                AppLog.debug("GetProjectHash 2" + in);
                if (in != null) {
                    FileRequestParser p = new FileRequestParser();
                    DiffRequest request = p.parse(in);
                    AppLog.debug("GetProjectHash 3" + request);
                    if (request != null) {
                        // The value is whatever getDocumentPath returns, printed unchanged.
                        String hash = ServerCommFacade.getInstance().getDocumentPath(session, request);
                        AppLog.debug("GetProjectHash 4" + hash);
                        // A null value prints nothing at all, rather than the text null.
                        if (hash != null){
                        	out.print(hash);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            AppLog.debug(ex);         
        }    
    }
}
