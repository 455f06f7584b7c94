/*
 * Hands the whole request to the license server's requestKey and prints its string reply. The
 * reply can be preceded by "renewPeriod=<interval>,". A null reply or any exception yields
 * "false".
 */
package app.handler;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.license.LicenseServer;
import app.web.RequestContext;

public class RenewKeyServlet extends StreamServlet {

  @Override
  public void handle(RequestContext requestContext, HttpServletRequest request, HttpServletResponse response) {
    response.setContentType("text/html");
    PrintWriter out = null;

    try {
      out = response.getWriter();
      
      // The server reads the parameters it needs from the request itself.
      String sRet = LicenseServer.getInstance().requestKey(request);
      if (sRet != null) {
        // The prefix is only added to a real reply, so a null reply is a bare "false".
        if ("true".equals(request.getParameter("renewPeriod"))) {
          out.print("renewPeriod=" + LicenseServer.getInstance().getRenewKeyInterval2() + ",");
        }
        
        out.println(sRet);
      } else {
        out.println("false");
      }

      out.flush();
    } catch (Exception exc) {
      out.println("false");
      out.flush();
    }
  }
}
