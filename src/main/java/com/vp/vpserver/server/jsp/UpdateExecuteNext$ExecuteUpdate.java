package com.vp.vpserver.server.jsp;

import java.io.File;

/**
 * Holds the arguments for a nested run; execute only builds the processor, it does not start it.
 */
class UpdateExecuteNext$ExecuteUpdate {
   private final UpdateExecuteNext$ReadyCommandsArgs readyArgs;
   private final File suiteFile;

   public UpdateExecuteNext$ExecuteUpdate(UpdateExecuteNext$ReadyCommandsArgs readyArgs, File suiteFile) {
      this.readyArgs = readyArgs;
      this.suiteFile = suiteFile;
   }

   public UpdateExecuteNext$UpdateProcessorJava execute() {
      return new UpdateExecuteNext$UpdateProcessorJava(this.readyArgs, this.suiteFile);
   }

}
