/*
 * Runs the RepoTestBase sequence on the same DemoDesign paths, set in configure before the base
 * constructor lists revisions; versionDir has to match projectDir plus versionMonth, because
 * PurgeInfo takes those two separately.
 */
package s.composetest;

import v.AppLog.ErrorLogger;

public class DemoDesignRunnerAlt extends RepoTestBase {
  public static void main(String[] args) {
    boolean withVerbose = true;
    ErrorLogger.setVerbose(withVerbose);
    new DemoDesignRunnerAlt();
    ErrorLogger.debug("end");
  }

  @Override
  protected void configure() {
    versionDir = "/home/devuser/workspace5/Demo/Projects/DemoDesign/200810";
    projectDir = "/home/devuser/workspace5/Demo/Projects/DemoDesign";
    projectName = "DemoDesign";
    versionMonth = "200810";
    backupDir = "/home/devuser/workspace5/Demo_bak/Projects/DemoDesign/200810";
  }

}
