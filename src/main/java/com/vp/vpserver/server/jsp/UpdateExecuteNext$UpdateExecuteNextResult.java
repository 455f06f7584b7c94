package com.vp.vpserver.server.jsp;

import java.io.File;

/**
 * Result codes 1 to 3; the boolean helpers compare against those literal values.
 */
public class UpdateExecuteNext$UpdateExecuteNextResult {
   public static final int UPDATE_THE_UPDATE = 1;
   public static final int HAS_UPDATES = 2;
   public static final int NO_UPDATE = 3;
   private int result;
   private File updateJar;

   public UpdateExecuteNext$UpdateExecuteNextResult(int result, File updateJar) {
      this.result = result;
      this.updateJar = updateJar;
   }

   public int getResult() {
      return this.result;
   }

   public File getUpdateJar() {
      return this.updateJar;
   }

   public boolean isUpdateTheUpdate() {
      return this.result == 1;
   }

   public boolean hasUpdates() {
      return this.result == 2;
   }
}
