/*
 * Returns a user's permission for a project as XML. It reads the session and "projectId" keys,
 * finds the session and gets a ProjectPermission from the facade's getFileStatus.
 * PermissionXmlWriter's output is then sent as UTF-8. When the session id matches no session,
 * nothing is sent; exceptions are only logged at debug.
 */
package app.handler2;

import java.io.ByteArrayInputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.web.RequestContext;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import core.permission.ProjectPermission;
import v.AppLog;
import core.xml.PermissionXmlWriter;

public class GetProjectUserPermissionHandler extends StreamResponseHandler {
    @Override
    public void handle(RequestContext context, HttpServletRequest req, HttpServletResponse resp) {
        
        try {    
            resp.setContentType("text/html"); 
            ServerCommFacade s = ServerCommFacade.getInstance();
            String sessionId = s.resolveSessionKey(req, "sessionId");
            // The "projectId" key is held as projectName and passed to getFileStatus as it is.
            String projectName = s.resolveSessionKey(req, "projectId");
            
            AppLog.debug("==============    GetProjectUserPermissionHandler   ==========================");
                      
            UserSession session = ServerCommFacade.getInstance().findSessionById(sessionId);
            // An unknown session id skips everything, and no body is sent.
            if (session != null) {
            	ProjectPermission status = ServerCommFacade.getInstance().getFileStatus(session, projectName);
                                                
                PermissionXmlWriter s1 = new PermissionXmlWriter();
                
                String xmlString = s1.write(status);
                // The whole XML is built in memory and encoded to UTF-8 before sending.
                sendStream(resp, new ByteArrayInputStream(xmlString.getBytes("UTF-8")));
            }
        } catch (Exception ex) {
            AppLog.debug(ex);         
        }    
    }
}
