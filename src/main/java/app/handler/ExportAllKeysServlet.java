package app.handler;

import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.license.LicenseManager;
import app.web.RequestContext;
import lib.keys.KeyRecordCodec;
import lib.licensing.LicenseKey;
import v.AppLog.ErrorLogger;
import core.archive.ZipArchive;

public class ExportAllKeysServlet extends StreamServlet {

  @Override
  public void handle(RequestContext requestcontext, HttpServletRequest httpservletrequest,
      HttpServletResponse httpservletresponse) {
    try {
      LicenseKey[] licenses = LicenseManager.getInstance().getLicenses();

      if (licenses == null || licenses.length <= 0) {
        return;
      }

      ZipArchive zipArchive = new ZipArchive();

      try {
        for (int i = 0; i < licenses.length; i++) {
          LicenseKey keyOfRecord = licenses[i];

          String recodStr = KeyRecordCodec.encode(keyOfRecord);
          if (recodStr == null) continue;
          zipArchive.add(new Integer(i).toString(), recodStr.getBytes());
        }

        InputStream data = zipArchive.getInputStream();
        writeStream(httpservletresponse, data);

      } finally {
        zipArchive.close();
      }

    } catch (Exception exc) {
      ErrorLogger.error(exc);
    }
  }
}
