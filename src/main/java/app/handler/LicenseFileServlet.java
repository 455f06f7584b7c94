/*
 * Streams the license zip built by the license server straight to the client. An optional access
 * code is URL-decoded before it is passed on.
 */
package app.handler;

import java.net.URLDecoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.license.LicenseServer;
import app.web.RequestContext;

public class LicenseFileServlet extends StreamServlet {

  @Override
  public void handle(RequestContext context, HttpServletRequest request, HttpServletResponse response) {
    // Boolean.valueOf is true only for "true" in any letter case, and absent or other values give
    // false.
    boolean considerAccessCode = Boolean.valueOf(request.getParameter("considerAccessCode"));
    String accessCode = request.getParameter("accessCode");
    if (accessCode != null) accessCode = URLDecoder.decode(accessCode);
    
    writeStream(response, LicenseServer.getInstance().exportLicenseZip(considerAccessCode, accessCode));
  }
}
