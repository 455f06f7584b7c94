/*
 * Accepts names ending in .mmh or .log; RepoTestBase.loadRevisions lists revision files with it.
 */
package s.composetest;

import java.io.File;
import java.io.FilenameFilter;

class LogFileFilter implements FilenameFilter {
  final RepoTestBase owner;

  LogFileFilter(RepoTestBase owner) {
    this.owner = owner;
  }

  public boolean accept(File dir, String name) {
    return name.endsWith(".mmh") || name.endsWith(".log");
  }
}
