/*
 * Loops forever, sleeping one day (86400000 ms) before each refreshPublication call on the
 * refresher.
 */
package app.org;

import v.AppLog.ErrorLogger;

class PublicationRefreshTask implements Runnable
{
  final StartupServlet servlet;
  final PublicationRefresher refresher;

  PublicationRefreshTask(PublicationRefresher refresher, StartupServlet servlet)
  {
    this.refresher = refresher;
    this.servlet = servlet;
  }

  public void run()
  {
    while (true)
    {
      try
      {
        Thread.sleep(86400000L);
      }
      catch (InterruptedException e)
      {
        // An interrupt is only logged; the refresh runs at once and the loop goes on.
        ErrorLogger.log(e);
      }
      this.refresher.refreshPublication();
    }
  }
}
