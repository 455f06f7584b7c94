package com.vp.vpserver.server.jsp;

import java.lang.reflect.Method;

import v.AppLog.ErrorLogger;

/**
 * Lets the caller report a user-performed download back to the updater instance set by execute.
 */
public abstract class UpdateExecuteNext$DownloadByUserControl {
   private Object updateManager;
   private String downloadLogFile;

   public UpdateExecuteNext$DownloadByUserControl(String downloadLogFile) {
      this.downloadLogFile = downloadLogFile;
   }

   public void setUpdateManager(Object obj) {
      this.updateManager = obj;
   }

   public String getDownloadLogFile() {
      return this.downloadLogFile;
   }

   public abstract void downloadFinished(boolean forceFullUpdate);

   /**
    * Reflectively calls downloadByUserFinished(boolean) on the updater. If no updater was set, the
    * resulting exception is only logged.
    */
   public void downloadByUserFinished(boolean forceFullUpdate) {
      try {
         try {
            Method method = this.updateManager.getClass().getMethod("downloadByUserFinished", new Class[]{Boolean.TYPE});
            method.invoke(this.updateManager, new Object[]{Boolean.valueOf(forceFullUpdate)});
         } catch (Exception e) {
            ErrorLogger.logError(e);
         }
      } catch (Exception e) {
         ErrorLogger.logError(e);
      }

   }
}
