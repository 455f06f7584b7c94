/*
 * Runs the RepoTestBase sequence on the SampleDesign repository for month 200810; configure runs
 * first from the base constructor, and versionDir must equal projectDir plus versionMonth, since
 * PurgeInfo takes those separately.
 */
package s.composetest;

import v.AppLog.ErrorLogger;

public class SampleDesignRunner extends RepoTestBase {
  public static void main(String[] args) {
    boolean withVerbose = true;
    ErrorLogger.setVerbose(withVerbose);
    new SampleDesignRunner();
    ErrorLogger.debug("end");
  }

  @Override
  protected void configure() {
    versionDir = "/home/devuser/workspace5/Sample/Projects/SampleDesign/200810";
    projectDir = "/home/devuser/workspace5/Sample/Projects/SampleDesign";
    projectName = "SampleDesign";
    versionMonth = "200810";
    backupDir = "/home/devuser/workspace5/Sample_bak/Projects/SampleDesign/200810";
  }

}
