/*
 * Prints the server clock as milliseconds since the Unix epoch on one line. If the writer cannot
 * be obtained, a warning is logged and no body is written.
 */
package app.handler;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.web.RequestContext;
import v.AppLog.ErrorLogger;

public class TimeServlet extends StreamServlet {

  @Override
  public void handle(RequestContext context,
      HttpServletRequest request, HttpServletResponse response) {
    try {
      PrintWriter out = response.getWriter();

      // current server time in milliseconds
      out.println(System.currentTimeMillis());
    } catch (IOException exc) {
      ErrorLogger.warn(exc);
    }
  }
}
