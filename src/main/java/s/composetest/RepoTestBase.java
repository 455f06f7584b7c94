/*
 * Drives a test against one on-disk repository: the constructor lets the subclass fill in the
 * paths, lists revision ids from versionDir, calls prepareRepo and then trimRevisions at four ids
 * from newer to older. Helpers unzip two snapshots with the external unzip command and compare the
 * unpacked trees file by file.
 */
package s.composetest;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.purge.PurgeInfo;

import v.AppLog.ErrorLogger;

public abstract class RepoTestBase {

  protected String versionDir = null;
  protected String projectDir = null;
  protected String projectName = null;
  protected String versionMonth = null;
  protected String backupDir = null;

  /**
   * configure runs inside this constructor, before any subclass field initializer, so subclasses
   * must set these fields only there. The offsets need at least 33 revisions, otherwise
   * ids[ids.length - 33] throws; a null from loadRevisions fails at info.getIds().
   */
  public RepoTestBase() {
    configure();
    PurgeInfo info = loadRevisions();
    int[] ids = info.getIds();
    ErrorLogger.debug("purgeRepo start ");
    prepareRepo(info, false);
    ErrorLogger.debug("purgeRepo end ");
    trimRevisions(info, ids[ids.length - 5]);
    trimRevisions(info, ids[ids.length - 20]);
    trimRevisions(info, ids[ids.length - 33]);
    trimRevisions(info, ids[0]);
  }

  protected abstract void configure();
  private void trimRevisions(PurgeInfo info, int version) {
  }

  /**
   * Returns true only when both archives unpack to matching trees; the temp directory is deleted
   * on a match and kept for inspection otherwise. Any exception is logged and reported as false.
   */
  private boolean unzipAndCompare(File f1, File f2) {
    try {
      // createTempFile reserves a unique name; deleting that file and creating a directory in its
      // place gives a fresh work folder.
      File dir = File.createTempFile("tw_test", "");
      dir.delete();
      dir.mkdirs();
      File f1Dest = new File(dir, "f1");
      f1Dest.delete();
      File f2Dest = new File(dir, "f2");
      f2Dest.delete();
      runCommand("unzip " + f1 + " -d " + f1Dest.getAbsolutePath());
      runCommand("unzip " + f2 + " -d " + f2Dest.getAbsolutePath());
      boolean same = sameTree(f1Dest, f2Dest);
      if (!same) {
        ErrorLogger.debug("Files not same , not delete temp dir");
        ErrorLogger.debug("f1 " + f1);
        ErrorLogger.debug("f2 " + f2);
      } else {
        core.io.FileCopier.deleteTree(dir, (FileFilter) null);
      }
      return same;
    } catch (Exception e) {
      ErrorLogger.logException(e);
    }
    return false;

  }

  /**
   * exec(String) splits the command on whitespace, so paths passed in must not contain spaces. The
   * drainer thread empties the child's output while waitFor blocks, and the exit code is only
   * logged.
   */
  private void runCommand(String cmd) throws IOException, InterruptedException {
    Process p = Runtime.getRuntime().exec(cmd);
    new Thread(new ProcessOutputDrainer(this, p)).start();
    p.waitFor();
    ErrorLogger.debug("exec " + p.exitValue());
  }

  /**
   * Returns false at the first differing file; only f1's entries are walked, so extra files under
   * f2 do not count as a difference.
   */
  private boolean sameTree(File f1, File f2) {
    if (f1.isDirectory()) {
      File[] kids = f1.listFiles();
      if (kids != null) {
        for (int i = 0; i < kids.length; i++) {
          File k1 = kids[i];
          File k2 = new File(f2, k1.getName());
          boolean eq = sameTree(k1, k2);
          if (!eq) {
            return false;
          }
        }
      }
    } else {
      boolean res = core.io.FileCopier.contentEquals(f1, f2);
      if (!res) {
        ErrorLogger.debug("file not same " + f1 + " | " + f2);
        return false;
      }
    }
    return true;
  }

  private void prepareRepo(PurgeInfo info, boolean purgeRedundantVpps) {
  }

  /**
   * Ids come from .mmh and .log names by stripping projectName + ".v" and the four-character
   * suffix, e.g. DemoDesign.v41.log gives 41; a revision with both files appears twice. Any
   * failure, including a non-numeric name, returns null.
   */
  private PurgeInfo loadRevisions() {
    try {
      PurgeInfo pi = new PurgeInfo();
      File versionDirFile = new File(versionDir);
      File[] children = versionDirFile.listFiles(new LogFileFilter(this));
      List versions = new ArrayList();
      for (int i = 0; i < children.length; i++) {
        String name = children[i].getName();
        versions.add(name.substring((projectName + ".v").length(), name.length() - 4));
      }
      int size = versions.size();
      int[] ids = new int[size];
      for (int i = 0; i < size; i++) {
        ids[i] = Integer.parseInt((String) versions.get(i));
      }
      Arrays.sort(ids);
      pi.setIds(ids);
      pi.setName(projectDir);
      pi.setPath(projectName);
      pi.setSize(new SimpleDateFormat("yyyyMM").parse(versionMonth).getTime());
      return pi;
    } catch (Exception e) {
      ErrorLogger.logException(e);
    }
    return null;
  }

}
