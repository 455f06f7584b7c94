/*
 * Reads a MergeTwFileRequest from the request body and passes it, with the caller's session, to
 * ServerCommFacade.getLinkInfo. The resulting MergeTwFileResult is written as text and streamed
 * back as UTF-8.
 */
package app.handler2;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import app.web.RequestContext;
import common.protocol.MergeTwFileRequest;
import common.protocol.MergeTwFileRequestReader;
import common.protocol.MergeTwFileResult;
import common.protocol.MergeTwFileResultWriter;
import v.AppLog;

public class MergeTwFileHandler extends StreamResponseHandler {
    	
    @Override
    public void handle(RequestContext ctx, HttpServletRequest req, HttpServletResponse rsp) {
        try {
        	rsp.setContentType("text/html");
            
            AppLog.debug( "==========  MergeTwFileHandler  ==================");
            
            String sessionId = ServerCommFacade.getInstance().resolveSessionKey(req, "sessionId");
            
        	// The session is looked up from the sessionId key and handed on unchanged; it is not
        	// checked here before the body is read.
        	UserSession session = ServerCommFacade.getInstance().findSessionById(sessionId);
        	
        	ServletInputStream inputStream = req.getInputStream();
        	
        	MergeTwFileRequestReader r = new MergeTwFileRequestReader();
        	MergeTwFileRequest r3 = r.read(inputStream);
        	
        	// The body stream is closed as soon as the request is parsed, before the facade call.
        	inputStream.close();
        	
			MergeTwFileResult result = ServerCommFacade.getInstance().getLinkInfo(session, r3);
			
			// A null result is replaced by one whose message is "Merge file failed.", so the
			// client gets a result body unless an exception occurs.
			if (result == null) {
				result = new MergeTwFileResult();
				result.setMessage("Merge file failed.");
			}
			
			MergeTwFileResultWriter w = new MergeTwFileResultWriter();
        	
        	String value = w.write(result);

        	InputStream bis = new ByteArrayInputStream(value.getBytes("UTF-8"));
    		sendStream(rsp, bis);
        } catch(Exception e) {
           // Exceptions are logged at debug level only and leave the response body empty.
           AppLog.debug(e);
        }
    }    
}
