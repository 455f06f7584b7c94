/*
 * Base for this package's handlers, adding two stream helpers to BaseCellModel. sendFile opens a
 * file and hands it to writeStream. writeStream copies any input stream to the response output in
 * 4096-byte chunks, then closes both streams. Copy failures are logged at info level, not
 * rethrown, so callers cannot tell a partial body from a full one.
 */
package app.handler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletResponse;

import app.web.BaseCellModel;
import v.AppLog.ErrorLogger;

public abstract class StreamServlet extends BaseCellModel {
  private String name;

  private PrintWriter         writer      = null;

  protected void sendFile(HttpServletResponse response, File file) {
    InputStream input = null;

    try {
      // A missing or unreadable file throws FileNotFoundException, which is logged and leaves the
      // body unwritten.
      input = new FileInputStream(file);
      writeStream(response, input);
    } catch (IOException exc) {
      ErrorLogger.info(this.getClass().getName() + exc);
    } finally {
      try {
        if (input != null)
          input.close();
      } catch (IOException ex) {
        ErrorLogger.error(ex);
      }
    }
  }
  
  /**
   * The input is closed here in every case, so callers must not read from it afterwards.
   */
  protected void writeStream(HttpServletResponse response, InputStream input) {
    OutputStream output = null;
    
    try {
      output = response.getOutputStream();

      byte[] buf = new byte[4096];
      // For example, a 10000-byte input is written as 4096, 4096 and 1808 bytes, then read returns
      // -1.
      for (int i = -1; (i = input.read(buf)) != -1;)
        output.write(buf, 0, i);

      output.flush();
      output.close();
    } catch (IOException exc) {
      ErrorLogger
          .info(this.getClass().getName() + exc);
    } finally {
      // The input is closed even when getOutputStream itself failed.
      try {
        if (input != null)
          input.close();
      } catch (IOException ex) {
        ErrorLogger.error(ex);
      }
      try {
        if (output != null)
          output.close();
      } catch (IOException ex) {
        ErrorLogger.error(ex);
      }
    }
  }
}
