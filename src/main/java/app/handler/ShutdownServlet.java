/*
 * Stops the process on request. When clearKeyFile accepts shutdownId, the handler writes "OK",
 * closes the stream and calls System.exit(0). A rejected id writes nothing and does not exit.
 */
package app.handler;

import java.io.OutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.license.LicenseServer;
import app.web.RequestContext;
import v.AppLog.ErrorLogger;

public class ShutdownServlet extends StreamServlet {

  @Override
  public void handle(RequestContext requestcontext, HttpServletRequest httpServletRequest,
      HttpServletResponse httpServletResponse) {
    
    String shutdownId = httpServletRequest.getParameter("shutdownId");
    
    if (LicenseServer.getInstance().clearKeyFile(shutdownId)) {
      try {
        OutputStream os = httpServletResponse.getOutputStream();

        try {

          os.write("OK".getBytes());

        } catch (Throwable e) {
          ErrorLogger.error(e);
        } finally {
          // Closing flushes the "OK" before the process exits.
          os.close();
        }
        
        // The exit happens even if writing "OK" failed, because the inner catch only logs.
        System.exit(0);

      } catch (Throwable e) {
        ErrorLogger.error(e);
      }
    }
  }
}
