/*
 * Runs the RepoTestBase sequence on the DemoDesign repository for month 200810; the base
 * constructor calls configure first, and versionDir must equal projectDir plus versionMonth, since
 * ids are listed from versionDir while PurgeInfo gets projectDir and the month separately.
 */
package s.composetest;

import v.AppLog.ErrorLogger;

public class DemoDesignRunner extends RepoTestBase{

  public static void main(String[] args) {
    boolean withVerbose = true;
  ErrorLogger.setVerbose(withVerbose);
  new DemoDesignRunner();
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
