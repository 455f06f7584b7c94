package com.vp.vpserver.server.jsp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collection;

import v.AppLog.ErrorLogger;
import core.process.ProcessConfig;
import core.process.RunningProcess;
import core.process.ProcessRunner;

/**
 * Runs the updater jar in a separate JVM using the current java.home.
 */
class UpdateExecuteNext$UpdateProcessorJava extends UpdateExecuteNext$AbstractUpdateProcessor {
   private final File updateJar;
   private Collection pendingArgs = new ArrayList();

   public UpdateExecuteNext$UpdateProcessorJava(UpdateExecuteNext$ReadyCommandsArgs readyCommandsArgs, File updateJar) {
      super(readyCommandsArgs);
      this.updateJar = updateJar;
   }

   public void addArg(String newArg) {
      this.pendingArgs.add(newArg);
   }

   private String[] toArgArray() {
      String[] args = new String[this.pendingArgs.size()];
      this.pendingArgs.toArray(args);
      return args;
   }

   @Override
   protected RunningProcess runInternal() {
      File updateJar = this.updateJar;
      String[] args = this.toArgArray();

      try {
         File tmpLibrary = File.createTempFile("platformupdate", "_dir");
         // The temp file is replaced by a directory of the same name.
         tmpLibrary.delete();
         tmpLibrary.mkdir();
         tmpLibrary.deleteOnExit();
         File lib = new File(tmpLibrary, "lib");
         lib.mkdir();
         lib.deleteOnExit();
         File newJar = new File(lib, updateJar.getName());
         newJar.deleteOnExit();
         FileInputStream is = new FileInputStream(updateJar);

         try {
            FileOutputStream os = new FileOutputStream(newJar);

            try {
               byte[] buf = new byte[10240];

               // Copy errors are only logged, so the process may start with a partial jar.
               for(int len = is.read(buf); len > 0; len = is.read(buf)) {
                  os.write(buf, 0, len);
               }
            } catch (Exception e) {
               ErrorLogger.logWarning(e);
            }

            os.close();
         } catch (Exception e) {
            ErrorLogger.logWarning(e);
         }

         is.close();
         String javaHome = System.getProperty("java.home");
         String tmpUpdateJarPath = newJar.getCanonicalPath();
         // Arguments gathered from the parent's output are merged after the standard ones,
         // duplicates dropped.
         args = UpdateExecuteNext.buildCommandArgs(this.getReadyCommandsArgs(), tmpUpdateJarPath, args);
         ProcessConfig pc = ProcessRunner.getInstance().createJavaProcess();
         pc.setJavaHome(javaHome);
         pc.setClasspath(new String[]{tmpUpdateJarPath});
         pc.setMainClass("com.vp.platform.installer.UpdateMain");
         pc.setArguments(args);
         (new File(this.getReadyCommandsArgs().suiteDir + File.separator + "bin")).mkdirs();
         pc.setWorkingDirectory(this.getReadyCommandsArgs().suiteDir + File.separator + "bin");
         pc.setOutputListener(this);
         // The process window is shown only for a first-time initialization.
         pc.setHidden(!this.getReadyCommandsArgs().init);
         UpdateExecuteNext$AbstractUpdateProcessor$ExecuteThread runner = new UpdateExecuteNext$AbstractUpdateProcessor$ExecuteThread(this, pc);
         runner.start();
         return pc;
      } catch (Exception e) {
         ErrorLogger.logError(e);
         return null;
      }
   }
}
