/*
 * Waits ten seconds on its own thread, then has the given loader load revisions from the given
 * folder; an interrupted wait is logged and the load still runs.
 */
package app.org;

import java.io.File;

import v.AppLog.ErrorLogger;

class DeferredLoadThread extends Thread {
  final DeferredXmlLoader loader;
  final File file;
  
  DeferredLoadThread(DeferredXmlLoader loader, String name, File sourceFolder) {
    super(name);
    this.loader = loader;
    this.file = sourceFolder;
  }
  
  public void run() {
    try {
      sleep(10000);
    } catch (InterruptedException ex) {
      ErrorLogger.debug(ex);
    }
    loader.loadRevisions(file);
  }
}
