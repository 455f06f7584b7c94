/*
 * Returns tag information for a project as XML. It reads the session and "projectId" keys and
 * passes them to the facade's getItemByPath. TagInfoXmlWriter's output is then sent as UTF-8. The
 * session is not checked for null, so an unknown id still reaches the facade call, and any
 * exception is only logged.
 */
package app.handler2;

import java.io.ByteArrayInputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.web.RequestContext;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import core.model.TagInfo;
import v.AppLog;
import core.xml.TagInfoXmlWriter;

public class GetTagInfoHandler extends StreamResponseHandler {
    @Override
    public void handle(RequestContext context, HttpServletRequest req, HttpServletResponse resp) {
        try {
            resp.setContentType("text/html");        
            AppLog.debug("==========  GetTagInfoHandler  ==================");
            //Get session
            ServerCommFacade s = ServerCommFacade.getInstance();
            String sessionId = s.resolveSessionKey(req, "sessionId");
            String projectId = s.resolveSessionKey(req, "projectId");
            UserSession session = ServerCommFacade.getInstance().findSessionById(sessionId);
            // The project id key is passed as the path argument of getItemByPath.
            TagInfo result = ServerCommFacade.getInstance().getItemByPath(session, projectId);
            TagInfoXmlWriter s1 = new TagInfoXmlWriter();
           
            String xmlString = s1.write(result);
            // The XML is encoded to UTF-8 bytes in memory and sent as one stream.
            sendStream(resp, new ByteArrayInputStream(xmlString.getBytes("UTF-8")));           
        } catch (Exception ex) {
            AppLog.debug(ex);         
        }    
    }
}
