/*
 * Manual round-trip check of PatchTool on two fixed snapshot files: main turns on verbose logging
 * and the constructor runs runComposeTest, which creates a patch from 2.vpp and 1.vpp, applies it
 * to 2.vpp and logs whether the rebuilt file matches 1.vpp byte for byte. compareComposeOutput
 * does the same per file for two unpacked directory trees.
 */
package s.composetest;

import java.io.File;

import app.purge.PatchTool;

import v.AppLog.ErrorLogger;

public class ComposeCompareTest {

  public static void main(String[] args) {
    boolean withVerbose = true;
    ErrorLogger.setVerbose(withVerbose);
    new ComposeCompareTest();
    ErrorLogger.debug("end");
  }

  public ComposeCompareTest() {
    runComposeTest();
  }

  private void compareComposeOutput() {
    File dir1 = new File("/home/devuser/workspace5/1_by_compose/");
    File dir2 = new File("/home/devuser/workspace5/1/");
    compareTrees(dir1, dir2);
  }

  /**
   * Walks f1 and compares each file with the same relative path under f2, logging every mismatch;
   * files present only under f2 are not visited.
   */
  private void compareTrees(File f1, File f2) {
    if (f1.isDirectory()) {
      File[] kids = f1.listFiles();
      if (kids != null) {
        for (int i = 0; i < kids.length; i++) {
          File k1 = kids[i];
          File k2 = new File(f2, k1.getName());
          compareTrees(k1, k2);
        }
      }
    } else {
      boolean res = core.io.FileCopier.contentEquals(f1, f2);
      if (!res) {
        ErrorLogger.debug("found diff " + f1);
      }
    }
  }

  public void runComposeTest() {
    File v1 = new File("/home/devuser/workspace5/1.vpp");
    File v2 = new File("/home/devuser/workspace5/2.vpp");
    File rdif = new File("/home/devuser/workspace5/2.rdif.zip");
    PatchTool tool = new PatchTool();
    tool.createPatch(v2, v1, rdif);
    File result = new File("/home/devuser/workspace5/1_by_compose.vpp");
    if (!rdif.exists()) {
      ErrorLogger.debug("no work");
    } else {
      new PatchTool().applyPatch(v2, rdif, result);
      if (!result.exists()) {
        ErrorLogger.debug("no work 2");
      }
    }
    // The comparison runs even when no patch or output was produced; the log lines above tell
    // which step produced nothing.
    boolean cmp = core.io.FileCopier.contentEquals(v1, result);
    ErrorLogger.debug("lCompareByteByByte " + cmp);
  }

}
