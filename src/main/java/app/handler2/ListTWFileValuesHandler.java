/*
 * Looks up one value for each field request in the body and returns them together as
 * TwFileValuesResult XML. Each TwFieldRequest becomes a TreeItem titled with the project id and
 * given the request's key and depth; the item is passed to getMetaInfo. The outcome is
 * all-or-nothing: the first null or failed lookup stops the loop and marks the result failed, and
 * the values are then left unset. If anything throws, a separate failure XML with the same message
 * is sent instead.
 */
package app.handler2;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.checkin.TreeItem;
import app.web.RequestContext;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import core.model.TwFileValuesResult;
import core.project.TwFileValue;
import core.project.TwFileValueResult;
import v.AppLog;
import core.xml.TwFieldReader;
import core.xml.TwFieldRequest;
import core.xml.TwFileValuesXmlWriter;

public class ListTWFileValuesHandler extends StreamResponseHandler {
	@Override
	public void handle(RequestContext context, HttpServletRequest req, HttpServletResponse response) {
        
        try {
            response.setContentType("text/html");	
            
            AppLog.debug("==========  ListTWFileValuesHandler  ==================");
            
            ServerCommFacade s = ServerCommFacade.getInstance();
            String sessionId = s.resolveSessionKey(req, "sessionId");
            String twId = s.resolveSessionKey(req, "projectId");
            
            TwFieldReader twFieldReader = new TwFieldReader();
            TwFieldRequest[] requests = twFieldReader.read(req.getInputStream());
            
            // The session is not checked for null; it goes to each getMetaInfo call as it is.
            UserSession session = ServerCommFacade.getInstance().findSessionById(sessionId);
            
            // The result starts as successful, so an empty request array yields success with an
            // empty values array.
            TwFileValuesResult result = new TwFileValuesResult();
            result.setSuccess(true);
            List<TwFileValue> values = new ArrayList<TwFileValue>();
            // If the reader returns null, this loop throws, and the catch sends the failure XML.
            for (TwFieldRequest request : requests) {
                TreeItem item = new TreeItem();
                item.setTitle(twId);
                item.setKey(request.getKey());
                item.setDepth(request.getDepth());

                TwFileValueResult value = ServerCommFacade.getInstance().getMetaInfo(session, item);
                if (value != null && value.isSuccess()) {
                    values.add(value.getValue());
                } else {
                    result.setSuccess(false);
                    result.setErrorMessage("Get TWFile value failed.");
                    // Stopping at the first failure leaves values collected so far unused, because
                    // they are copied only on success.
                    break;
                }
            }
            if (result.isSuccess()) {
                // Values keep the order of the requests in the body.
                result.setValues(values.toArray(new TwFileValue[values.size()]));
            }
            TwFileValuesXmlWriter xmlWriter = new TwFileValuesXmlWriter();
            String xmlString = xmlWriter.write(result);    
            sendStream(response, new ByteArrayInputStream(xmlString.getBytes("UTF-8")));
        } catch (Exception ex) {
            AppLog.debug(ex);         
            try {
                // After any exception, including a body that cannot be parsed, a fresh failure
                // result is built so the client still receives XML.
                TwFileValuesResult failure = new TwFileValuesResult();
                failure.setSuccess(false);
                failure.setErrorMessage("Get TWFile value failed.");
                String failureXml = new TwFileValuesXmlWriter().write(failure);
                sendStream(response, new ByteArrayInputStream(failureXml.getBytes("UTF-8")));
            } catch (Exception sendEx) {
                // An error while sending the failure reply is only logged, so it never leaves the
                // handler.
                AppLog.debug(sendEx);
            }
        }    
    }
}
