/*
 * Reports the number of active licenses as one decimal line. It prints -1 when counting fails
 * after the writer was obtained.
 */
package app.handler;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.license.LicenseManager;
import app.web.RequestContext;

public class KeyCountServlet extends StreamServlet {

  @Override
  public void handle(RequestContext requestcontext, HttpServletRequest httpServletRequest,
      HttpServletResponse httpservletresponse) {
    httpservletresponse.setContentType("text/html");
    PrintWriter out = null;

    try {
      out = httpservletresponse.getWriter();

      int count = LicenseManager.getInstance().countActive();

      out.println(new Integer(count).toString());
      out.flush();
      // Closing after a successful write ends the body, so nothing can be appended later.
      out.close();
    } catch (Exception exc) {
      out.println(new Integer(-1).toString());
      out.flush();
    }
  }
}
