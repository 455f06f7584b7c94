/*
 * Accepts an uploaded key record. The whole request body is buffered in memory and decoded into a
 * LicenseKey. The key, the raw bytes and the caller's remote host go to activateKey, and its
 * result is printed. Failures in the inner block are only logged as warnings, so the client can
 * get an empty body.
 */
package app.handler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.license.LicenseServer;
import app.web.RequestContext;
import lib.keys.KeyRecordCodec;
import lib.licensing.LicenseKey;
import v.AppLog.ErrorLogger;

public class UploadKeyServlet extends StreamServlet {
  @Override
  public void handle(RequestContext requestContext,
      HttpServletRequest request, HttpServletResponse response) {
    response.setContentType("text/html");
    PrintWriter out = null;

    try {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();

      try {
        InputStream inputStream = request.getInputStream();

        byte buff[] = new byte[1024];
        // The loop ends at the first read returning 0 or -1, and with a non-empty buffer read
        // blocks until data or end of stream arrives.
        for (int bytes = inputStream.read(buff); bytes > 0; bytes = inputStream
            .read(buff))
          baos.write(buff, 0, bytes);

        // activateKey receives a fresh copy of the exact uploaded bytes alongside the decoded key.
        LicenseKey licenseKey = KeyRecordCodec.decode(new ByteArrayInputStream(baos.toByteArray()));

        String ipAddr = request.getRemoteHost();

        // The writer is fetched only after decoding succeeds, so a decode error leaves no body.
        out = response.getWriter();
        out.print(LicenseServer.getInstance().activateKey(licenseKey, baos.toByteArray(), ipAddr));
        out.flush();
      } catch (Exception exc) {
        ErrorLogger.warn(exc);
      }
    } catch (Exception exc) {
      out.println("false");
      out.flush();
    }
  }

}
