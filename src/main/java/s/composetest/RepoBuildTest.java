/*
 * Builds PurgeInfo objects describing test repositories: a synthetic one with ids 1 to 10 for
 * project p89, and one read from the DemoDesign 200810 folder. The constructor passes the
 * synthetic one to applyRevisions. In both, the name field holds the repository root, the path
 * field the project name and the size field the month timestamp that ProjectComposer reads as
 * monthTs.
 */
package s.composetest;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.purge.PurgeInfo;

import v.AppLog.ErrorLogger;

public class RepoBuildTest {

  public static void main(String[] args) {
    boolean withVerbose = true;
    ErrorLogger.setVerbose(withVerbose);
    new RepoBuildTest();
    ErrorLogger.debug("end");
  }

  public RepoBuildTest() {
    PurgeInfo purgeInfo = buildTestRepo();
    applyRevisions(purgeInfo, false);
  }
  
  private void applyRevisions(PurgeInfo purgeInfo, boolean second) {
  }

  private PurgeInfo buildTestRepo() {
    int[] ids = new int[10];
    for (int i = 0; i < ids.length; i++) {
      ids[i] = i + 1;
    }
    
    PurgeInfo pi = new PurgeInfo();
    pi.setIds(ids);
    pi.setName("/home/devuser/workspace5/repository/Projects/p89");
    pi.setPath("p89");
    try {
      // Parsed in the default time zone, so formatting it again with yyyyMM gives back the 200810
      // folder name.
      pi.setSize(new SimpleDateFormat("yyyyMM").parse("200810").getTime());
    } catch (ParseException e) {
      ErrorLogger.logException(e);
    }
    return pi;
  }
  
  private PurgeInfo loadDemoRepo() {
    try {
      PurgeInfo pi = new PurgeInfo();
      File versionDirFile = new File("/home/devuser/workspace5/Demo/Projects/DemoDesign/200810");
      File[] children = versionDirFile.listFiles(new VppFileFilter(this));
      List versions = new ArrayList();
      for (int i = 0; i < children.length; i++) {
        String name = children[i].getName();
        // Strips the DemoDesign.v prefix and the four-character .vpp suffix, e.g.
        // DemoDesign.v12.vpp gives 12; a non-numeric remainder throws NumberFormatException below,
        // which is not caught here.
        versions.add(name.substring("DemoDesign.v".length(), name.length() - 4));
      }
      int size = versions.size();
      int[] ids = new int[size];
      for (int i = 0; i < size; i++) {
        ids[i] = Integer.parseInt((String) versions.get(i));
      }
      // Sorting puts the ids oldest first, so the newest sit at the end where ProjectComposer's
      // index arithmetic looks for them.
      Arrays.sort(ids);
      pi.setIds(ids);
      pi.setName("/home/devuser/workspace5/Demo/Projects/DemoDesign");
      pi.setPath("DemoDesign");
      pi.setSize(new SimpleDateFormat("yyyyMM").parse("200810").getTime());
      return pi;
    } catch (ParseException e) {
      ErrorLogger.logException(e);
    }
    return null;
  }
  
}
