package app.handler;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.license.LicenseManager;
import app.web.RequestContext;
import v.AppLog.ErrorLogger;

/**
 * Id 17 of the floating-licence key server: the audit of the loaded keys, LicenseManager's text
 * summary (each product's valid/requested/expired keys; one line per key when "detailed" is true).
 */
public class AuditHandler extends StreamServlet {

  @Override
  public void handle(RequestContext requestContext, HttpServletRequest request, HttpServletResponse response) {
    response.setContentType("text/plain");
    try {
      PrintWriter out = response.getWriter();
      String summary = LicenseManager.describe("Audit", Boolean.valueOf(request.getParameter("detailed")));
      out.print(summary == null ? "" : summary);
      out.flush();
    } catch (Exception exc) {
      ErrorLogger.error(exc);
    }
  }
}
