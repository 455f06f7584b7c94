package com.vp.vpserver.server.jsp;

import java.io.File;
import java.io.PrintStream;

import v.AppLog.ErrorLogger;
import core.process.OutputListener;
import core.process.RunningProcess;

/**
 * Runs an updater process and reacts to "[execute_next]" lines on its output: reporting updates,
 * starting a nested processor for another jar, or shutting down.
 */
abstract class UpdateExecuteNext$AbstractUpdateProcessor implements OutputListener {
   private UpdateExecuteNext$ReadyCommandsArgs readyCommandsArgs = null;
   private boolean updatesFound = false;
   UpdateExecuteNext$UpdateProcessorJava childProcessor = null;
   private UpdateExecuteNext$AbstractUpdateProcessor parentProcessor = null;
   private RunningProcess runner;
   private boolean waiting = false;
   private boolean requiredShutdown = false;

   public UpdateExecuteNext$AbstractUpdateProcessor(UpdateExecuteNext$ReadyCommandsArgs readyCommandsArgs) {
      this.readyCommandsArgs = readyCommandsArgs;
   }

   protected final UpdateExecuteNext$ReadyCommandsArgs getReadyCommandsArgs() {
      return this.readyCommandsArgs;
   }

   protected void setParent(UpdateExecuteNext$AbstractUpdateProcessor parent) {
      this.parentProcessor = parent;
   }

   protected final boolean isWaiting() {
      return this.waiting;
   }

   /**
    * True if this processor or any nested one reported updates.
    */
   public boolean hasUpdates() {
      if(this.updatesFound) {
         return true;
      } else {
         return this.childProcessor != null?this.childProcessor.hasUpdates():false;
      }
   }

   /**
    * Blocks the calling thread until notifyWaiters is called, by thread end, shutdown, or a nested
    * processor.
    */
   public final void run() {
      // prepare to run.
      this.runner = this.runInternal();

      // wait here until the related child java process has terminated or
      // notified.
      try {
         synchronized(this) {
            this.waiting = true;
            this.wait();
            this.waiting = false;
         }
      } catch (Exception e) {
         ErrorLogger.logError(e);
      }

      this.waiting = false;
   }

   protected abstract RunningProcess runInternal();

   public final void onOutput(String newLine) {
      ErrorLogger.log("[update execute next] " + newLine);
      if(newLine != null && newLine.startsWith("[execute_next]")) {
         String arg = newLine.substring("[execute_next]".length());
         // Protocol: "execute next:<path>" creates a child, the following lines are its arguments,
         // and "end args;" runs it synchronously on this output thread.
         if(arg.equals("has update;")) {
            this.updatesFound = true;
         } else if(arg.startsWith("execute next:")) {
            String path = arg.substring("execute next:".length());
            File suiteFile = new File(path);
            this.childProcessor = new UpdateExecuteNext$UpdateProcessorJava(this.readyCommandsArgs, suiteFile);
         } else if(this.childProcessor != null && !this.childProcessor.isWaiting()) {
            if(arg.equals("end args;")) {
               this.childProcessor.setParent(this);
               this.childProcessor.run();
               if(!this.updatesFound) {
                  this.updatesFound = this.childProcessor.hasUpdates();
               }

               this.childProcessor = null;
            } else {
               this.childProcessor.addArg(arg);
            }
         } else if(arg.equals("shutdown;")) {
            // Echoes the marker back to the process's stdin before shutdown is flagged up the
            // chain.
            if(this.runner != null) {
               (new PrintStream(this.runner.getProcess().getOutputStream())).println("[execute_next]");
            }

            this.propagateShutdown(true);
            this.notifyWaiters();
         }
      }

   }

   public final void onError(String newLine) {
      ErrorLogger.log("[update execute next] [error] " + newLine);
   }

   /**
    * Notifies this processor and every ancestor, so the outermost run() also returns.
    */
   void notifyWaiters() {
      try {
         synchronized(this) {
            this.notifyAll();
         }
      } catch (Exception e) {
         ErrorLogger.logError(e);
      }

      if(this.parentProcessor != null) {
         this.parentProcessor.notifyWaiters();
      }

   }

   /**
    * Marks this processor and all ancestors as requiring shutdown.
    */
   private void propagateShutdown(boolean b) {
      this.requiredShutdown = b;
      if(this.parentProcessor != null) {
         this.parentProcessor.propagateShutdown(b);
      }

   }

   public boolean isRequiredShutdown() {
      return this.requiredShutdown;
   }
}
