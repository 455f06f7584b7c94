/*
 * Answers a liveness probe by writing the bytes of "OK" to the raw response stream, with no
 * content type set.
 */
package app.handler2;

import java.io.OutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.web.RequestContext;
import v.AppLog.ErrorLogger;

/**
 * <pre>
 * Parameter:
 *   none
 *
 * Return Value:
 *   String ("OK")
 *
 * </pre>
 */
public class PingServlet extends StreamResponseHandler {

    @Override
    public void handle(RequestContext context, HttpServletRequest httpReq, HttpServletResponse httpRes) {
        OutputStream out = null;
        try {
            out = httpRes.getOutputStream();
            out.write("OK".getBytes());
            out.close();
        }
        catch (Exception ex) {
            // Any write failure is only logged, so the caller may receive an empty body instead of
            // "OK".
            ErrorLogger.logError(ex);
        }       
    }
    
}
