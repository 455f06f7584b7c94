/*
 * Grants a time window for a serial number. It reads serialNo and exportKeyProtocol, asks the
 * license server to check out a key for the caller's remote host, and prints the window start.
 * Protocol 2 or higher also gets the end, and "reject" is printed when no window is granted. An
 * exception writes "false" only once the writer is in hand.
 */
package app.handler;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.license.LicenseServer;
import app.license.TimeWindow;
import app.web.RequestContext;

public class AcquireKeyServlet extends StreamServlet {

  @Override
  public void handle(RequestContext requestContext, HttpServletRequest request, HttpServletResponse response) {
    
    response.setContentType("text/html");
    PrintWriter out = null;

    try {
      String serialNo = request.getParameter("serialNo");
      String exportKeyProtocol = request.getParameter("exportKeyProtocol");
      boolean extended = false;

      // For example, "2" or "3" sets extended, while "1" or an absent parameter keeps the
      // start-only reply.
      if (exportKeyProtocol != null)
        extended = (Integer.parseInt(exportKeyProtocol) >= 2);

      String ipAddress = request.getRemoteHost();
      
      out = response.getWriter();

      TimeWindow timeWindow = LicenseServer.getInstance().checkoutKey(serialNo, ipAddress, extended);
      
      if (timeWindow != null) {
        out.print(timeWindow.getStart());
        // Extended replies come out on one line as "start,end".
        if (extended)
          out.print("," + timeWindow.getEnd());
      } else {
        out.print("reject");
      }
      
      out.flush();
    } catch (Exception exc) {
      // the writer is not yet obtained when the protocol number fails to parse
      if (out != null) {
        out.println("false");
        out.flush();
      }
    }
  }
}
