/*
 * Accepts only non-empty directories whose names parse as a double and compare as strictly newer
 * than the given version; anything else is rejected, and unexpected errors are logged.
 */
package app.update;

import java.io.File;
import java.io.FileFilter;

import app.org.VersionStringComparator;

import v.AppLog.ErrorLogger;

class VersionDirFilter implements FileFilter {

    private final String version;

    public VersionDirFilter(String version) {
        this.version = version;
    }

    public boolean accept(File file) {
        try {
            if (!file.isDirectory()) {
                return false;
            }

            String n = file.getName();
            // The parse is only a check. With version 10.1, directories 10.0 and 10.1 fail the
            // comparison, 10.2 passes if it has children, and 10.2.1 fails parsing.
            Double.parseDouble(n);

            if (VersionStringComparator.compareVersions(version, n) >= 0) {
                return false;
            }

            String[] children = file.list();
            if (children == null || children.length <= 0)
                return false;

            return true;
        } catch (NumberFormatException nfe) {
            // .svn goes here
            return false;
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return false;
    }
}
