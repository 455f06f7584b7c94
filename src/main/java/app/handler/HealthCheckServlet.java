/*
 * Answers a liveness probe by writing the bytes "OK" to the raw output stream. Any failure is
 * logged, leaving the client an empty or partial body.
 */
package app.handler;

import java.io.OutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.web.RequestContext;
import v.AppLog.ErrorLogger;

public class HealthCheckServlet extends StreamServlet {
  @Override
  public void handle(RequestContext requestcontext, HttpServletRequest httpServletRequest,
      HttpServletResponse httpServletResponse) {
    try {
      OutputStream os = httpServletResponse.getOutputStream();

      try {

        os.write("OK".getBytes());

      } catch (Throwable e) {
        ErrorLogger.error(e);
      } finally {
        // Closing in finally ends the response even if the write failed.
        os.close();
      }

    } catch (Throwable e) {
      ErrorLogger.error(e);
    }
  }
}
