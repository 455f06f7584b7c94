/*
 * Returns a project's check-in status as XML. It reads the session and project keys and looks up
 * the session. It then fetches a CheckinStatus from the facade and sends ProjectLockXmlWriter's
 * output encoded as UTF-8. The session is not checked for null, and any exception is only logged
 * at debug.
 */
package app.handler2;

import java.io.ByteArrayInputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.web.RequestContext;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import core.dto.CheckinStatus;
import core.project.ProjectLockXmlWriter;
import v.AppLog;

public class GetProjectLockedInfoHandler extends StreamResponseHandler {
    @Override
    public void handle(RequestContext context, HttpServletRequest req, HttpServletResponse resp) {       
        try {
            resp.setContentType("text/html");        
            AppLog.debug("==========  GetProjectLockedInfoHandler  ==================");
            //Get session
            ServerCommFacade s = ServerCommFacade.getInstance();
            String sessionId = s.resolveSessionKey(req, "sessionId");
            String projectId = s.resolveSessionKey(req, "projectId");
            UserSession session = ServerCommFacade.getInstance().findSessionById(sessionId);
            // An unknown session id leaves the session null here; the facade call receives it as
            // it is.
            CheckinStatus result = ServerCommFacade.getInstance().getItemByName(session, projectId);
            ProjectLockXmlWriter s1 = new ProjectLockXmlWriter();
            
            String xmlString = s1.write(result);
            // The whole XML is encoded to UTF-8 bytes in memory and sent from a byte stream.
            sendStream(resp, new ByteArrayInputStream(xmlString.getBytes("UTF-8")));           
        } catch (Exception ex) {
            AppLog.debug(ex);         
        }    
    }    
}
