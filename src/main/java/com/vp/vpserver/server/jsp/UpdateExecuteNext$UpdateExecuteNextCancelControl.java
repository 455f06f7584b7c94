package com.vp.vpserver.server.jsp;

import java.lang.reflect.Method;

import v.AppLog.ErrorLogger;

/**
 * Forwards cancel requests to the updater by reflection and blocks until release() or a timeout.
 */
public class UpdateExecuteNext$UpdateExecuteNextCancelControl {
   private boolean cancelRequested = false;
   private boolean released = false;
   private Object updateManager;

   public void setUpdateManager(Object updateMain) {
      this.updateManager = updateMain;
   }

   /**
    * After release() this does nothing. Otherwise it waits up to 60 seconds; a release() that
    * happened just before the wait is missed and the full timeout is spent.
    */
   public void requestCancel() {
      if(!this.released) {
         try {
            this.cancelRequested = true;

            try {
               Method method = this.updateManager.getClass().getMethod("requestCancel", new Class[0]);
               method.invoke(this.updateManager, new Object[0]);
            } catch (Exception e) {
               ErrorLogger.logError(e);
            }

            synchronized(this) {
               this.wait(60000L);
            }
         } catch (Exception e) {
            ErrorLogger.logError(e);
         }
      }

   }

   public void release() {
      this.released = true;

      try {
         synchronized(this) {
            this.notifyAll();
         }
      } catch (Exception e) {
         ErrorLogger.logError(e);
      }

   }

   public boolean isRequestCancel() {
      return this.cancelRequested;
   }
}
