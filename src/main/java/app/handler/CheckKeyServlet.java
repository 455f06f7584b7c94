/*
 * Returns a key to the license server and prints whatever returnKey yields as one line. The remote
 * address is the remoteIP parameter, falling back to the connection's remote host. Exceptions are
 * logged and answered with "false".
 */
package app.handler;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.license.LicenseServer;
import app.web.RequestContext;
import v.AppLog.ErrorLogger;

public class CheckKeyServlet extends StreamServlet {

  @Override
  public void handle(RequestContext requestContext, HttpServletRequest request, HttpServletResponse response) {
    response.setContentType("text/html");
    PrintWriter out = null;

    try {
      out = response.getWriter();
      String sKeyId = request.getParameter("keyId");
      String sRemoteIP = request.getParameter("remoteIP");

      if (sRemoteIP == null) {
        sRemoteIP = request.getRemoteHost();
      }
            
      // keyId is passed as received, null included when absent, so the server decides the answer
      // for that case.
      out.println(LicenseServer.getInstance().returnKey(sKeyId, sRemoteIP));
      out.flush();
    } catch (Exception exc) {
      ErrorLogger.error(exc);
      out.println("false");
      out.flush();
    }
  }
}
