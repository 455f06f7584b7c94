package com.vp.vpserver.server.jsp;

/**
 * Immutable inputs for buildCommandArgs. suiteDir is an absolute path string; init is true when no
 * installation file exists yet.
 */
class UpdateExecuteNext$ReadyCommandsArgs {
   public final int type;
   public final String suiteVersion;
   public final String suiteDir;
   public final boolean init;
   public final String serverName;
   public final String serverUrl;
   public final boolean serverAsLocalFile;
   public final boolean patch;
   public final String updateLogDestination;

   public UpdateExecuteNext$ReadyCommandsArgs(int type, String suiteVersion, String suiteDir, boolean init, String serverName, String serverUrl, boolean serverAsLocalFile, boolean patch, String updateLogDestination) {
      this.type = type;
      this.suiteVersion = suiteVersion;
      this.suiteDir = suiteDir;
      this.init = init;
      this.serverName = serverName;
      this.serverUrl = serverUrl;
      this.serverAsLocalFile = serverAsLocalFile;
      this.patch = patch;
      this.updateLogDestination = updateLogDestination;
   }
}
