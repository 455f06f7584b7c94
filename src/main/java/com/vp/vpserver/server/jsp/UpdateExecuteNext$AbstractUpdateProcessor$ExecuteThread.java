package com.vp.vpserver.server.jsp;

import v.AppLog.ErrorLogger;
import core.process.RunningProcess;

public class UpdateExecuteNext$AbstractUpdateProcessor$ExecuteThread extends Thread {
   private final UpdateExecuteNext$AbstractUpdateProcessor owner;
   private final RunningProcess runner;

   public UpdateExecuteNext$AbstractUpdateProcessor$ExecuteThread(UpdateExecuteNext$AbstractUpdateProcessor owner, RunningProcess runner) {
      this.owner = owner;
      this.runner = runner;
   }

   /**
    * Runs the child process; a failure is only logged.
    */
   @Override
   public void run() {
      try {
         this.runner.execute(true);
      } catch (Throwable e) {
         ErrorLogger.log(">>> Failed to execute update process: " + this.owner);
         ErrorLogger.logError(e);
      }

      // Wakes waiters only if no nested processor took over; otherwise that processor's thread
      // does it through its parent chain.
      if (this.owner.childProcessor == null) {
         this.owner.notifyWaiters();
      }

   }
}
