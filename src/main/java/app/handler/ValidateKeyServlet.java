/*
 * Checks a key by id and prints the numeric result code as one line. It calls renewKey with the
 * id, the connection's remote host and the URL-decoded access code. A missing keyId answers 2
 * without calling the server. Unlike ActivateKeyServlet, there is no remoteIP override and no
 * renewPeriod prefix.
 */
package app.handler;

import java.io.PrintWriter;
import java.net.URLDecoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.license.LicenseServer;
import app.web.RequestContext;
import v.AppLog.ErrorLogger;

public class ValidateKeyServlet extends StreamServlet {

  @Override
  public void handle(RequestContext requestContext, HttpServletRequest request, HttpServletResponse response) {
    response.setContentType("text/html");
    PrintWriter out = null;

    try {
      out = response.getWriter();
      String keyId = request.getParameter("keyId");
      String accessCode = request.getParameter("accessCode");
      if (accessCode != null) accessCode = URLDecoder.decode(accessCode);
      
      if (keyId != null) {

        // The remote address comes only from the connection, never from a request parameter.
        int resultCode = LicenseServer.getInstance().renewKey(keyId, request.getRemoteHost(), accessCode);

        out.println(String.valueOf(resultCode));
      } else {
        // 2 matches the code ActivateKeyServlet writes for a missing key id.
        out.println(String.valueOf(2));
      }

      out.flush();
    } catch (Exception exc) {
      ErrorLogger.error(exc);
      out.println("false");
      out.flush();
    }
  }
}
