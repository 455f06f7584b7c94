/*
 * Holds one listed platform's name, its local file name, and a downloaded temp file, or null.
 */
package app.update;

import java.io.File;

class InstallerEntry {
  public String platformName;
  public String fileName;
  public File file;

  public InstallerEntry(String platformName, String fileName, File file) {
    this.platformName = platformName;
    this.fileName = fileName;
    this.file = file;
  }

}
