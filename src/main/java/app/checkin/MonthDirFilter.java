/*
 * Accepts the entries of a directory that are existing subdirectories whose names parse with the
 * pattern yyyyMM.
 */
package app.checkin;

import java.io.File;
import java.io.FilenameFilter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

class MonthDirFilter implements FilenameFilter {

  private final DateFormat formatter=new SimpleDateFormat("yyyyMM");

  @Override
  public boolean accept(final File dir, final String fileName) {
    File monthDir=new File(dir, fileName);
    if (monthDir.exists() && monthDir.isDirectory()) {
      // A name the formatter cannot parse throws an exception, and the catch rejects that name.
      try {
        if (this.formatter.parse(fileName)!=null) {
        	return true;
        }
      } catch (Exception ex) {
        return false;
      }
    }
    return false;
  }

}
