/*
 * Re-applies stored online subscription credentials through LicenseManager2 when a publication
 * license is found under WEB-INF. The constructor starts a daily PublicationRefreshTask thread and
 * then runs one refresh on the calling thread.
 */
package app.org;

import java.io.File;
import java.io.IOException;

import javax.servlet.ServletContext;

import app.license.LicenseManager;
import app.license.LicenseManager2;
import app.config.LicenseProduct;
import app.config.PublicationProperties;
import v.AppLog.ErrorLogger;

class PublicationRefresher
{
  final StartupServlet servlet;

  final void refreshPublication()
  {
    ServletContext servletContext = this.servlet.getServletContext();
    String wiPath = servletContext.getRealPath("/WEB-INF");
    // getRealPath may return null; then, as with no publication license, nothing is done.
    if ((wiPath != null) && (LicenseManager.findLicense(LicenseProduct.Publication, new File(wiPath)) != null))
    {
      try
      {
        PublicationProperties credentials = new PublicationProperties(new File(wiPath));

        String username = credentials.getOnlineSubscriptionId();
        String password = credentials.getOnlineSessionId();
        // If either value is missing, the refresh ends without logging anything.
        if ((username == null) || (password == null)) {
          return;
        }
        LicenseManager2.getInstance().applyCredentials(username, password, servletContext, null);
      }
      catch (IOException e)
      {
        ErrorLogger.log(e);
      }
    }
  }

  PublicationRefresher(StartupServlet servlet)
  {
    this.servlet = servlet;
    new Thread(new PublicationRefreshTask(this, servlet)).start();
    refreshPublication();
  }
}
